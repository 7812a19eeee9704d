package app.deviceid.proxy;

import android.os.IInterface;

/** The device-id service's interface (descriptor com.zui.deviceidservice.IDeviceidInterface). */
public interface DeviceIdInterface extends IInterface {
}
