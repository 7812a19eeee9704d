/*
 * Relays the payment SDK's finish-purchase result to the web page as scripts run through
 * IapBridge.activity. A failure, or an OK result with no purchase, sends
 * PaymentManager.purchaseFailed with the static IapBridge.lastOrderId, the code and the message.
 * When a purchase exists, it also logs consume and pay-failed events. On success, only a purchase
 * in state 0 is handled: it becomes a JSON record, is dropped from IapBridge.purchaseCache, and is
 * reported to compliance and revenue analytics priced with owner.lastPriceAmount, then delivered
 * through PaymentManager.purchaseSuccessful. States 1 and 2 are only logged and send nothing to
 * the page.
 */
package app.device.info;

import android.util.Log;

import com.taptap.payment.iap.api.FinishPurchaseResponseListener;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.taptap.sdk.compliance.TapTapCompliance;

import org.json.JSONException;
import org.json.JSONObject;

import app.font.loader.StringFormatter;
import app.sdk.hub.AppSdkHub;
import concat.StringConcat;
import app.webbridge.JsBridge;
import revenue.RevenueTracker;
import strings.HashHelper;

public final class FinishPurchaseListener implements FinishPurchaseResponseListener {
    /**
     * Supplies lastPriceAmount, which is read when the response arrives, so it must still hold
     * this purchase's price at that moment.
     */
    public final IapBridge owner;

    public FinishPurchaseListener(IapBridge bridge) {
        this.owner = bridge;
    }

