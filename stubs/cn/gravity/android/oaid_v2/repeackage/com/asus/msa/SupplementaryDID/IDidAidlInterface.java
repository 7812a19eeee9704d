// Stands in for the ASUS id service's AIDL interface as the analytics engine repackages it:
// the local service object, or a proxy that transacts with the remote one.
package cn.gravity.android.oaid_v2.repeackage.com.asus.msa.SupplementaryDID;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDidAidlInterface extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    /**
     * Has no onTransact here, unlike a generated AIDL Stub, so calls that reach this object
     * through its binder are never dispatched to isSupport or getOAID.
     */
    abstract class Stub extends Binder implements IDidAidlInterface {
        public static final String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IDidAidlInterface asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDidAidlInterface) return (IDidAidlInterface) local;
            return new IDidAidlInterface() {
                public IBinder asBinder() { return binder; }
                public boolean isSupport() throws RemoteException {
                    Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally { reply.recycle(); data.recycle(); }
                }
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
