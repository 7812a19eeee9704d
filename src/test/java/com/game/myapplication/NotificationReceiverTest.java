/*
 * Calls NotificationReceiver.onReceive directly with title, message and notificationId extras,
 * then inspects the notification through Robolectric's NotificationManager shadow. It checks that
 * the channel is created and used, the title and text, the small icon taken from the drawable
 * named white_icon, a large icon and auto-cancel. It also checks that the content intent opens
 * MainActivity with the title in the local_notification extra.
 */
package com.game.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.game.myapplication.Notification.NotificationReceiver;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    @Test
    public void broadcastPostsTheNotificationThatOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getReceiverInfo throws NameNotFoundException for a receiver the manifest does not
        // declare, so the test fails unless it is declared.
        app.getPackageManager().getReceiverInfo(new ComponentName(app, NotificationReceiver.class), 0);
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class)
                .putExtra("title", "Energy full").putExtra("message", "Come back and play").putExtra("notificationId", 7));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times 20 ms, about two seconds, since the notification may be posted
        // after onReceive returns.
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(7) == null; i++) Thread.sleep(20);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("hurlclash_channel", posted.getChannelId());
        assertNotNull(manager.getNotificationChannel("hurlclash_channel"));
        assertEquals("Energy full", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back and play", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getResources().getIdentifier("white_icon", "drawable", app.getPackageName()), posted.icon);
        assertNotNull(posted.getLargeIcon());
        // Bit test on flags: auto-cancel removes the notification when it is tapped.
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent returns the Intent that the content PendingIntent was created from.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Energy full", open.getStringExtra("local_notification"));
    }
}
