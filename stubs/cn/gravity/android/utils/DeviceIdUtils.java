// Stands in for the analytics engine's DeviceIdUtils: a random device id.
package cn.gravity.android.utils;

import java.util.UUID;

public class DeviceIdUtils {
    public static String randomDeviceId() {
        return UUID.randomUUID().toString();
    }
}
