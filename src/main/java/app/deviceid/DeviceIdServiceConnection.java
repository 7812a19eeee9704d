/*
 * Receives the bind result for a device-id service and publishes a client for it into the holder's
 * service field. Other code reaches the service through that field. On connect the binder becomes
 * a DeviceIdInterface, and on disconnect the field is cleared, so readers must expect null.
 */
package app.deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import app.deviceid.holder.DeviceIdHolder;
import app.deviceid.proxy.DeviceIdInterface;
import app.deviceid.proxy.DeviceIdProxy;

public final class DeviceIdServiceConnection implements ServiceConnection {
    public final DeviceIdHolder owner;

    public DeviceIdServiceConnection(DeviceIdHolder deviceIdHolder) {
        this.owner = deviceIdHolder;
    }

    @Override // android.content.ServiceConnection
    public final synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        DeviceIdInterface proxy;
        DeviceIdHolder deviceIdHolder = this.owner;
        // A null binder stores null, which is the same result as a disconnect.
        if (binder == null) {
            proxy = null;
        } else {
            // A matching non-null local interface is used directly. Otherwise the binder is
            // wrapped in a new DeviceIdProxy.
            IInterface localInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (localInterface == null || !(localInterface instanceof DeviceIdInterface)) {
                DeviceIdProxy remoteProxy = new DeviceIdProxy();
                remoteProxy.binder = binder;
                proxy = remoteProxy;
            } else {
                proxy = (DeviceIdInterface) localInterface;
            }
        }
        deviceIdHolder.service = proxy;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName name) {
        this.owner.service = null;
    }
}
