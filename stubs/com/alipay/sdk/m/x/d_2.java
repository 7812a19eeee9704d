// Stands in for the wallet SDK's H5 page container (shrunk name): holds the current web view i.
package com.alipay.sdk.m.x;

import android.app.Activity;

import miretro.WebViewCallback;

public class d_2 extends c_2 implements WebViewCallback {
    public e_2 i;
    public boolean f_2;
    public Object g;

    public d_2(Activity activity) {
        super(activity);
    }

    /** Back: the page's history first, else the activity closes. */
    public void i() {
        if (i != null && i.getWebView().canGoBack()) {
            i.getWebView().goBack();
        } else {
            a_4.finish();
        }
    }
}
