/*
 * Gets the OAID from a binder service that needs the calling app's package name, which is read
 * from the context held in the ContextHolder.
 */
package app.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

import app.oaid.callback.OaidException;

import cn.gravity.android.oaid_v2.repeackage.com.coolpad.deviceidsupport.IDeviceIdManager;

public final class CoolpadOaidSupplier implements OaidProvider {
   public final ContextHolder contextHolder;

   public CoolpadOaidSupplier(ContextHolder contextHolder) {
      this.contextHolder = contextHolder;
   }

   @Override
   public final String getOaid(IBinder binder) throws RemoteException {
      IDeviceIdManager manager = IDeviceIdManager.Stub.asInterface(binder);
      if(manager == null) {
         throw new OaidException("IDeviceIdManager is null");
      } else {
         // The contextHolder and its context must both be non-null here, or this line throws
         // NullPointerException.
         return manager.getOAID(this.contextHolder.context.getPackageName());
      }
   }
}
