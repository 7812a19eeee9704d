// Stand-in for the SDK's billing-library tracker task (outside code, not served): the calls the
// app makes are accepted and only logged.
package com.taptap.sdk.db.biz.iap.lib2minus;

import android.util.Log;

public final class BillingLib2MinusTracker$initializeIfNotInitialized$2 {
    public static void a() {
        Log.d("BillingTracker", "lib2minus a");
    }

    public static void b() {
        Log.d("BillingTracker", "lib2minus b");
    }
}
