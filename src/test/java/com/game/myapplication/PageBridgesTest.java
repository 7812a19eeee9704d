/*
 * Exercises JsBridge and AdBridge as the page calls them, on the objects registered on a
 * MainActivity that startGame brings up before every test. Device state is set through Robolectric
 * shadows: Settings.Secure android_id, the active network, package-manager activities with view
 * intent filters, and activity checking for the restart test. restartGame is also run in a
 * separate JVM through PagePlayer, and that process's output is searched for what the app started.
 */
package com.game.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bridge.AdBridge;
import app.webbridge.ExchangeRateManager;
import app.webbridge.JsBridge;
import com.taptap.payment.IdleKt;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import standin.ExchangeRates;

/** The page's calls to JsBridge (B1-B7) and AdBridge (E1), made on the bridges MainActivity registers. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgesTest {
    private MainActivity activity;
    private JsBridge js;
    private Application app;

    @Before
    public void start() {
        activity = GameKt.startGame().get();
        js = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("JsBridge");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void deviceIdIsAndroidIdElseAKeptUuid() {
        // With no android_id set, a 36-character UUID-form id is made, and a second call returns
        // the same one. Of the two android_id values set next, only the second replaces it.
        String kept = js.getDeviceId();
        assertEquals(36, kept.length());
        assertEquals(kept, js.getDeviceId());
        Settings.Secure.putString(app.getContentResolver(), "android_id", "9774d56d682e549c");
        assertEquals(kept, js.getDeviceId());
        Settings.Secure.putString(app.getContentResolver(), "android_id", "a1b2c3d4e5f60789");
        assertEquals("a1b2c3d4e5f60789", js.getDeviceId());
    }

    @Test
    public void applicationInfoAndNetwork() throws Exception {
        JSONObject info = new JSONObject(js.getApplicationInfo());
        assertEquals("1.0", info.getString("version_name"));
        assertEquals(1, info.getInt("version_code"));
        assertTrue(js.isNetworkAvailable());
        // With no active network set, isNetworkAvailable turns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(js.isNetworkAvailable());
    }

    @Test
    public void openGooglePlayPrefersTheStoreAppElseTheWebPage() {
        // Nothing handles a view intent yet, so nothing is started. An https handler then receives
        // the Play web page, and once a market handler exists the market URL is sent to
        // com.android.vending.
        js.openGooglePlay();
        assertNull(shadowOf(app).getNextStartedActivity());
        install("com.android.browser", "https");
        js.openGooglePlay();
        assertEquals("https://play.google.com/store/apps/details?id=com.game.myapplication",
                shadowOf(app).getNextStartedActivity().getDataString());
        install("com.android.vending", "market");
        js.openGooglePlay();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.game.myapplication", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    /**
     * resolveActivity matches an implicit ACTION_VIEW intent only against an activity whose filter
     * has that action, the DEFAULT category and the scheme, so all three are added.
     */
    private void install(String pkg, String scheme) {
        ComponentName component = new ComponentName(pkg, pkg + ".View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void quitGameFinishesTheActivity() throws Exception {
        js.quitGame();
        // Polled for up to two seconds, as quitGame may finish the activity after it returns.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) Thread.sleep(20);
        assertTrue(activity.isFinishing());
    }

    /** A restart that can't start the activity quits instead. */
    @Test
    public void restartThatCannotStartQuits() throws Exception {
        // With checkActivities on, starting an intent that resolves to no activity throws
        // ActivityNotFoundException instead of only being recorded.
        shadowOf(app).checkActivities(true);
        List<Integer> codes = new CopyOnWriteArrayList<>();
        TapTapComplianceCallback heard = new TapTapComplianceCallback() {
            public void onComplianceResult(int code, Map<String, ?> extra) { codes.add(code); }
        };
        TapTapCompliance.registerComplianceCallback(heard);
        // JsBridge.activity becomes an instance whose component is then removed from the package
        // manager. The assertion confirms that an intent for it no longer resolves.
        JsBridge.activity = Robolectric.buildActivity(Unlisted.class).setup().get();
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, Unlisted.class));
        assertNull(app.getPackageManager().resolveActivity(new Intent(app, Unlisted.class), 0));
        js.restartGame();
        for (int i = 0; i < 100 && !JsBridge.activity.isFinishing(); i++) Thread.sleep(20);
        assertTrue(JsBridge.activity.isFinishing());
        // The check this start opened ends here: it is process-wide and would refuse the next start
        IdleKt.idleUntil(codes, () -> codes.contains(500));
        TapTapCompliance.unregisterComplianceCallback(heard);
    }

    /**
     * A separate class, so that its component can be removed without removing MainActivity's.
     */
    public static class Unlisted extends MainActivity {
    }

    /** restartGame ends the process, so the page player runs it in a process of its own. */
    @Test
    public void restartStartsTheGameAnewAndExits() throws Exception {
        // Starts the same Java with this test run's class path and library path, running
        // PagePlayer.main, with stderr merged into the output that is read below.
        Process player = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Drobolectric.usePreinstrumentedJars=false", "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"),
                PagePlayer.class.getName()).redirectErrorStream(true).start();
        player.getOutputStream().write("JsBridge.restartGame()\nJsBridge.getDeviceId()\n".getBytes());
        // Closing stdin ends PagePlayer's input, so its read loop stops if the process is still
        // running.
        player.getOutputStream().close();
        String out = new BufferedReader(new InputStreamReader(player.getInputStream())).lines().collect(Collectors.joining("\n"));
        // Exit code 0, plus the start line printed by PagePlayer's shutdown hook, shows which
        // activity the app started as it exited. The missing echo of getDeviceId shows the process
        // ended before reading that line.
        assertEquals(out, 0, player.waitFor());
        assertTrue(out, out.contains("start Intent { flg=0x10008000 cmp=com.game.myapplication/.MainActivity }"));
        assertFalse(out, out.contains("> JsBridge.getDeviceId()"));
    }

    @Test
    public void startSavesTheDownloadedExchangeRates() throws Exception {
        // Waits up to ten seconds for ExchangeRateManager.updating to clear. The saved file must
        // then hold every rate from ExchangeRates with the same CNY value.
        for (int i = 0; i < 200 && ExchangeRateManager.updating; i++) Thread.sleep(50);
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(
                new File(activity.getFilesDir(), "exchange_rates.json").toPath())));
        assertEquals(ExchangeRates.RATES.get("CNY"), saved.getJSONObject("rates").getDouble("CNY"), 1e-9);
        assertEquals(ExchangeRates.RATES.size(), saved.getJSONObject("rates").length());
        assertTrue(saved.getLong("time_last_updated") > 0);
    }

    @Test
    public void everyAdCallTellsThePageItFailed() {
        // Every show call makes the page receive onShowAdsFailed("3"). The second check only sees
        // the last script sent, the one from showRewardedAd.
        AdBridge ads = (AdBridge) shadowOf(activity.webView).getJavascriptInterface("AdBridge");
        ads.showInterstitialAd("main");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AdManager.onShowAdsFailed(\"3\");", shadowOf(activity.webView).getLastEvaluatedJavascript());
        ads.showRewardedInterstitialAd("main");
        ads.showRewardedAd("main", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AdManager.onShowAdsFailed(\"3\");", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }
}
