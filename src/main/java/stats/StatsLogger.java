/*
 * Writes stats events and errors to logcat as comma-joined info lines. It also picks a device
 * maker's identity service by reflection and tests for hardware bitmaps.
 */
package stats;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import identity.IdentityService;
import trace.TraceContext;

public final class StatsLogger {
    public static void record(Object context, String type, String name, String value) {
        // The fields are joined without escaping, so ("a", "b", "c,d") logs a,b,c,d.
        Log.i("StatsLogger", type + "," + name + "," + value);
    }

    public static void logEvent(TraceContext context, String type, String name, String value) {
        record(context, type, name, value);
    }

    public static void logError(TraceContext context, String type, String name, Throwable e) {
        record(context, type, name, Log.getStackTraceString(e));
    }

    /**
     * The identity service of this device's maker, or null for other makers. The classes are
     * looked up by name because they join the build last.
     */
    public static IdentityService createIdentityService() {
        String name;
        int vendor = 0;
        switch (Build.MANUFACTURER.toUpperCase(Locale.ROOT)) {
            // Labels fall through in pairs. The first maker of each pair sets vendor to 11 and
            // shares the next label's class, which the second maker gets with vendor 0.
            case "HUAWEI":
                vendor = 11;
            case "SAMSUNG":
                name = "app.engine.GravityServiceHelper";
                break;
            case "MEIZU":
                vendor = 11;
            case "VIVO":
                name = "app.oaid.impl.MultiCallbackHandler";
                break;
            case "NUBIA":
                vendor = 11;
            case "XIAOMI":
                name = "app.sdk.hub.AppSdkHub";
                break;
            default:
                return null;
        }
        try {
            // The class needs a public constructor taking one int. A missing class, a missing
            // constructor or a failed cast all end in null.
            return (IdentityService) Class.forName(name).getConstructor(int.class).newInstance(vendor);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isHardware(Bitmap.Config config) {
        // The level check runs first because Bitmap.Config.HARDWARE exists only from API 26.
        return Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE;
    }
}
