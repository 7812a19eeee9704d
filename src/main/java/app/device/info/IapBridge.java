/*
 * Exposes in-app purchase calls to JavaScript in a WebView and reports results back by running
 * javascript: URLs on the shared static activity. getProductsInfo turns a comma-separated id
 * string into one product-details query, whose answer arrives at a ProductDetailsListener.
 * purchase prices a product from the details cached in productDetailsMap, rejects it when it has
 * no price, and otherwise hands a RequestBuilder to the payment-limit check. The static maps,
 * lastOrderId and currentPanel are shared by all instances. activity must be set before any method
 * that runs script, and finishPurchase closes an order through a FinishPurchaseListener.
 */
package app.device.info;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.game.myapplication.MainActivity;
import com.taptap.payment.iap.api.FinishPurchaseParams;
import com.taptap.payment.iap.api.QueryProductDetailsParams;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.sdk.compliance.TapTapCompliance;

import payment.PaymentClientProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public final class IapBridge implements IapBridgeInterface {
    /**
     * Shared by every instance; purchase and both log methods run script through it, so a null
     * here makes them fail.
     */
    public static MainActivity activity = null;
    /**
     * Price from the latest purchase call, in hundredths of the currency unit, or 0 when the
     * product had no offer price.
     */
    public int lastPriceAmount;

    /**
     * Seeded with five fixed product ids when the class is loaded.
     */
    public static final HashSet<String> purchasedProductIds = new HashSet<>();
    static {
        purchasedProductIds.add("com.u1game.fyzz.pack_7");
        purchasedProductIds.add("com.u1game.fyzz.pack_8");
        purchasedProductIds.add("com.u1game.fyzz.pack_9");
        purchasedProductIds.add("com.u1game.fyzz.pack_10");
        purchasedProductIds.add("com.u1game.fyzz.pack_12");
    }

    // Store all ProductDetails for later purchase
    public static final HashMap<String, ProductDetails> productDetailsMap = new HashMap<>();
    public static final HashMap<String, Purchase> purchaseCache = new HashMap<>();
    // Store product ID to feature mapping for analytics
    public static final HashMap<String, String> featureMap = new HashMap<>();

    public static String lastOrderId = "";

    /**
     * logPayFailedEvent sends this value as the panel field; purchase receives a panel argument
     * but does not store it here.
     */
    public static String currentPanel = "";

    public static IapBridge instance = null;

    @Override
    @JavascriptInterface
    public void getProductsInfo(String productIdListStr) {
        Log.e("h", "getProductsInfo: " + productIdListStr);

        // split drops trailing empty strings, so "a,b," gives two ids; each id is queried as an
        // inapp product.
        ArrayList<String> productIdList = new ArrayList<>(Arrays.asList(productIdListStr.split(",")));
        // Starts with four slots and grows by half plus one when full, so 5, 8 and 12 ids grow it
        // to 7, 11 and 17 slots.
        Object[] products = new Object[4];
        int count = 0;
        for (String productId : productIdList) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("inapp")
                    .build();
            // null check
            product.getClass();
            int newCount = count + 1;
            // Grow the backing array when it is full
            if (products.length < newCount) {
                int oldLength = products.length;
                // newCount goes negative only when count + 1 overflows past Integer.MAX_VALUE.
                if (newCount < 0) {
                    throw new AssertionError("cannot store more than MAX_VALUE elements");
                }
                int newCapacity = oldLength + (oldLength >> 1) + 1;
                if (newCapacity < newCount) {
                    newCapacity = Integer.highestOneBit(count) << 1;
                }
                // A capacity that overflowed is capped at Integer.MAX_VALUE.
                if (newCapacity < 0) {
                    newCapacity = Integer.MAX_VALUE;
                }
                products = Arrays.copyOf(products, newCapacity);
            }
            products[count] = product;
            count = newCount;
        }
        // With no ids, the list is empty.
        ArrayList productList = new ArrayList<>(Arrays.asList(products).subList(0, count));

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList)
                .build();

        // Returns at once; the details arrive later at a new ProductDetailsListener and nothing is
        // returned to the page here.
        PaymentClientProvider.getInstance().client.queryProductDetailsAsync(params, new ProductDetailsListener());
    }

    @Override
    @JavascriptInterface
    public void purchase(String productId, String providePurchaseInfo, String panel) {
        Log.d("h", "purchase: " + productId + " panel:" + panel);
        // Details come only from the cache, so an id that was never queried gives null and a price
        // of 0.
        ProductDetails productDetails = productDetailsMap.get(productId);
        int price = 0;
        if (productDetails != null && productDetails.getOneTimePurchaseOfferDetails() != null) {
            // Dividing micros by 10000 gives hundredths, so 6,000,000 micros becomes 600;
            // toIntExact throws ArithmeticException if the result does not fit an int.
            price = Math.toIntExact(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 10000L);
        }

        lastPriceAmount = price;

        // Zero or negative prices are reported to the page as error 100003 and logged as a
        // pay_failed event, and no order is started.
        if (price <= 0) {
            String script = "javascript:PaymentManager.purchaseFailed('" + jsString(productId) + "','100003','Product unavailable')";
            activity.runJavascript(script);
            logPayFailedEvent(productId, "100003", "Product unavailable");
            return;
        }

        // The purchase goes on in RequestBuilder, which receives this bridge and all request
        // arguments and is called back by the payment-limit check.
        TapTapCompliance.checkPaymentLimit(activity, price, new RequestBuilder(this, productId, productDetails, providePurchaseInfo, panel));
    }

    /**
     * Falls back to "unknown", so every analytics event carries a feature value.
     */
    public static String featureOf(String productId) {
        String feature = featureMap.get(productId);
        return feature == null ? "unknown" : feature;
    }

    /**
     * Escapes a value for a single-quoted JavaScript string: backslash and both quote marks get a
     * leading backslash, and control characters, non-ASCII, %, < and > become a backslash-u escape
     * with four hex digits, so é becomes backslash-u00e9. A null value becomes the text null.
     */
    static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e || c == '%' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void logPayFailedEvent(String productId, String code, String message) {
        Log.d("h", "sendPayFailedLogEvent.product " + productId + " code:" + code + " message:" + message);
        try {
            // Builds on the application info JSON from JsBridge; a parse error or a failed script
            // run is only logged, never thrown.
            JSONObject jsonLogParams = new JSONObject(app.webbridge.JsBridge.getInstance().getApplicationInfo());
            jsonLogParams.put("productId", productId);
            jsonLogParams.put("feature", featureOf(productId));
            jsonLogParams.put("code", code);
            jsonLogParams.put("panel", currentPanel);
            // An empty message leaves the message key out of the event.
            if(!"".equals(message)) {
                jsonLogParams.put("message", message);
            }
            // The whole JSON is escaped so its quote marks cannot end the JavaScript string early.
            String script = "javascript:AnalyticsManager.logEvent('pay_failed','" + jsString(jsonLogParams.toString()) + "');";
            activity.runJavascript(script);
        } catch (Exception e) {
            Log.e("h", "sendPayFailedLogEvent.ERROR:" + e.getMessage());
        }
    }

    public static void logConsumeEvent(String productId, String orderId, String code, String message) {
        Log.d("h", "sendConsumeAndAcknowledgeLogEvent.productId: " + productId + " orderId:" + orderId + " code:" + code + " message:" + message);
        try {
            // Same shape as the pay_failed event, with orderId in place of panel; failures are
            // only logged.
            JSONObject jsonLogParams = new JSONObject(app.webbridge.JsBridge.getInstance().getApplicationInfo());
            jsonLogParams.put("productId", productId);
            jsonLogParams.put("feature", featureOf(productId));
            jsonLogParams.put("orderId", orderId);
            jsonLogParams.put("code", code);
            if (!"".equals(message)) {
                jsonLogParams.put("message", message);
            }
            String script = "javascript:AnalyticsManager.logEvent('pay_consumed','" + jsString(jsonLogParams.toString()) + "');";
            activity.runJavascript(script);
        } catch (Exception e) {
            Log.d("h", "sendConsumeAndAcknowledgeLogEvent.ERROR:" + e.getMessage());
        }
    }

    /**
     * Finishes the order by its id and purchase token; the outcome goes to a
     * FinishPurchaseListener that holds bridge.
     */
    public static void finishPurchase(IapBridge bridge, Purchase purchase) {
        Log.d("h", "finishPurchaseAsync: ");
        FinishPurchaseParams params = FinishPurchaseParams.newBuilder()
                .setId(purchase.getOrderId())
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        PaymentClientProvider.getInstance().client.finishPurchaseAsync(params, new FinishPurchaseListener(bridge));
    }
}
