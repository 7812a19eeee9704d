/*
 * Wraps a profile store whose preferences file name is the fixed prefix joined with the token, and
 * writes the enabled flag under storage key 7 and an empty JSON object under key 12.
 */
package app.analyse;

import android.content.Context;

import org.json.JSONObject;

import text.StringHelper;

public final class AnalyseSettings {

    public final Object lock = new Object();
    public final Object flagLock = new Object();
    public final Object profileLock = new Object();
    public final AnalysePrefs store;

    public AnalyseSettings(Context context, String token) {
        store = new AnalysePrefs(context, StringHelper.concat("com.gravityengine.analyse_", token));
    }

    public final void setEnabled(boolean enabled) {
        Boolean value = Boolean.valueOf(enabled);
        store.setValue(7, value);
    }

    public final void resetProfile() {
        // Holding profileLock keeps this reset from interleaving with any other code that holds
        // the same lock.
        synchronized (profileLock) {
            JSONObject superProperties = new JSONObject();
            store.setValue(12, superProperties);
        }
    }
}
