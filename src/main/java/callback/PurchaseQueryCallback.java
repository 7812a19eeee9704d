/*
 * Handles the unfinished-purchase list returned after a purchase attempt. Open purchases of the
 * product are completed through IapBridge; otherwise a failure with a derived code and message
 * goes to the page script and the pay-failed log. kind tells what target holds, and this method
 * reads target as a RestorePurchaseListener.
 */
package callback;

import android.util.Log;
import android.view.ContentInfo;

import com.taptap.payment.iap.api.PurchasesResponseListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.List;

import app.device.info.IapBridge;
import app.device.info.RestorePurchaseListener;

/**
 * One class for several holders: kind 2 checks the unfinished purchases after a purchase that did
 * not succeed (target: its RestorePurchaseListener), kind 4 holds a view, and the ContentInfo form
 * holds built content.
 */
public final class PurchaseQueryCallback implements PurchasesResponseListener {
    public final int kind;
    public final Object target;

    public PurchaseQueryCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public PurchaseQueryCallback(ContentInfo info) {
        this(5, info);
    }

    /**
     * A purchase of the product that went through after all is finished; otherwise the page is told
     * the purchase failed (ITEM_NOT_OWNED when the query itself succeeded).
     */
    @Override
    public void onQueryPurchasesResponse(TapPaymentResult result, List<Purchase> purchases) {
        // Only the kind 2 form holds this listener type; other targets throw ClassCastException
        // here.
        RestorePurchaseListener listener = (RestorePurchaseListener) target;
        boolean found = false;
        if (result.getResponseCode() == TapPaymentResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only unacknowledged purchases of the requested product count; every match is
                // finished, and the last one stays in the cache.
                if (listener.productId.equals(purchase.getProductId()) && !Boolean.TRUE.equals(purchase.getAcknowledged())) {
                    IapBridge.purchaseCache.put(listener.productId, purchase);
                    IapBridge.finishPurchase(listener.owner, purchase);
                    found = true;
                }
            }
        }
        if (found) return;
        TapPaymentResponseCode code = result.getResponseCode() == TapPaymentResponseCode.OK ? TapPaymentResponseCode.ITEM_NOT_OWNED : result.getResponseCode();
        // The debug message is used only when the query failed and supplied one; otherwise the
        // fixed text is sent.
        String message = result.getResponseCode() == TapPaymentResponseCode.OK || result.getDebugMessage() == null ? "Purchase not completed" : result.getDebugMessage();
        Log.d("h", "restorePurchase: " + code + " " + message);
        // Backslashes are doubled before quotes are escaped, so a'b becomes a\'b inside the
        // single-quoted script string.
        String safeMessage = message.replace("\\", "\\\\").replace("'", "\\'");
        // The page receives IapBridge.lastOrderId, while the event log receives the listener's
        // product id.
        IapBridge.activity.runScript("javascript:PaymentManager.purchaseFailed('" + IapBridge.lastOrderId + "','" + code.getValue() + "','" + safeMessage + "')");
        IapBridge.logPayFailedEvent(listener.productId, "" + code.getValue(), message);
    }
}
