/*
 * Gets the OAID from a binder service. It throws OaidException when asInterface yields null or the
 * service reports itself unsupported.
 */
package app.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

import app.oaid.callback.OaidException;

import cn.gravity.android.oaid_v2.repeackage.com.asus.msa.SupplementaryDID.IDidAidlInterface;

public final class AsusOaidSupplier implements OaidProvider {
   @Override
   public final String getOaid(IBinder iBinder) throws RemoteException {
      IDidAidlInterface stub = IDidAidlInterface.Stub.asInterface(iBinder);
      if(stub == null) {
         throw new OaidException("IDidAidlInterface is null");
      } else if(stub.isSupport()) {
         return stub.getOAID();
      } else {
         throw new OaidException("IDidAidlInterface#isSupport return false");
      }
   }
}
