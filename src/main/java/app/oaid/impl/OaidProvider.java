/*
 * Lets OAID readers serve as generic IdReaders: read just forwards to getOaid, so implementors
 * write only getOaid.
 */
package app.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

/** Reads the OAID from a vendor's bound service. */
public interface OaidProvider extends IdReader {
    String getOaid(IBinder binder) throws RemoteException;

    @Override
    default String read(IBinder binder) throws RemoteException {
        return getOaid(binder);
    }
}
