/*
 * Runs one of several deferred actions on whatever thread executes it, chosen by taskType and
 * applied to the target and argument objects cast to the types that branch expects. Branch 0
 * builds and posts a local notification from an Intent's extras. The other branches rethrow a
 * policy violation, forward a pair of objects to a helper, run or enqueue a Runnable, hand over a
 * Bitmap, or deliver a Typeface. A wrong object type for the chosen branch fails with a
 * ClassCastException when it is cast.
 */
package app.background.task

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.activity.G_2
import androidx.activity.o_2
import androidx.appcompat.app.q_2
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.h_2
import channel.ChannelHelper
import channelconfig.ChannelConfigurer
import com.game.myapplication.Notification.NotificationReceiver
import com.taptap.sdk.db.biz.iap.lib2plus.InAppPurchaseBillingClientWrapper
import imaging.BitmapRecycler
import notification.NotificationSpec
import platform.NotificationBuilder
import strictmode.PolicyViolation
import typeface.TypefaceCallback

// taskType selects the action; target and argument are its two inputs.
class TaskRunnable(val taskType: Int, val target: Any, val argument: Any) : Runnable {

    /**
     * Each branch casts target and argument to the types it needs, and any taskType outside 0 to 7
     * falls through to the Typeface delivery branch.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                Log.i("NotificationReceiver", "Executing notification task in background thread")
                val context = target as Context
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Notification channels only exist from API 26, so older devices skip channel
                // setup and post with the channel id alone.
                if (Build.VERSION.SDK_INT >= 26) {
                    val channel = ChannelHelper.createChannel()
                    ChannelHelper.applyLightSettings(channel)
                    ChannelHelper.applyVibrationSettings(channel)
                    ChannelConfigurer.applyDescription(channel)
                    ChannelHelper.applyBadgeSettings(channel)
                    notificationManager.createNotificationChannel(channel)
                }
                val spec = NotificationSpec(context, "hurlclash_channel")
                val notification = spec.notification
                // The small icon is assigned before the color lookup, so a missing push_color
                // resource (getIdentifier returns 0, and getColor then throws) still leaves the
                // icon in place.
                try {
                    notification.icon = context.resources
                        .getIdentifier("white_icon", "drawable", context.packageName)
                    spec.color = context.resources
                        .getColor(context.resources
                            .getIdentifier("push_color", "color", context.packageName))
                } catch (e: Exception) {
                    Log.e("NotificationReceiver", "Failed to set small icon: " + e.message)
                }
                // If decodeResource yields null, largeIcon is set to null; otherwise the bitmap is
                // shrunk through reduceLargeIconSize before it is wrapped.
                try {
                    val bitmap = BitmapFactory.decodeResource(context.resources,
                        context.resources
                            .getIdentifier("push_large_icon", "drawable", context.packageName))
                    val compat: IconCompat?
                    if (bitmap == null) {
                        compat = null
                    } else {
                        val reduced = NotificationSpec.reduceLargeIconSize(spec.context, bitmap)
                        compat = IconCompat.createWithBitmap(reduced)
                    }
                    spec.largeIcon = compat
                } catch (e: Exception) {
                    Log.e("NotificationReceiver", "Failed to set large icon: " + e.message)
                }
                val intent = argument as Intent
                val title = intent.getStringExtra("title")
                val message = intent.getStringExtra("message")
                // A missing notificationId extra falls back to 1, so such notifications replace
                // each other in notify.
                val notificationId = intent.getIntExtra("notificationId", 1)
                spec.contentTitle = NotificationSpec.limitText(title)
                spec.contentText = NotificationSpec.limitText(message)
                notification.`when` = System.currentTimeMillis()
                // FLAG_AUTO_CANCEL removes the notification when the user taps it.
                notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
                var className = ""
                // With no launch intent or component, the !! throws inside this try and className
                // stays empty.
                try {
                    className = context.applicationContext.packageManager
                        .getLaunchIntentForPackage(context.packageName)!!.component!!.className
                } catch (e: Exception) {
                    // No launcher activity: the class lookup below fails and is logged.
                }
                try {
                    // Class.forName on an empty className throws; the catch only logs it, so the
                    // notification is posted without a content intent.
                    val launcherClass: Class<*> = Class.forName(className)
                    val launchIntent = Intent(context.applicationContext, launcherClass)
                    // SINGLE_TOP with CLEAR_TOP brings an existing launcher activity forward
                    // instead of stacking a new copy.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    launchIntent.putExtra("local_notification", title)
                    // The notificationId is the request code, so each id keeps its own
                    // PendingIntent; UPDATE_CURRENT refreshes the extras of an existing one, and
                    // API 31 and above require a mutability flag such as IMMUTABLE.
                    spec.contentIntent = PendingIntent.getActivity(context.applicationContext, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                } catch (e: Exception) {
                    Log.e("NotificationReceiver", "Failed to create pending intent: " + e.message)
                }
                val holder = NotificationBuilder(spec)
                val platformBuilder = holder.platformBuilder
                notificationManager.notify(notificationId, platformBuilder.build())
            }
            1 -> {
                val violation = argument as PolicyViolation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (target as String), violation)
                // PolicyViolation is thrown, so rethrowing it ends this run with that exception
                // after it is logged.
                throw violation
            }
            2 -> o_2.`_access$addObserverForBackInvoker`(target as androidx.fragment.app.E_2, argument as G_2)
            3 -> {
                val runnable = argument as Runnable
                val queue = target as q_2
                try {
                    runnable.run()
                } finally {
                    // In finally, a() is called on the queue even when the runnable throws.
                    queue.a()
                }
            }
            4 -> {
                val executor = target as h_2
                val runnable = argument as Runnable
                // When offer returns false the runnable is not queued, and a() is not reached.
                if (!executor.d.offer(runnable)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                executor.a()
            }
            5 -> com.hihonor.ads.identifier.b_2.a(target as com.hihonor.ads.identifier.b_2, argument as IBinder)
            6 -> InAppPurchaseBillingClientWrapper.a(target as InAppPurchaseBillingClientWrapper, argument as Runnable)
            7 -> {
                val recycler = target as BitmapRecycler
                val bitmap = argument as Bitmap
                // The bitmap goes to the recycler's bitmapConsumer.
                recycler.bitmapConsumer.consume(bitmap)
            }
            else -> (target as TypefaceCallback).deliverTypeface(argument as Typeface)
        }
    }

    /**
     * This constructor ignores the receiver and always builds a notification task (type 0), with
     * the context as target and the intent as argument.
     */
    constructor(receiver: NotificationReceiver, context: Context, intent: Intent) : this(
        0,
        context,
        intent
    )
}
