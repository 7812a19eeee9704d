package com.taptap.sdk.retrofit2;

import android.app.NotificationChannel;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Every call below uses a platform method added in API level 26, so callers must check the SDK
 * version first.
 */
public abstract class CompatHelper {
    public static void checkBypassDnd(NotificationChannel channel) {
        channel.canBypassDnd();
    }

    public static void seekToClosest(MediaPlayer player, long seekTime) {
        // Mode 3 is SEEK_CLOSEST; the 2, 1 and 0 below are SEEK_CLOSEST_SYNC, SEEK_NEXT_SYNC and
        // SEEK_PREVIOUS_SYNC.
        player.seekTo(seekTime, 3);
    }

    public static void seekToClosestSync(MediaPlayer player, long seekTime) {
        player.seekTo(seekTime, 2);
    }

    public static void seekToNextSync(MediaPlayer player, long seekTime) {
        player.seekTo(seekTime, 1);
    }

    public static void seekToPreviousSync(MediaPlayer player, long seekTime) {
        player.seekTo(seekTime, 0);
    }

    public static void setBlueLightColor(NotificationChannel channel) {
        // -16776961 is 0xFF0000FF, opaque blue, the value of Color.BLUE.
        channel.setLightColor(-16776961);
    }

    public static void setViewImportantForAutofill(int important, View view) {
        view.setImportantForAutofill(important);
    }

    public static void clipOutCanvasRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static AudioFocusRequest.Builder acceptsDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    public static AudioFocusRequest.Builder createTransientFocusBuilder() {
        // Focus gain 2 is AUDIOFOCUS_GAIN_TRANSIENT.
        return new AudioFocusRequest.Builder(2);
    }

    public static AudioFocusRequest.Builder willPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(true);
    }

    public static void abandonFocusRequest(AudioManager mgr, AudioFocusRequest audioFocusRequest) {
        mgr.abandonAudioFocusRequest(audioFocusRequest);
    }
}
