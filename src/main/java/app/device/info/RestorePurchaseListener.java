/*
 * Handles the result of starting a purchase for one product, whose id and details are captured at
 * construction. An OK result with a purchase caches it and passes it to IapBridge.finishPurchase.
 * ITEM_ALREADY_OWNED finishes the cached purchase if there is one. Otherwise, when the id is in
 * IapBridge.purchasedProductIds, it builds a restored record with a fixed order id, sends
 * PaymentManager.purchaseSuccessful and logs pay_restore. Any other code starts an
 * unfinished-purchase query with PurchaseQueryCallback(2, this).
 */
package app.device.info;

import android.util.Log;

import com.taptap.payment.iap.api.PurchaseUpdatedListener;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.font.loader.StringFormatter;
import callback.PurchaseQueryCallback;
import app.webbridge.JsBridge;
import payment.PaymentClientProvider;

public final class RestorePurchaseListener implements PurchaseUpdatedListener {
    public final IapBridge owner;
    /**
     * Used for the cache and purchasedProductIds lookups, while the restored record takes its id
     * from details.
     */
    public final String productId;
    public final ProductDetails details;

    public RestorePurchaseListener(IapBridge bridge, String productId, ProductDetails details) {
        this.owner = bridge;
        this.productId = productId;
        this.details = details;
    }

    @Override
    public final void onPurchaseUpdated(TapPaymentResult result, Purchase purchase) {
        Log.d("h", "onPurchaseUpdated: ");
        if (result.getResponseCode() == TapPaymentResponseCode.OK && purchase != null) {
            // Cached under the purchase's own product id; FinishPurchaseListener removes it after
            // a state-0 finish.
            IapBridge.purchaseCache.put(purchase.getProductId(), purchase);
            IapBridge.finishPurchase(this.owner, purchase);
        } else if (result.getResponseCode() == TapPaymentResponseCode.ITEM_ALREADY_OWNED) {
            // The entry may come from PurchasesListener or from an earlier OK result in this
            // listener.
            Purchase oldPurchase = IapBridge.purchaseCache.get(this.productId);
            if (oldPurchase != null) {
                IapBridge.finishPurchase(this.owner, oldPurchase);
            } else if (IapBridge.purchasedProductIds.contains(this.productId)) {
                StringBuilder purchaseList = new StringBuilder();
                JSONObject purchaseInfo = new JSONObject();
                Log.d("h", "onQueryPurchasesResponse." + "getPurchaseState.PURCHASED");
                String productId = this.details.getProductId();
                if (productId == null || productId.isEmpty()) {
                    return;
                }
                boolean isSubscribe = productId.equals("com.u1game.fyzz.pack_11_subs");
                String productType = isSubscribe ? "subs" : "inapp";
                // No Purchase exists here, so this fixed text serves as the order id in both the
                // record and the pay_restore event.
                String orderId = "Restorative order";
                try {
                    purchaseInfo.put("productId", productId);
                    purchaseInfo.put("productType", productType);
                    purchaseInfo.put("orderId", orderId);
                    if (productType.equals("subs")) {
                        JSONObject originalJson = new JSONObject();
                        // A restored subscription is stamped with the current time and marked
                        // acknowledged.
                        originalJson.put("purchaseTime", System.currentTimeMillis());
                        originalJson.put("autoRenewing", false);
                        originalJson.put("acknowledged", true);
                        purchaseInfo.put("originalJson", originalJson.toString());
                    }
                } catch (JSONException err) {
                    Log.e("h", "onFinishPurchaseResponse." + "Error:" + err.getMessage());
                }
                if (purchaseList.length() > 0) {
                    purchaseList.append("|");
                }
                purchaseList.append(purchaseInfo.toString());
                IapBridge.purchaseCache.remove(productId);
                if (purchaseList.length() <= 0) {
                    Log.d("h", "onQueryPurchasesResponse:" + "没有待处理的订单");
                    return;
                }
                String script = StringFormatter.join("javascript:PaymentManager.purchaseSuccessful('", StringFormatter.stripEnds(1, 1, JSONObject.quote(purchaseList.toString())), "');");
                IapBridge.activity.runScript(script);
                // The log code is the text form of the enum constant, not its numeric value.
                String code = "" + TapPaymentResponseCode.ITEM_ALREADY_OWNED;
                Log.d("h", "sendRestorePurchaseLogEvent." + "product:" + productId + " orderId:" + orderId + " code:" + code);
                try {
                    JSONObject logParams = new JSONObject(JsBridge.getInstance().getApplicationInfo());
                    logParams.put("productId", productId);
                    logParams.put("feature", IapBridge.featureOf(productId));
                    logParams.put("orderId", orderId);
                    logParams.put("code", code);
                    logParams.put("message", "Restore Purchase");
                    String logParamsQuoted = logParams.toString();
                    // The event data is the application info JSON plus product, feature, order,
                    // code and message fields, escaped by jsString for the single-quoted argument.
                    String logUrl = "javascript:AnalyticsManager.logEvent('pay_restore','" + IapBridge.jsString(logParamsQuoted) + "');";
                    IapBridge.activity.runScript(logUrl);
                } catch (Exception e) {
                    Log.d("h", "sendRestorePurchaseLogEvent." + "ERROR:" + e.getMessage());
                }
            }
        } else {
            // Other failure codes fall back to re-querying unfinished purchases, with this
            // listener passed to the callback.
            PaymentClientProvider.getInstance().client.queryUnfinishedPurchaseAsync(new PurchaseQueryCallback(2, this));
        }
    }
}
