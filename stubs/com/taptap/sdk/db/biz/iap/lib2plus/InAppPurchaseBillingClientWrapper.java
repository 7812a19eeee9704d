// Stand-in for the analytics module's billing-library wrapper (outside code, not served): its
// queued step is run at once.
package com.taptap.sdk.db.biz.iap.lib2plus;

public final class InAppPurchaseBillingClientWrapper {
    public static void a(InAppPurchaseBillingClientWrapper wrapper, Runnable runnable) {
        runnable.run();
    }
}
