package com.game.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.bridge.AdBridge;
import app.webbridge.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsPageAndRegistersBridges() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(MainActivity.GAME_URL, web.getLastLoadedUrl());
        assertSame(JsBridge.getInstance(), web.getJavascriptInterface("JsBridge"));
        assertSame(AdBridge.instance, web.getJavascriptInterface("AdBridge"));
        assertSame(activity, JsBridge.activity);
    }
}
