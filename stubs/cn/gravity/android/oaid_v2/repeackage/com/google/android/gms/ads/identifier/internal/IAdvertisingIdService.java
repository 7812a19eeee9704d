// Stands in for the advertising-id service's AIDL interface as the analytics engine repackages it:
// the local service object, or a proxy that transacts with the remote one.
package cn.gravity.android.oaid_v2.repeackage.com.google.android.gms.ads.identifier.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException;

    /**
     * Has no onTransact here, unlike a generated AIDL Stub, so calls that reach this object
     * through its binder are never dispatched to getId or isLimitAdTrackingEnabled.
     */
    abstract class Stub extends Binder implements IAdvertisingIdService {
        public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IAdvertisingIdService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAdvertisingIdService) return (IAdvertisingIdService) local;
            return new IAdvertisingIdService() {
                public IBinder asBinder() { return binder; }
                public String getId() throws RemoteException {
                    Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally { reply.recycle(); data.recycle(); }
                }
                public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
                    Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeInt(paramBoolean ? 1 : 0);
                        binder.transact(2, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally { reply.recycle(); data.recycle(); }
                }
            };
        }
    }
}
