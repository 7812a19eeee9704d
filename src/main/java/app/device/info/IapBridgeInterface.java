/*
 * Purchase calls the web page can make; only @JavascriptInterface methods are reachable from
 * script.
 */
package app.device.info;

import android.webkit.JavascriptInterface;

public interface IapBridgeInterface {
    @JavascriptInterface
    void getProductsInfo(String productIdListStr);

    @JavascriptInterface
    void purchase(String productId, String providePurchaseInfo, String panel);
}
