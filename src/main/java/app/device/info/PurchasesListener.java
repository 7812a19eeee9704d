/*
 * Turns the unfinished-purchase query result into a success notice for the page. Only purchases in
 * state 1 with a non-empty id that are not yet acknowledged are kept. Each kept purchase is stored
 * in IapBridge.purchaseCache under its product id and added to a "|"-joined list of id/type
 * records sent through PaymentManager.purchaseSuccessful. Pending and state-0 purchases are only
 * logged. The cached entries let RestorePurchaseListener finish an already-owned item later.
 */
package app.device.info;

import android.util.Log;

import com.taptap.payment.iap.api.PurchasesResponseListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.font.loader.StringFormatter;

public final class PurchasesListener implements PurchasesResponseListener {

    @Override
    public final void onQueryPurchasesResponse(TapPaymentResult result, List list) {
        if (result.getResponseCode() == TapPaymentResponseCode.OK && list != null) {
            Log.d("h", "onQueryPurchasesResponse: ");
            StringBuilder purchaseList = new StringBuilder();
            for (Purchase purchase : (List<Purchase>) list) {
                JSONObject purchaseInfo = new JSONObject();
                // A null acknowledged flag counts as not acknowledged.
                boolean acknowledged = false;
                if (Boolean.TRUE.equals(purchase.getAcknowledged())) {
                    acknowledged = true;
                }
                if (purchase.getPurchaseState() == 1) {
                    Log.d("h", "onQueryPurchasesResponse." + "getPurchaseState.PURCHASED");
                    String productId = purchase.getProductId();
                    if (productId != null && !productId.isEmpty()) {
                        String productType = productId.equals("com.u1game.fyzz.pack_11_subs") ? "subs" : "inapp";
                        try {
                            purchaseInfo.put("productId", productId);
                            purchaseInfo.put("productType", productType);
                        } catch (JSONException e) {
                            Log.e("h", "onQueryPurchasesResponse." + "Error:" + e.getMessage());
                        }
                        // Acknowledged purchases are neither cached nor reported.
                        if (!acknowledged) {
                            // A second purchase of the same product replaces the first in the
                            // cache, though both records are sent.
                            IapBridge.purchaseCache.put(productId, purchase);
                            if (purchaseList.length() > 0) {
                                purchaseList.append("|");
                            }
                            purchaseList.append(purchaseInfo.toString());
                        }
                    }
                } else if (purchase.getPurchaseState() == 2) {
                    Log.d("h", "onQueryPurchasesResponse." + "purchaseState:PENDING");
                } else if (purchase.getPurchaseState() == 0) {
                    Log.d("h", "onQueryPurchasesResponse." + "purchaseState:UNSPECIFIED_STATE");
                }
            }
            // With a non-OK code or a null list, nothing is sent and nothing is logged.
            if (purchaseList.length() > 0) {
                String script = StringFormatter.join("javascript:PaymentManager.purchaseSuccessful('", StringFormatter.stripEnds(1, 1, JSONObject.quote(purchaseList.toString())), "');");
                IapBridge.activity.runScript(script);
                return;
            }
            Log.d("h", "onQueryPurchasesResponse:" + "没有待处理的订单");
        }
    }
}
