/*
 * Static helpers around notification channels and related platform calls. Most wrap a single
 * framework call with fixed arguments, and ensureChannels does nothing.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

public abstract class NotificationChannels {

   public static void startForegroundCompat(Context appContext, Intent intent) {
       // startForegroundService exists from API 26, and the started service must call
       // startForeground soon after or the system stops it.
       appContext.startForegroundService(intent);
   }

   public static NotificationChannel createChannel(int importance, String id) {
      // The caller's id becomes the channel id, while the display name is fixed.
      return new NotificationChannel(id, "com.luck.picture.lib", importance);
   }

   public static NotificationChannel createDownloadChannel() {
      return new NotificationChannel("111111", "channel_appdownloader", NotificationManager.IMPORTANCE_DEFAULT);
   }

   public static void ensureChannels() {
   }

   public static void hideBadge(NotificationChannel channel) {
      channel.setShowBadge(false);
   }

   public static void setPrivateLockscreenVisibility(NotificationChannel channel) {
      channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
   }

   public static void silenceChannel(NotificationChannel channel) {
      // Passing null for both the sound and its attributes makes the channel play no sound.
      channel.setSound(null, null);
   }

   public static void waitForProcess(Process workerProcess, TimeUnit timeunit) throws InterruptedException {
      // With TimeUnit.MILLISECONDS this waits up to 3 seconds. On timeout the process is left
      // running and the boolean result is dropped.
      workerProcess.waitFor(3000L, timeunit);
   }
}