    @Override
    public final void onFinishPurchaseResponse(TapPaymentResult result, Purchase purchase) {
        Log.d("h", "onFinishPurchaseResponse: ");
        // Both a non-OK code and an OK code with a null purchase take this branch; result itself
        // is dereferenced unconditionally.
        if (result.getResponseCode() != TapPaymentResponseCode.OK || purchase == null) {
            int responseCode = result.getResponseCode().getValue();
            String debugMessage = result.getDebugMessage();
            // Produces a call such as purchaseFailed('<lastOrderId>','<code>','<message>'), with
            // the message passed through IapBridge.jsString before it is placed inside the quotes.
            String script = HashHelper.appendAll(HashHelper.newBuilder("javascript:PaymentManager.purchaseFailed('", IapBridge.lastOrderId, "','", HashHelper.join(responseCode, ""), "','"), IapBridge.jsString(debugMessage), "')");
            IapBridge.activity.runScript(script);
            // With no purchase there is no product or order id, so only the page is told and no
            // events are logged.
            if (purchase != null) {
                IapBridge.logConsumeEvent(purchase.getProductId(), purchase.getOrderId(), "" + responseCode, debugMessage);
                IapBridge.logPayFailedEvent(purchase.getProductId(), "" + responseCode, result.getDebugMessage());
            }
        } else {
            StringBuilder purchaseList = new StringBuilder();
            JSONObject purchaseInfo = new JSONObject();
            // Only state 0 builds a record; for the other states purchaseList stays empty and the
            // method returns at the length check below.
            if (purchase.getPurchaseState() == 0) {
                Log.d("h", "onFinishPurchaseResponse." + "UNSPECIFIED_STATE");
                String productId = purchase.getProductId();
                // An empty id returns without any script, so the page never hears of this
                // purchase.
                if (productId == null || productId.isEmpty()) {
                    return;
                }
                // The one subscription id maps to "subs" and everything else to "inapp"; the same
                // rule appears in the other three listeners and must stay in step.
                String productType = productId.equals("com.u1game.fyzz.pack_11_subs") ? "subs" : "inapp";
                String orderId = purchase.getOrderId();
                boolean acknowledged = false;
                if (Boolean.TRUE.equals(purchase.getAcknowledged())) {
                    acknowledged = true;
                }
                try {
                    purchaseInfo.put("productId", productId);
                    purchaseInfo.put("productType", productType);
                    purchaseInfo.put("orderId", orderId);
                    // Only subscriptions carry originalJson, a nested object sent as a string,
                    // with autoRenewing always false and acknowledged taken from the purchase
                    // (null counts as false).
                    if (productType.equals("subs")) {
                        JSONObject originalJson = new JSONObject();
                        originalJson.put("purchaseTime", purchase.getPurchaseTime());
                        originalJson.put("autoRenewing", false);
                        originalJson.put("acknowledged", acknowledged);
                        purchaseInfo.put("originalJson", originalJson.toString());
                    }
                } catch (JSONException err) {
                    Log.e("h", "onFinishPurchaseResponse." + "Error:" + err.getMessage());
                }
                if (purchaseList.length() > 0) {
                    purchaseList.append("|");
                }
                purchaseList.append(purchaseInfo.toString());
                // Once removed, a later ITEM_ALREADY_OWNED in RestorePurchaseListener can no
                // longer finish this purchase from the cache.
                IapBridge.purchaseCache.remove(productId);
                IapBridge.logConsumeEvent(productId, orderId, "0", "");
                int priceAmount = this.owner.lastPriceAmount;
                Log.d("h", "submitPayment: " + priceAmount);
                TapTapCompliance.submitPayment(priceAmount, new AppSdkHub(2));
                Log.d("h", "sendRevenueLogEvent: " + productId);
                // The revenue call passes the product, the price as text and a fixed quantity of
                // 1.
                String revenueScript = StringConcat.concat("javascript:AnalyticsManager.revenue('", productId, "','", "" + this.owner.lastPriceAmount, "','1');");
                IapBridge.activity.runScript(revenueScript);
                Log.d("h", "sendPurchasedLogEvent." + "productId " + productId + " orderId:" + orderId);
                try {
                    ProductDetails productDetail = IapBridge.productDetailsMap.get(productId);
                    // pay_paysuccess and RevenueTracker fire only if ProductDetailsListener stored
                    // details with a one-time offer for this id; otherwise only a warning is
                    // logged.
                    if (productDetail != null && productDetail.getOneTimePurchaseOfferDetails() != null) {
                        // pay_paysuccess
                        String currencyCode = productDetail.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                        JSONObject appInfo = new JSONObject(JsBridge.getInstance().getApplicationInfo());
                        appInfo.put("productId", productId);
                        appInfo.put("feature", IapBridge.featureOf(productId));
                        appInfo.put("price", this.owner.lastPriceAmount);
                        appInfo.put("orderId", orderId);
                        appInfo.put("panel", IapBridge.currentPanel);
                        String appInfoStr = appInfo.toString();
                        String paySuccessScript = "javascript:AnalyticsManager.logEvent('pay_paysuccess','" + IapBridge.jsString(appInfoStr) + "');";
                        IapBridge.activity.runScript(paySuccessScript);
                        RevenueTracker.getInstance().trackPurchase(this.owner.lastPriceAmount, currencyCode, orderId, productId);
                    } else {
                        Log.w("h", "onPurchasesUpdated." + "sendPurchasedLogEvent not found: " + productId);
                    }
                } catch (Exception e) {
                    Log.d("h", "sendPurchasedLogEvent." + "ERROR:" + e.getMessage());
                }
            } else if (purchase.getPurchaseState() == 2) {
                Log.d("h", "onFinishPurchaseResponse:" + "PENDING");
            } else if (purchase.getPurchaseState() == 1) {
                Log.d("h", "onFinishPurchaseResponse:" + "PURCHASED");
            }
            if (purchaseList.length() <= 0) {
                Log.d("h", "onFinishPurchaseResponse:" + "没有待处理的订单");
                return;
            }
            // JSONObject.quote escapes the joined records and wraps them in double quotes before
            // stripEnds(1, 1, ...) is applied; e.g. {"productId":"a"} quotes to
            // "{\"productId\":\"a\"}".
            String successScript = StringFormatter.join("javascript:PaymentManager.purchaseSuccessful('", StringFormatter.stripEnds(1, 1, JSONObject.quote(purchaseList.toString())), "');");
            IapBridge.activity.runScript(successScript);
        }
    }
}
