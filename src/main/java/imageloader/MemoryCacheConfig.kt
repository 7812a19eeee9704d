/*
 * Collects the settings used to build the image loader: the application context, default image
 * options, a listener registry, and flags that enable weak and strong references. It also holds
 * the share of the app's memory class to give the memory cache, chosen once in init.
 */
package imageloader

import android.app.ActivityManager
import android.content.Context
import androidx.core.content.ContextCompat
import request.ImageOptions
import support.ListenerRegistry

class MemoryCacheConfig(context: Context) {
    /**
     * Stores the application context rather than the one passed in, so the config does not hold on
     * to a shorter-lived context.
     */
    val context: Context = context.applicationContext
    val defaults: ImageOptions = ImageOptions.DEFAULT
    val memoryCachePercent: Double
    val eventListenerFactory: ListenerRegistry = ListenerRegistry()
    val strongReferencesEnabled: Boolean = true
    val weakReferencesEnabled: Boolean = true
    
    init {
        // Calculate memory cache percentage based on whether the device is low on RAM
        memoryCachePercent = try {
            val activityManager = ContextCompat.getSystemService(this.context, ActivityManager::class.java)
                ?: throw IllegalStateException(
                    "System service of type " + ActivityManager::class.java + " was not found."
                )
            // Low-RAM devices get 15% of the memory class and all others 20%.
            if (activityManager.isLowRamDevice) 0.15 else 0.20
        } catch (e: Exception) {
            // A missing service or any other exception falls back to the non-low-RAM share.
            0.20 // Default to 20% if we can't detect
        }
    }
}
