/*
 * Sets the description text shown for a notification channel in settings.
 */
package channelconfig;

import android.app.NotificationChannel;

public final class ChannelConfigurer {

    public static void applyDescription(NotificationChannel channel) {
        channel.setDescription("Game notifications");
    }
}
