/*
 * A mutable slot for the connected service; readers must allow for null.
 */
package app.deviceid.holder;

import app.deviceid.proxy.DeviceIdInterface;

/** Holds the connected device-id service, or null while none is connected. */
public class DeviceIdHolder {
    public DeviceIdInterface service;
}
