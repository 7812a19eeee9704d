/*
 * Static wrappers, each forwarding to a single Android framework call on the object passed in.
 * They cover notification channel settings, MediaPlayer seeks with an explicit seek mode, autofill
 * importance, canvas clip-out, and building and releasing audio focus requests. Every wrapped
 * platform call needs API level 26 or above, so callers must check the running version first.
 */
package com.taptap.sdk.retrofit2;

import android.app.NotificationChannel;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

public abstract class CompatHelper {
    public static void checkBypassDnd(NotificationChannel channel) {
        channel.canBypassDnd();
    }

    public static void seekToClosest(MediaPlayer player, long seekTime) {
        // seekTime is in milliseconds; SEEK_CLOSEST lands on the frame nearest to it, which may
        // not be a sync frame, while the three methods below move to the nearest, next or previous
        // sync frame.
        player.seekTo(seekTime, MediaPlayer.SEEK_CLOSEST);
    }

    public static void seekToClosestSync(MediaPlayer player, long seekTime) {
        player.seekTo(seekTime, MediaPlayer.SEEK_CLOSEST_SYNC);
    }

    public static void seekToNextSync(MediaPlayer player, long seekTime) {
        player.seekTo(seekTime, MediaPlayer.SEEK_NEXT_SYNC);
    }

    public static void seekToPreviousSync(MediaPlayer player, long seekTime) {
        player.seekTo(seekTime, MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    public static void setBlueLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.BLUE);
    }

    /**
     * important takes one of the View.IMPORTANT_FOR_AUTOFILL_* constants.
     */
    public static void setViewImportantForAutofill(int important, View view) {
        view.setImportantForAutofill(important);
    }

    public static void clipOutCanvasRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    /**
     * The builder methods return the same builder so calls chain. With delayed gain accepted, a
     * focus listener must be set before build(), or build throws IllegalStateException. The
     * request may then come back as AUDIOFOCUS_REQUEST_DELAYED.
     */
    public static AudioFocusRequest.Builder acceptsDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    public static AudioFocusRequest.Builder createTransientFocusBuilder() {
        // Transient gain asks for focus for a short time only, such as a brief sound, rather than
        // indefinitely.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static AudioFocusRequest.Builder willPauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(true);
    }

    public static void abandonFocusRequest(AudioManager mgr, AudioFocusRequest audioFocusRequest) {
        // The request passed here must be the same instance that was used to request focus.
        mgr.abandonAudioFocusRequest(audioFocusRequest);
    }
}
