/*
 * Hosts the game page in a WebView. It initializes the TapTap SDK, points the bridges' static
 * activity and instance fields at this activity, registers the bridges as page interfaces, and
 * then loads the page. A login callback starts compliance and the cloud-save fetch, and a guarded
 * background thread refreshes exchange rates.
 */
package com.game.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import app.bridge.AdBridge;
import app.device.info.IapBridge;
import app.engine.GravityServiceHelper;
import app.leaderboard.LeaderboardBridgeImpl;
import app.leaderboard.LeaderboardResultCallback;
import app.webbridge.ActionRunnable;
import app.webbridge.ExchangeRateManager;
import app.webbridge.JsBridge;
import com.taptap.payment.protocol.utils.TapPaymentLoginUtils;
import com.taptap.sdk.cloudsave.TapTapCloudSave;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard;
import com.taptap.sdk.login.TapTapLogin;

/**
 * 启动页：在WebView中显示游戏页面，并把各个JS桥接对象注册给页面
 */
public class MainActivity extends Activity {

    /** 游戏页面的地址，页面放在assets中 */
    public static final String GAME_URL = "file:///android_asset/index.html";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized first, so the login, compliance, cloud-save and leaderboard calls
        // below run against an initialized SDK.
        TapTapSdk.init(this, new TapTapSdkOptions(getString(R.string.client_id), getString(R.string.client_token)));
        // The bridges hold this activity in static fields, set before the page loads so script
        // calls find them; each new onCreate overwrites them with the newest activity.
        JsBridge.activity = this;
        AdBridge.activity = this;
        IapBridge.activity = this;
        ExchangeRateManager.activity = this;
        AdBridge.instance = new AdBridge();
        IapBridge.instance = new IapBridge();
        LeaderboardBridgeImpl.activity = this;
        LeaderboardBridgeImpl.instance = new LeaderboardBridgeImpl();
        LeaderboardBridgeImpl.instance.callback = new LeaderboardResultCallback();
        TapTapLeaderboard.registerLeaderboardCallback(LeaderboardBridgeImpl.instance.callback);

        webView = new WebView(this);
        setContentView(webView);
        // JavaScript must be on for the page and its injected interfaces; DOM storage gives the
        // page localStorage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The interfaces are added before loadUrl because a WebView exposes them only from the
        // next page load on.
        webView.addJavascriptInterface(JsBridge.getInstance(), "JsBridge");
        webView.addJavascriptInterface(AdBridge.instance, "AdBridge");
        webView.addJavascriptInterface(IapBridge.instance, "IapBridge");
        webView.addJavascriptInterface(LeaderboardBridgeImpl.instance, "LeaderboardBridge");
        webView.loadUrl(GAME_URL);

        // 登录玩家，登录成功后开始防沉迷检查并读取云存档；登录失败只记录，页面的检查会提示登录
        TapPaymentLoginUtils.INSTANCE.login(this, new TapTapCallback<String>() {
            @Override
            public void onSuccess(String account) {
                TapTapCompliance.startup(MainActivity.this, TapTapLogin.getCurrentTapAccount().getUnionId());
                TapTapCloudSave.getArchiveList(new GravityServiceHelper(0));
            }

            @Override
            public void onFail(TapTapException exception) {
                Log.w("MainActivity", "login failed", exception);
            }
        });

        // 在后台线程中更新汇率，结束时ActionRunnable会清除updating标志
        synchronized (ExchangeRateManager.class) {
            // The flag is checked and set under the class lock, so two activities can't both start
            // an update thread.
            if (!ExchangeRateManager.updating) {
                ExchangeRateManager.updating = true;
                new Thread(new ActionRunnable(0)).start();
            }
        }
    }

    /**
     * 在UI线程中执行页面的JavaScript，可以在任意线程调用
     * @param js 以"javascript:"开头的脚本
     */
    public void runJavascript(String js) {
        // evaluateJavascript takes bare script, so the prefix is stripped: "javascript:f()" runs
        // as "f()", and text without the prefix passes unchanged. The result callback is null, so
        // return values are dropped.
        runOnUiThread(() -> webView.evaluateJavascript(
                js.startsWith("javascript:") ? js.substring("javascript:".length()) : js, null));
    }

    /**
     * runScript and runJavaScript are aliases of runJavascript, for callers that use either
     * spelling.
     */
    public void runScript(String js) {
        runJavascript(js);
    }

    public void runJavaScript(String js) {
        runJavascript(js);
    }
}
