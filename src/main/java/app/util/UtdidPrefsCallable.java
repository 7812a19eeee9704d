/*
 * A Callable whose kind chooses the work. Kind 0 returns the UTDID from a UtdidStore record, which
 * is loaded once and kept in a static field. Any other kind returns the private SharedPreferences
 * whose name is given by arg.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;

import model.UtdidRecord;
import stats.StatsLogger;
import text.StringUtils;
import trace.TraceContext;
import utdid.UtdidStore;

public final class UtdidPrefsCallable implements Callable {
    public final int kind;
    public final Context context;
    /**
     * For kind 0 this is a TraceContext used for error logging; otherwise it is the preference
     * name, and any other type fails the String cast.
     */
    public final Object arg;

    public UtdidPrefsCallable(Context context, Object arg, int kind) {
        this.kind = kind;
        this.context = context;
        this.arg = arg;
    }

    /**
     * Kind 0 returns the UTDID, any other kind returns the shared preferences named by the argument.
     * @return result
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return getUtdid(this.context, this.arg);
            default:
                return getPreferences(this.context, (String) this.arg);
        }
    }

    private static String getUtdid(Context context, Object trace) {
        String result;
        try {
            UtdidRecord record;
            // The lock lets only one thread load the record; with a null context and no record,
            // loading is skipped.
            synchronized (UtdidStore.class) {
                record = UtdidStore.record;
                if (record == null && context != null) {
                    // If load returns null the field stays null, so the next call tries again.
                    record = UtdidStore.load(context);
                    UtdidStore.record = record;
                }
            }

            if (record != null) {
                String utdid = (String) record.utdid;
                // A missing record or an empty utdid gives the fixed fallback string, while a
                // thrown error gives an empty string, so callers see two different failure values.
                result = (StringUtils.isEmpty(utdid)) ? "ffffffffffffffffffffffff" : utdid;
            } else {
                result = "ffffffffffffffffffffffff";
            }
        } catch (Throwable e) {
            StatsLogger.logEvent((TraceContext) trace, "third", "GetUtdidEx", e.getClass().getName());
            result = "";
        }
        return result;
    }

    private static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
