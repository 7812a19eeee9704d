package stats;

import android.util.Log;

public final class StatsLogger {
    public static void record(Object context, String type, String name, String value) {
        Log.i("StatsLogger", type + "," + name + "," + value);
    }
}
