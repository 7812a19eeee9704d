/*
 * Keeps one process-wide DeviceProperties store, backed by the preferences file
 * "com.gravityengine.analyse", and offers a String read of storage key 14 and a JSON write under
 * key 23. getInstance creates it lazily with double-checked locking, so the Context from the first
 * call is the one kept.
 */
package app.analyse;

import android.content.Context;

import org.json.JSONObject;

public final class AnalyseManager {

    public final static Object instanceLock = new Object();
    public static AnalyseManager instance;
    public final DeviceProperties store;

    public AnalyseManager(Context base) {
        store = new DeviceProperties(base, "com.gravityengine.analyse");
    }

    public static AnalyseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyseManager.class) {
                if (instance == null) {
                    instance = new AnalyseManager(context);
                }
            }
        }

        return instance;
    }

    public final String getIdentifyId() {
        return (String) store.getValue(14);
    }

    public final void storeJson(JSONObject pair) {
        // A null pair throws NullPointerException before anything is written.
        store.setValue(23, pair.toString());
    }
}
