package app.deviceid.proxy;

public final class DeviceIdConstants {
    public static int value;
}
