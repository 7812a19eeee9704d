// Stands in for the Coolpad id service's AIDL interface as the analytics engine repackages it:
// the local service object, or a proxy that transacts with the remote one.
package cn.gravity.android.oaid_v2.repeackage.com.coolpad.deviceidsupport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceIdManager extends IInterface {
    String getOAID(String packageName) throws RemoteException;

    /**
     * Has no onTransact here, unlike a generated AIDL Stub, so calls that reach this object
     * through its binder are never dispatched to getOAID.
     */
    abstract class Stub extends Binder implements IDeviceIdManager {
        public static final String DESCRIPTOR = "com.coolpad.deviceidsupport.IDeviceIdManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IDeviceIdManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceIdManager) return (IDeviceIdManager) local;
            return new IDeviceIdManager() {
                public IBinder asBinder() { return binder; }
                public String getOAID(String packageName) throws RemoteException {
                    Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(packageName);
                        binder.transact(2, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally { reply.recycle(); data.recycle(); }
                }
            };
        }
    }
}
