// Stands in for the ad SDK's logger.
package com.byazt.kgt;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
