/*
 * Startup task that runs after the payment checkout initializer and hands the application context
 * and the configured client id to TapIAPStarter.
 */
package com.taptap.payment.iap.initializers

import android.content.Context
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(dependsOn = ["com.taptap.payment.checkout.initializer.TapPaymentCheckoutInitializer"])
class TapIAPInitializers : InitializeTask {
    override fun execute(context: Context, options: TapTapSdkOptions) {
        TapIAPStarter.init(context.applicationContext, options.clientId)
    }
}
