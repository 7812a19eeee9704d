/*
 * Drives the LeaderboardBridgeImpl object that MainActivity registers as LeaderboardBridge, after
 * startGame has signed a player in. start replaces activity.webView with a WebView whose
 * evaluateJavascript only appends to sent, so every script the app sends the page is captured.
 * page polls that list for the first script with a given prefix, and rows turns the payload of a
 * success call into JSON objects. Scores, profiles and gift codes are put into the static maps of
 * Leaderboards, Profiles and GiftCodes before the bridge is called. waitFor idles the main looper
 * until background work shows its result.
 */
package app.leaderboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sdk.hub.AppSdkHub;
import app.webbridge.JsBridge;
import com.game.myapplication.GameKt;
import com.game.myapplication.MainActivity;
import com.taptap.sdk.cloudsave.ArchiveData;
import com.taptap.sdk.cloudsave.ArchiveMetadata;
import com.taptap.sdk.cloudsave.TapTapCloudSave;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.login.api.LoginService;
import com.taptap.sdk.servicemanager.ServiceManager;
import standin.GiftCodes;
import standin.Leaderboards;
import standin.Profiles;

/** The page's LeaderboardBridge calls (D1-D6) on the bridge MainActivity registers, and the app's cloud-save side. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardBridgeTest {
    /**
     * Copy-on-write, so page can remove the script it found while iterating, with no
     * ConcurrentModificationException while other threads keep appending.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private MainActivity activity;
    private LeaderboardBridgeImpl bridge;

    private void start() {
        // SCORES is static and outlives a test, so it is emptied before each start to keep one
        // test's boards out of the next.
        Leaderboards.SCORES.clear();
        activity = GameKt.startGame().get();
        // Read before the swap below, because the replacement WebView has no JavaScript interfaces
        // added to it.
        bridge = (LeaderboardBridgeImpl) shadowOf(activity.webView).getJavascriptInterface("LeaderboardBridge");
        activity.webView = new WebView(activity) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                sent.add(script);
            }
        };
    }

    /**
     * Both callbacks are empty; whether the sign-in worked shows only in what the bridge later
     * sends the page.
     */
    private void login() {
        ServiceManager.INSTANCE.getService(LoginService.class).loginWithScopes(activity, new String[]{"basic_info"}, new TapTapCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(TapTapException exception) {
            }
        }, String.class);
    }

    /**
     * At most 1000 rounds of 10 ms, about ten seconds, running posted main-looper work in each
     * round. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first script sent to the page that starts with prefix (taken off the list). */
    private String page(String prefix) throws Exception {
        // Same ten-second budget as waitFor. The match is removed, so a later call with the same
        // prefix gets the next such script, not this one again.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : sent) {
                if (script.startsWith(prefix)) {
                    sent.remove(script);
                    return script;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + prefix + " in " + sent);
    }

    /** The rows of a load…Success('…') call. */
    private static JSONObject[] rows(String script) throws Exception {
        // For loadLeaderboardScoresSuccess('{"a":1}|{"b":2}'), the text between (' and the last ')
        // is parsed as a JSON string literal to undo its escapes. It is then split on | into two
        // objects.
        String text = new JSONArray("[\"" + script.substring(script.indexOf("('") + 2, script.lastIndexOf("')")) + "\"]").getString(0);
        String[] parts = text.split("\\|");
        JSONObject[] rows = new JSONObject[parts.length];
        for (int i = 0; i < parts.length; i++) rows[i] = new JSONObject(parts[i]);
        return rows;
    }

    @Test
    public void submittedScoresLoadBackForThePageAndOpenTheCards() throws Exception {
        start();
        String me = TapTapLogin.getCurrentTapAccount().getUnionId();
        Leaderboards.SCORES.put("board_1", new ConcurrentHashMap<>(Map.of("rival", 90L)));
        // The value under key "1" is expected in board_1 under the signed-in player's union id.
        // The test polls for it instead of assuming submitScore stored it before returning.
        bridge.submitScore("{\"1\":50,\"9\":1}");
        waitFor(() -> Leaderboards.SCORES.get("board_1").containsKey(me));

        bridge.loadLeaderboardScores("1");
        // Rival's 90 ranks first and the player's 50 second. playerId is the JsBridge.encrypt form
        // of the account key, never the raw key.
        JSONObject[] top = rows(page("LeaderBoardManager.loadLeaderboardScoresSuccess('"));
        assertEquals(2, top.length);
        assertEquals(JsBridge.encrypt("rival"), top[0].getString("playerId"));
        assertEquals(List.of(90L, 1L, false), List.of(top[0].getLong("score"), top[0].getLong("rank"), top[0].getBoolean("isSelf")));
        assertEquals(List.of(50L, 2L, true), List.of(top[1].getLong("score"), top[1].getLong("rank"), top[1].getBoolean("isSelf")));
        bridge.loadCurrentPlayerLeaderboardScore("1");
        // The current-player call sends a single row for the player, whose rank of 2 agrees with
        // the full list.
        JSONObject[] mine = rows(page("LeaderBoardManager.loadCurrentPlayerLeaderboardScoreSuccess('"));
        assertEquals(List.of(JsBridge.encrypt(me), 2L, true), List.of(mine[0].getString("playerId"), mine[0].getLong("rank"), mine[0].getBoolean("isSelf")));

        // D5: the page hands back a player id from D1
        Profiles.ACCOUNTS.put("rival", new Profiles.Account("rival_open", "Rival", "", "12小时", 10, 3, false));
        // The encrypted id from the score row is handed back unchanged, so showUserProfile must
        // resolve it to the rival account put into Profiles just above.
        bridge.showUserProfile(top[0].getString("playerId"));
        // Robolectric only records the started intent, so the test builds the card activity itself
        // from the intent's component class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity card = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        waitFor(() -> texts(card.getWindow().getDecorView()).contains("Rival"));

        // D4
        bridge.openLeaderboard("1");
        // The leaderboard opens as a fragment on the activity's framework fragment manager. Its
        // view holds a WebView whose URL names board_1 for the page's id "1".
        waitFor(() -> !activity.getFragmentManager().getFragments().isEmpty());
        View dialog = activity.getFragmentManager().getFragments().get(0).getView();
        waitFor(() -> String.valueOf(webUrl(dialog)).contains("leaderboard_id=board_1"));
    }

    @Test
    public void unknownBoardsAndMissingScoresFail() throws Exception {
        start();
        // No scores were stored for id "9", so the failure call is sent with no arguments.
        bridge.loadLeaderboardScores("9");
        assertEquals("LeaderBoardManager.loadLeaderboardScoresFailed()", page("LeaderBoardManager."));
        // board_2 holds only rival's score, so the signed-in player has none and the
        // current-player call fails.
        Leaderboards.SCORES.put("board_2", new ConcurrentHashMap<>(Map.of("rival", 5L)));
        bridge.loadCurrentPlayerLeaderboardScore("2");
        assertEquals("LeaderBoardManager.loadCurrentPlayerLeaderboardScoreFailed()", page("LeaderBoardManager."));
    }

    @Test
    public void giftCodesRedeemOnce() throws Exception {
        start();
        // signOut drops the kept account, so the first exchange fails with an empty code. login
        // restores an account before the code is added.
        GameKt.signOut();
        bridge.exchange("GIFT7", String.valueOf(System.currentTimeMillis()), "zh_CN");
        assertEquals("LeaderBoardManager.exchangeFailed(\"\",\"请先登录\")", page("LeaderBoardManager."));
        login();
        // The reward JSON reaches the page escaped inside a string argument. Using the code again
        // gives 40902, and an unknown code gives 40401.
        GiftCodes.CODES.put("GIFT7", "{\"gold\":7}");
        bridge.exchange("GIFT7", String.valueOf(System.currentTimeMillis()), "zh_CN");
        assertEquals("LeaderBoardManager.exchangeSuccess(\"{\\\"gold\\\":7}\")", page("LeaderBoardManager."));
        bridge.exchange("GIFT7", String.valueOf(System.currentTimeMillis()), "zh_CN");
        assertEquals("LeaderBoardManager.exchangeFailed(\"40902\",\"gift code already used\")", page("LeaderBoardManager."));
        bridge.exchange("NOPE", String.valueOf(System.currentTimeMillis()), "zh_CN");
        assertEquals("LeaderBoardManager.exchangeFailed(\"40401\",\"gift code not found\")", page("LeaderBoardManager."));
    }

    @Test
    public void cloudSaveDataReachesThePage() throws Exception {
        start();
        // Hands the archive from the callback to the test thread. poll returns null if none
        // arrives within ten seconds.
        LinkedBlockingQueue<ArchiveData> created = new LinkedBlockingQueue<>();
        File data = new File(activity.getFilesDir(), "save.json");
        Files.write(data.toPath(), "{\"level\":3}".getBytes("UTF-8"));
        TapTapCloudSave.createArchive(new ArchiveMetadata.Builder().setName("one").build(), data.getPath(), null,
                new TapCloudSaveRequestCallback() {
                    @Override
                    public void onArchiveCreated(ArchiveData archive) {
                        created.add(archive);
                    }
                });
        ArchiveData archive = created.poll(10, TimeUnit.SECONDS);
        // With the right file id the page gets the saved JSON as an escaped string. With the file
        // id "gone" it gets an empty string.
        TapTapCloudSave.getArchiveData(archive.getUuid(), archive.getFileId(), new AppSdkHub(3));
        assertEquals("SaveManager.applyArchive(\"{\\\"level\\\":3}\")", page("SaveManager.applyArchive(\""));
        TapTapCloudSave.getArchiveData(archive.getUuid(), "gone", new AppSdkHub(3));
        assertEquals("SaveManager.applyArchive(\"\")", page("SaveManager.applyArchive(\""));
    }

    /**
     * Depth-first search that returns the last URL loaded by the first WebView that has one. A
     * WebView with nothing loaded gives null, so the search goes on to its siblings.
     */
    private static String webUrl(View view) {
        if (view instanceof WebView) return shadowOf((WebView) view).getLastLoadedUrl();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String url = webUrl(((ViewGroup) view).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView in the tree, depth-first, including subclasses such as
     * buttons, whether visible or not.
     */
    private static List<String> texts(View view) {
        List<String> all = new CopyOnWriteArrayList<>();
        if (view instanceof TextView) all.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }
}
