/*
 * Copies a NotificationSpec into a platform Notification.Builder once, in the constructor. Later
 * changes to the spec do not reach the builder.
 */
package platform;

import android.app.Notification;
import android.os.Build;

import notification.NotificationSpec;

/**
 * 把NotificationSpec转换为系统的Notification.Builder（API 26起带通知渠道）
 */
public class NotificationBuilder {
    public final Notification.Builder platformBuilder;

    public NotificationBuilder(NotificationSpec spec) {
        Notification n = spec.notification;
        // The channel constructor exists only from API 26, so older releases get the builder
        // without a channel.
        platformBuilder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(spec.context, spec.channelId)
                : new Notification.Builder(spec.context);
        // The time, small icon and auto-cancel come from the spec's Notification, and only the
        // auto-cancel bit of its flags is copied. The large icon is passed as a bitmap, or null
        // when unset.
        platformBuilder.setWhen(n.when)
                .setSmallIcon(n.icon)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setContentTitle(spec.contentTitle)
                .setContentText(spec.contentText)
                .setContentIntent(spec.contentIntent)
                .setColor(spec.color)
                .setLargeIcon(spec.largeIcon == null ? null : spec.largeIcon.getBitmap());
    }
}
