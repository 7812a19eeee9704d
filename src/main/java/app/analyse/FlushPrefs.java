/*
 * Holds the flush interval and flush bulk size as integer preferences, reached through FlushKeyMap
 * from storage key ordinals 2 and 1.
 */
package app.analyse;

import android.content.Context;

import java.util.concurrent.FutureTask;

import keys.StorageKey;
import storage.PrefStore;

public final class FlushPrefs extends PrefStore {

    @Override
    public final PrefProperty propertyAt(int key) {
        switch(FlushKeyMap.ORDINAL_MAP[StorageKey.ordinal(key)]) {
        case 1:
            return flushIntervalProp;

        case 2:
            return flushBulkSizeProp;

        default:
            return null;
        }
    }

    public TypedPref flushIntervalProp;
    public TypedPref flushBulkSizeProp;

    @Override
    public final void initProperties(Context context) {
        FutureTask task = (FutureTask) prefsTask;
        // Kind 9 reads as 15000 when absent and kind 8 as 20; both are written with putInt, so
        // stored values must be Integers.
        flushIntervalProp = new TypedPref(task, "flushInterval", 9);
        flushBulkSizeProp = new TypedPref(task, "flushBulkSize", 8);
    }

    public FlushPrefs(Context ctx, String prefsName) {
        super(ctx, prefsName);
    }
}
