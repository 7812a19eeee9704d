// Stand-in for the vendor SDK's foreground/background tracker (outside code, not served): counts
// started activities; 0 -> 1 is foreground, 1 -> 0 background.
package com.taptap.sdk.base.utils.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

interface TapActivityLifecycleCallbacks {
    fun onForeground(context: Context) {}

    fun onBackground(context: Context) {}
}

object TapActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    private val callbacks = CopyOnWriteArrayList<TapActivityLifecycleCallbacks>()
    private var started = 0
    private var application: Application? = null

    fun start(app: Application) {
        if (application !== app) {
            application?.unregisterActivityLifecycleCallbacks(this)
            application = app
            started = 0
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    fun registerActivityLifecycleCallbacks(callback: TapActivityLifecycleCallbacks) {
        callbacks.addIfAbsent(callback)
    }

    fun unregisterActivityLifecycleCallbacks(callback: TapActivityLifecycleCallbacks) {
        callbacks.remove(callback)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) callbacks.forEach { it.onForeground(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) callbacks.forEach { it.onBackground(activity) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
