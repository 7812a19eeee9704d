/*
 * Exposes ad requests to page JavaScript through WebView interface methods, and answers each one
 * by calling the page's AdManager failure callback through the shared static activity.
 */
package app.bridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.game.myapplication.MainActivity;

// Ads are not available: every request tells the page that showing the ad failed.
public final class AdBridge {
    /**
     * Must be assigned before the page calls any method, because each one dereferences it.
     */
    public static MainActivity activity;

    public static AdBridge instance;

    @JavascriptInterface
    public void showInterstitialAd(String ad) {
        Log.d("a", "showInterstitialAd: " + ad);
        activity.runJavascript("javascript:AdManager.onShowAdsFailed(\"3\");");
    }

    @JavascriptInterface
    public void showRewardedInterstitialAd(String ad) {
        Log.d("a", "showRewardedInterstitialAd: " + ad);
        activity.runJavascript("javascript:AdManager.onShowAdsFailed(\"3\");");
    }

    @JavascriptInterface
    public void showRewardedAd(String ad, String data) {
        Log.d("a", "showRewardedAd: " + ad);
        activity.runJavascript("javascript:AdManager.onShowAdsFailed(\"3\");");
    }

}
