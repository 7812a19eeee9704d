// Stand-in for the vendor SDK's start call (outside code, not served): keeps context and options,
// starts the activity lifecycle tracker and runs the modules' @Initialize tasks, each after the
// tasks it depends on. The list of task classes stands for the registry the vendor's build makes;
// the tasks whose classes are present run.
package com.taptap.sdk.core

import android.app.Application
import android.content.Context
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

object TapTapSdk {
    val tasks = listOf(
        "com.taptap.sdk.login.LoginInitializeTask",
        "com.taptap.sdk.db.DBInitializeTask",
        "com.taptap.payment.core.initializer.TapPaymentCoreInitializer",
        "com.taptap.payment.checkout.initializer.TapPaymentCheckoutInitializer",
        "com.taptap.payment.iap.initializers.TapIAPInitializers",
        "com.taptap.sdk.leaderboard.LeaderboardInitializeTask",
        "com.taptap.sdk.cloudsave.internal.TapCloudSaveInitTask",
        "com.taptap.sdk.compliance.internal.TapComplianceInitTask",
    )

    @Volatile
    var isInitialized = false
        private set

    @JvmStatic
    fun init(context: Context, options: TapTapSdkOptions) {
        TapTapKit.context = context.applicationContext
        TapTapKit.sdkOptions = options
        (context.applicationContext as? Application)?.let { TapActivityLifecycleTracker.start(it) }
        runTasks(context, options, tasks)
        isInitialized = true
    }

    /**
     * Runs the present tasks among [names], and the present tasks they depend on, each once and
     * after its dependencies; returns the names run, in order.
     */
    fun runTasks(context: Context, options: TapTapSdkOptions, names: List<String>): List<String> {
        val seen = HashSet<String>()
        val ran = ArrayList<String>()
        fun run(name: String) {
            if (!seen.add(name)) return
            val cls = runCatching { Class.forName(name) }.getOrNull() ?: return
            cls.getAnnotation(Initialize::class.java)?.dependsOn?.forEach { run(it) }
            (cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance() as InitializeTask)
                .execute(context, options)
            ran += name
        }
        names.forEach { run(it) }
        return ran
    }
}

interface DBService : com.taptap.sdk.servicemanager.ServiceManager.Service {
    fun trackPaymentPurchase(event: TapTapPurchasedEvent)
}

class TapTapPurchasedEvent(
    val productID: String?,
    val transactionID: String?,
    val amount: Double,
    val currency: String?,
    val origin: String?,
    val itemNo: String?,
)
