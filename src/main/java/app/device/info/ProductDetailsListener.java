/*
 * Handles the product details query result. Each product with a non-empty id becomes a JSON record
 * holding its id, type, formatted price, micros and currency. Its details are also stored in
 * IapBridge.productDetailsMap, where FinishPurchaseListener later reads the currency. The records
 * are joined with "|" and passed to PaymentManager.updateProductsInfoCallback, and the
 * unfinished-purchase query then starts with PurchasesListener as its handler. An OK result that
 * yields no records returns early and skips that query.
 */
package app.device.info;

import android.util.Log;

import com.taptap.payment.iap.api.ProductDetailsResponseListener;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.font.loader.StringFormatter;
import payment.PaymentClientProvider;

public final class ProductDetailsListener implements ProductDetailsResponseListener {

    @Override // com.taptap.payment.iap.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(TapPaymentResult result, List productDetailsList, List unavailableProductIds) {
        Log.d("h", "onProductDetailsResponse: ");
        // A non-OK code or a null list skips the page update, but the unfinished-purchase query at
        // the end still runs.
        if (result.getResponseCode() == TapPaymentResponseCode.OK && productDetailsList != null) {
            StringBuilder productList = new StringBuilder();
            for (ProductDetails productDetail : (List<ProductDetails>) productDetailsList) {
                JSONObject productInfo = new JSONObject();
                try {
                    String productId = productDetail.getProductId();
                    if (productId == null || productId.isEmpty()) {
                        // A product with no id gets no record and no map entry.
                        continue;
                    }
                    String productType = productId.equals("com.u1game.fyzz.pack_11_subs") ? "subs" : "inapp";
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetail.getOneTimePurchaseOfferDetails();
                    // These defaults are sent when there is no one-time offer, e.g. empty price
                    // and currency with 0 micros.
                    String currencyCode = "";
                    long priceAmountMicros = 0;
                    String productPrice = "";
                    if (oneTimePurchaseOfferDetails != null) {
                        currencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                        priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                        productPrice = oneTimePurchaseOfferDetails.getFormatterPrice();
                    }
                    productInfo.put("productId", productId);
                    productInfo.put("productType", productType);
                    productInfo.put("productPrice", productPrice);
                    productInfo.put("priceAmountMicros", priceAmountMicros);
                    productInfo.put("currencyCode", currencyCode);
                    // The map is written only after all puts succeed. The append below sits
                    // outside the try, so a record that failed partway is still sent.
                    IapBridge.productDetailsMap.put(productId, productDetail);
                } catch (JSONException e) {
                    Log.e("h", "onProductDetailsResponse: ", e);
                }
                if (productList.length() > 0) {
                    productList.append("|");
                }
                productList.append(productInfo.toString());
            }
            // Returning here also skips the unfinished-purchase query, unlike the non-OK path.
            if (productList.length() <= 0) {
                Log.d("h", "onProductDetailsResponse." + "getProducts后台商品列表为空");
                return;
            }
            Log.d("h", "onProductDetailsResponse." + "OK:" + productList.toString());
            String script = StringFormatter.join("javascript:PaymentManager.updateProductsInfoCallback('", StringFormatter.stripEnds(1, 1, JSONObject.quote(productList.toString())), "');");
            IapBridge.activity.runScript(script);
        }
        Log.d("h", "queryUnfinishedPurchaseAsync: ");
        PaymentClientProvider.getInstance().client.queryUnfinishedPurchaseAsync(new PurchasesListener());
    }
}
