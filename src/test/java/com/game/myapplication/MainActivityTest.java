/*
 * Two tests on MainActivity as startGame leaves it. The first checks that the WebView loaded
 * GAME_URL with the JsBridge singleton and AdBridge.instance registered, and that
 * JsBridge.activity points at this activity. The second checks sign-in and the age range of 18. It
 * then checks the cloud-save script the page receives: applyArchive(null) while there is no
 * archive, and the saved file's JSON once an archive exists and the game is started again.
 */
package com.game.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.bridge.AdBridge;
import app.webbridge.JsBridge;
import com.taptap.payment.IdleKt;
import com.taptap.sdk.cloudsave.ArchiveData;
import com.taptap.sdk.cloudsave.ArchiveMetadata;
import com.taptap.sdk.cloudsave.TapTapCloudSave;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapLogin;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsPageAndRegistersBridges() {
        MainActivity activity = GameKt.startGame().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(MainActivity.GAME_URL, web.getLastLoadedUrl());
        assertSame(JsBridge.getInstance(), web.getJavascriptInterface("JsBridge"));
        assertSame(AdBridge.instance, web.getJavascriptInterface("AdBridge"));
        assertSame(activity, JsBridge.activity);
    }

    /** The start signs the player in, checks their identity and hands the first cloud save (none the first time) to the page. */
    @Test
    public void startSignsInChecksThePlayerAndLoadsTheFirstCloudSave() throws Exception {
        MainActivity first = GameKt.startGame().get();
        assertNotNull(TapTapLogin.getCurrentTapAccount());
        assertEquals(18, TapTapCompliance.getAgeRange());
        // Only the last evaluated script is compared, so the wait holds until applyArchive(null)
        // is the latest thing sent.
        IdleKt.idleUntil("no save", () -> "SaveManager.applyArchive(null)".equals(shadowOf(first.webView).getLastEvaluatedJavascript()));

        File data = new File(first.getFilesDir(), "save.json");
        Files.write(data.toPath(), "{\"level\":3}".getBytes("UTF-8"));
        LinkedBlockingQueue<ArchiveData> created = new LinkedBlockingQueue<>();
        TapTapCloudSave.createArchive(new ArchiveMetadata.Builder().setName("one").build(), data.getPath(), null,
                new TapCloudSaveRequestCallback() {
                    @Override
                    public void onArchiveCreated(ArchiveData archive) {
                        created.add(archive);
                    }
                });
        // A null from poll means no archive was made within ten seconds. Without one, the second
        // start would have no save to load.
        assertNotNull(created.poll(10, TimeUnit.SECONDS));

        MainActivity next = GameKt.startGame().get();
        // The file's JSON arrives quoted and escaped, so the page receives it as a JavaScript
        // string literal.
        IdleKt.idleUntil("the save", () -> "SaveManager.applyArchive(\"{\\\"level\\\":3}\")".equals(shadowOf(next.webView).getLastEvaluatedJavascript()));
    }
}
