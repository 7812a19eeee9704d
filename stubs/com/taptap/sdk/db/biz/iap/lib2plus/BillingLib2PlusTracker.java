// Stand-in for the SDK's billing-library tracker (outside code, not served): the calls the app
// makes are accepted and only logged.
package com.taptap.sdk.db.biz.iap.lib2plus;

import android.util.Log;

public final class BillingLib2PlusTracker {
    public static void a() {
        Log.d("BillingTracker", "lib2plus a");
    }

    public static void b() {
        Log.d("BillingTracker", "lib2plus b");
    }
}
