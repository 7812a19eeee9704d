// Stand-in for the SDK's billing-client wrapper (outside code, not served): a request handed to it
// runs at once, as on a connected client.
package com.taptap.sdk.db.biz.iap.lib2plus;

public final class InAppPurchaseBillingClientWrapper {
    public static void a(InAppPurchaseBillingClientWrapper wrapper, Runnable request) {
        request.run();
    }
}
