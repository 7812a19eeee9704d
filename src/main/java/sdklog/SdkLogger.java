/*
 * Logs a throwable's stack trace as a warning under the SdkLogger tag.
 */
package sdklog;

import android.util.Log;

public final class SdkLogger {
    public static void logThrowable(Throwable throwable) {
        Log.w("SdkLogger", throwable);
    }
}
