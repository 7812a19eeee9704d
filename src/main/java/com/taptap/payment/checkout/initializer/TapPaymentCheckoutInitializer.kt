/*
 * Registers a startup task that runs after the payment core initializer and hands the checkout
 * starter the app context, client id and region taken from the SDK options.
 */
package com.taptap.payment.checkout.initializer

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

/**
 * Starts the checkout module once the payment core has been initialized.
 */
@Initialize(dependsOn = ["com.taptap.payment.core.initializer.TapPaymentCoreInitializer"])
class TapPaymentCheckoutInitializer : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        // The application context is passed rather than the given context, so the starter never
        // holds a shorter-lived context.
        TapCheckoutStarter.init(
            context = context.applicationContext,
            clientId = options.clientId,
            clientRegion = options.region,
        )
    }
}
