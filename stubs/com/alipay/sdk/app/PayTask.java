// Stands in for the wallet SDK's pay task: answers from the trade number in the order it is given,
// "6001" (user cancelled) unless a test's own setPaid call marked that trade paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    public PayTask(Activity activity) {
    }

    /** A test's own call: the wallet answers paid for this trade number. */
    public static void setPaid(String tradeNo) {
        PAID.add(tradeNo);
    }

    private static String status(String order) {
        String no = Uri.parse("x://t?" + order.replace('?', '&')).getQueryParameter("out_trade_no");
        return no != null && PAID.contains(no) ? "9000" : "6001";
    }

    /**
     * Returns at once, ignoring showLoading and the constructor's activity, unlike the SDK's
     * payV2, which opens its payment screens and waits while the user pays.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status(orderInfo));
        result.put("memo", result.get("resultStatus").equals("9000") ? "" : "user cancelled");
        result.put("result", orderInfo);
        return result;
    }

    /** No loading view is shown here, so there is none to close. */
    public void dismissLoading() {
    }

    /** Takes over wallet links (alipays:) that carry a trade number; the callback gets the answer. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (!url.startsWith("alipays:") || !url.contains("out_trade_no=")) return false;
        H5PayResultModel model = new H5PayResultModel();
        model.a = status(url.substring(url.indexOf('?') + 1));
        callback.onPayResult(model);
        return true;
    }
}
