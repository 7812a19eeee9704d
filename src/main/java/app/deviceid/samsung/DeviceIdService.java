/*
 * Binder interface to a remote service whose getId may throw RemoteException across processes.
 */
package app.deviceid.samsung;

import android.os.IInterface;
import android.os.RemoteException;

/** The device-id service's interface (descriptor com.samsung.android.deviceidservice.IDeviceIdService). */
public interface DeviceIdService extends IInterface {
    String getId() throws RemoteException;
}
