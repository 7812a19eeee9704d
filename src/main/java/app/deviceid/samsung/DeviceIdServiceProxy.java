/*
 * Client side of a binder interface. getId writes the interface token into a request parcel, sends
 * transaction code 1 to the held remote binder and reads back a single string.
 */
package app.deviceid.samsung;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DeviceIdServiceProxy implements DeviceIdService {
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
    public final String getId() throws RemoteException {
        Parcel reqData = Parcel.obtain();
        Parcel replyData = Parcel.obtain();

        try {
            reqData.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            this.remote.transact(1, reqData, replyData, 0);
            // Any exception the remote side wrote into the reply is rethrown here, before the
            // string is read. Both parcels are recycled in finally on either path.
            replyData.readException();
            return replyData.readString();
        } finally {
            replyData.recycle();
            reqData.recycle();
        }
    }
}
