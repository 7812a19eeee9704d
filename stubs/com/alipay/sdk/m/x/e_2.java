// Stands in for the wallet SDK's H5 web view (shrunk name): title bar with back (a_4) and refresh
// (c_3) buttons, a progress bar d and the WebView.
package com.alipay.sdk.m.x;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import miretro.WebViewCallback;

public class e_2 extends LinearLayout {
    public static final Handler k = new Handler(Looper.getMainLooper());
    public WebViewCallback i;
    public Object g;
    public final Settings f = new Settings();
    public final View a_4;
    public final View c_3;
    public final ProgressBar d;
    private final TextView title;
    private final WebView webView;

    public static final class Settings {
        public boolean b = true;
    }

    public e_2(Activity activity, d_2 container) {
        super(activity);
        setOrientation(VERTICAL);
        i = container;
        g = container;
        a_4 = new Button(activity);
        c_3 = new Button(activity);
        title = new TextView(activity);
        d = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        webView = new WebView(activity);
        addView(a_4);
        addView(title);
        addView(c_3);
        addView(d);
        addView(webView);
    }

    public WebView getWebView() {
        return webView;
    }

    public View getRefreshButton() {
        return c_3;
    }

    public TextView getTitle() {
        return title;
    }

    public String getUrl() {
        String url = webView.getUrl();
        return url == null ? "" : url;
    }

    public void b(String url) {
        webView.loadUrl(url);
    }

    /** Releases the page. */
    public void c() {
        webView.stopLoading();
        webView.destroy();
    }
}
