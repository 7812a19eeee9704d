/*
 * Reads the advertising identifier from a bound binder service, but refuses to return it when the
 * service reports limited ad tracking.
 */
package app.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

import logging.OaidLog;

import app.oaid.callback.OaidException;

import cn.gravity.android.oaid_v2.repeackage.com.google.android.gms.ads.identifier.internal.IAdvertisingIdService;

public final class AdvertisingIdOaidProvider implements OaidProvider {
   @Override
   public final String getOaid(IBinder iBinder) throws RemoteException {
      IAdvertisingIdService iAdvertisingIdService = IAdvertisingIdService.Stub.asInterface(iBinder);
      // The true argument is passed through to the service. When the check comes back true, an
      // OaidException is thrown instead of returning the id.
      if(iAdvertisingIdService.isLimitAdTrackingEnabled(true)) {
         OaidLog.log("User has disabled advertising identifier");
         throw new OaidException("AAID acquire failed");
      } else {
         return iAdvertisingIdService.getId();
      }
   }
}
