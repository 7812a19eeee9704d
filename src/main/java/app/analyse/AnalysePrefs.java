/*
 * Binds seven named preference entries of a per-token profile store to storage keys.
 * initProperties creates one TypedPref per entry on the shared prefsTask future, and propertyAt
 * resolves a storage key through StorageKey.ordinal and ProfileKeyMap to one of them, so the case
 * numbers here must match that table.
 */
package app.analyse;

import android.content.Context;

import java.util.concurrent.FutureTask;

import keys.StorageKey;
import storage.PrefStore;

public final class AnalysePrefs extends PrefStore {

    @Override
    public final PrefProperty propertyAt(int key) {
        // An ordinal with no table entry reads as 0 and falls to default, returning null; for
        // example ordinal 5 maps to case 1, loginId.
        switch(ProfileKeyMap.ORDINAL_MAP[StorageKey.ordinal(key)]) {
        case 1:
            return loginId;

        case 2:
            return identifyId;

        case 3:
            return superProperties;

        case 4:
            return optOutFlag;

        case 5:
            return enableFlag;

        case 6:
            return pausePostFlag;

        case 7:
            return profileSetOnceProceed;

        default:
            return null;
        }
    }

    public TypedPref loginId;
    public TypedPref identifyId;
    public TypedPref superProperties;
    public TypedPref optOutFlag;
    public TypedPref enableFlag;
    public TypedPref pausePostFlag;
    public TypedPref profileSetOnceProceed;

    @Override
    public final void initProperties(Context context) {
        FutureTask task = (FutureTask) prefsTask;
        // The one-argument constructor gives key "loginID" with kind 17, which TypedPref treats as
        // a plain string.
        loginId = new TypedPref(task);
        identifyId = new TypedPref(task, "identifyID", 14);
        superProperties = new TypedPref(task, "superProperties", 3);
        optOutFlag = new TypedPref(task, "optOutFlag", 20);
        // Kind 7 reads as true when absent, while the other flags here default to false.
        enableFlag = new TypedPref(task, "enableFlag", 7);
        pausePostFlag = new TypedPref(task, "pausePostFlag", 21);
        profileSetOnceProceed = new TypedPref(task, "profileSetOnceProceed", 22);
    }

    public AnalysePrefs(Context ctx, String prefsName) {
        super(ctx, prefsName);
    }
}
