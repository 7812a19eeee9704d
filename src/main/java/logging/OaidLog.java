/*
 * Sends debug messages to logcat under one fixed tag.
 */
package logging;

import android.util.Log;

public final class OaidLog {
    public static void log(String message) {
        Log.d("OAID", message);
    }
}
