/*
 * Carries one purchase attempt's product, details, feature and panel into the payment-limit check.
 * On the answer, it either goes on to query unfinished purchases or reports a failure to the page
 * script and the pay-failed log. The int constructor instead wraps an okhttp Request.Builder for
 * chained url, method and build calls. The two forms share no state, and each leaves the other's
 * fields null.
 */
package app.device.info;

import android.util.Log;

import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import okhttp3.Request;
import okhttp3.RequestBody;

import payment.PaymentClientProvider;

/**
 * Two uses under one name: the payment limit callback that continues IapBridge.purchase, and
 * (the int constructor) an HTTP request builder.
 */
public final class RequestBuilder implements TapTapCallback<CheckPaymentResult> {
    public final IapBridge bridge;
    public final String productId;
    public final ProductDetails productDetails;
    public final String feature;
    public final String panel;
    /**
     * Set only by the int constructor, so url, method and build on a purchase-callback instance
     * throw NullPointerException.
     */
    private final Request.Builder builder;

    public RequestBuilder(IapBridge bridge, String productId, ProductDetails productDetails, String feature, String panel) {
        this.bridge = bridge;
        this.productId = productId;
        this.productDetails = productDetails;
        this.feature = feature;
        this.panel = panel;
        this.builder = null;
    }

    public RequestBuilder(int kind) {
        this.bridge = null;
        this.productId = null;
        this.productDetails = null;
        this.feature = null;
        this.panel = null;
        this.builder = new Request.Builder();
    }

    public RequestBuilder url(String url) {
        builder.url(url);
        return this;
    }

    public RequestBuilder method(String method, RequestBody body) {
        builder.method(method, body);
        return this;
    }

    public Request build() {
        return builder.build();
    }

    /**
     * An allowed payment goes on with the unfinished purchases (DeviceInfo.onQueryPurchasesResponse);
     * a refused one is reported to the page with the compliance's payment limit code 1005.
     */
    @Override
    public void onSuccess(CheckPaymentResult result) {
        Log.d("h", "checkPaymentLimit: " + result.getStatus());
        if (result.getStatus()) {
            PaymentClientProvider.getInstance().client.queryUnfinishedPurchaseAsync(new DeviceInfo(0, this));
        } else {
            failed("1005", result.getDescription());
        }
    }

    @Override
    public void onFail(TapTapException exception) {
        // getMessage may be null; String.valueOf turns that into the text "null", so failed never
        // receives a null message.
        failed("" + TapPaymentResponseCode.ERROR.getValue(), String.valueOf(exception.getMessage()));
    }

    private void failed(String code, String message) {
        // Backslashes are doubled before quotes are escaped, so the message fits inside a
        // single-quoted script string: a'b becomes a\'b, while doing quotes first would double
        // their new backslash.
        String safeMessage = message.replace("\\", "\\\\").replace("'", "\\'");
        IapBridge.activity.runScript("javascript:PaymentManager.purchaseFailed('" + productId + "','" + code + "','" + safeMessage + "')");
        // The page gets the escaped message, while the event log gets it unescaped.
        IapBridge.logPayFailedEvent(productId, code, message);
    }
}
