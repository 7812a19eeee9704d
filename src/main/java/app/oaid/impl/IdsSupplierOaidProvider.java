/*
 * Wraps a binder as an IdsSupplier and returns its OAID, throwing OaidException when asInterface
 * yields null.
 */
package app.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

import app.oaid.callback.OaidException;

import cn.gravity.android.oaid_v2.repeackage.com.android.creator.IdsSupplier;

public final class IdsSupplierOaidProvider implements OaidProvider {
   @Override
   public final String getOaid(IBinder iBinder) throws RemoteException {
      IdsSupplier idsSupplier = IdsSupplier.Stub.asInterface(iBinder);
      if(idsSupplier == null) {
         throw new OaidException("IdsSupplier is null");
      } else {
         return idsSupplier.getOAID();
      }
   }
}
