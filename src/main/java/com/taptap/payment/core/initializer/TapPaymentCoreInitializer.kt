/*
 * Startup task that runs after the login initializer and hands the application context, client ID,
 * a fresh network implementation and an openlog instance to TapPaymentCoreStarter.init. The
 * openlog comes lazily from the OpenLogService found in ServiceManager, so no service lookup
 * happens until execute first reads it.
 */
package com.taptap.payment.core.initializer

import android.content.Context
import com.taptap.payment.core.net.impl.PaymentSDKNetImpl
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(dependsOn = ["com.taptap.sdk.login.LoginInitializeTask"])
class TapPaymentCoreInitializer : InitializeTask {

    init {
        // Referencing the object forces its class initialization before any ServiceManager lookup
        // below runs.
        ServiceManagerComponent
    }

    /**
     * Openlog service implementation
     */
    val coreService by lazy {
        /**
         * 获取内核Openlog实现
         */
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    /**
     * Openlog impl
     */
    private val openLogImpl: ITapOpenlog by lazy {
        coreService.createOpenlog()
    }

    /**
     * The application context is passed so the starter's weak reference never points at an
     * Activity; a second run is ignored by the starter's hasInit check.
     */
    override fun execute(context: Context, options: TapTapSdkOptions) {
        TapPaymentCoreStarter.init(
            context.applicationContext,
            options.clientId,
            PaymentSDKNetImpl(),
            openLogImpl,
        )
    }
}
