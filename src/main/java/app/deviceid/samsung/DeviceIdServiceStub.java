/*
 * Turns a raw binder into a DeviceIdService. A null binder gives null, and a same-process object
 * found under the descriptor is returned as is. Any other binder is wrapped in a new
 * DeviceIdServiceProxy.
 */
package app.deviceid.samsung;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {

   public static DeviceIdService asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      }
      IInterface iInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
      if(iInterface != null && iInterface instanceof DeviceIdService) {
         return (DeviceIdService) iInterface;
      }
      DeviceIdServiceProxy deviceIdServiceProxy = new DeviceIdServiceProxy();
      // The proxy's getId transacts on this field, so it must be set before the proxy is handed
      // out.
      deviceIdServiceProxy.remote = binder;
      return deviceIdServiceProxy;
   }
}
