/*
 * Wraps a service binder; asBinder returns the public field, null until set.
 */
package app.deviceid.proxy;

import android.os.IBinder;

/** A remote device-id service reached through its binder. */
public class DeviceIdProxy implements DeviceIdInterface {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
