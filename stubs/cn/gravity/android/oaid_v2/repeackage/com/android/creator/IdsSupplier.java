// Stands in for the com.android.creator id service's AIDL interface as the analytics engine repackages it:
// the local service object, or a proxy that transacts with the remote one.
package cn.gravity.android.oaid_v2.repeackage.com.android.creator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdsSupplier extends IInterface {
    String getOAID() throws RemoteException;

    /**
     * Has no onTransact here, unlike a generated AIDL Stub, so calls that reach this object
     * through its binder are never dispatched to getOAID.
     */
    abstract class Stub extends Binder implements IdsSupplier {
        public static final String DESCRIPTOR = "com.android.creator.IdsSupplier";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IdsSupplier asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IdsSupplier) return (IdsSupplier) local;
            return new IdsSupplier() {
                public IBinder asBinder() { return binder; }
                public String getOAID() throws RemoteException {
                    Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        binder.transact(3, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally { reply.recycle(); data.recycle(); }
                }
            };
        }
    }
}
