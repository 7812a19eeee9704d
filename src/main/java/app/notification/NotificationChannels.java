package app.notification;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

public abstract class NotificationChannels {

   /**
    * Requires API 26 or later. The started service must call startForeground shortly after, or the
    * system stops it.
    */
   public static void startForegroundCompat(Context appContext, Intent intent) {
       appContext.startForegroundService(intent);
   }

   public static NotificationChannel createChannel(int importance, String id) {
      return new NotificationChannel(id, "com.luck.picture.lib", importance);
   }

   public static NotificationChannel createDownloadChannel() {
      // Importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
      return new NotificationChannel("111111", "channel_appdownloader", 3);
   }

   public static void ensureChannels() {
   }

   public static void hideBadge(NotificationChannel s) {
      s.setShowBadge(false);
   }

   public static void setPublicLockscreenVisibility(NotificationChannel lo) {
      // Visibility 0 is Notification.VISIBILITY_PRIVATE.
      lo.setLockscreenVisibility(0);
   }

   public static void silenceChannel(NotificationChannel feedIntent) {
      // Null sound and attributes silence the channel. This only takes effect before the channel
      // is registered.
      feedIntent.setSound((Uri)null, (AudioAttributes)null);
   }

   public static void waitForProcess(Process workerProcess, TimeUnit timeunit) throws InterruptedException {
      // Waits at most 3000 of the given unit and ignores whether the process exited.
      workerProcess.waitFor(3000L, timeunit);
   }
}
