/*
 * Builds a high-importance notification channel and turns on lights, vibration and badges. These
 * settings count only if they are applied before the channel is registered with
 * NotificationManager.
 */
package channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * 本地通知的渠道（API 26起）
 */
public final class ChannelHelper {

    public static NotificationChannel createChannel() {
        return new NotificationChannel("hurlclash_channel", "Notifications", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void applyLightSettings(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void applyVibrationSettings(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void applyBadgeSettings(NotificationChannel channel) {
        channel.setShowBadge(true);
    }
}
