/*
 * Reads one identifier through a bound service's binder; the call may throw RemoteException.
 */
package app.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

/** Reads an identifier from a bound vendor service. */
public interface IdReader {
    String read(IBinder binder) throws RemoteException;
}
