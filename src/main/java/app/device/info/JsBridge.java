package app.device.info;

import android.webkit.JavascriptInterface;

public interface JsBridge {
    @JavascriptInterface
    void getProductsInfo(String str);

    @JavascriptInterface
    void purchase(String str, String str2, String str3);
}
