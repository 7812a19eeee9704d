/*
 * Public entry point for in-app purchases: each call forwards to one TapTapIAPImpl, adding the
 * client id held by TapIAPStarter for product and unfinished-purchase queries. Instances come only
 * from Builder.build, which refuses to create one before TapIAPStarter reports initialization and
 * copies the hardware image setting onto the wrapped implementation.
 */
package com.taptap.payment.iap.api

import android.app.Activity
import com.taptap.payment.iap.impl.TapTapIAPImpl
import com.taptap.payment.iap.initializers.TapIAPStarter
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.exception.TapSdkNotInitializedException

class TapTapIAP private constructor() {
    private val sdk: TapTapIAPImpl = TapTapIAPImpl()

    fun queryProductDetailsAsync(
        params: QueryProductDetailsParams,
        listener: ProductDetailsResponseListener
    ) {
        // The client id is read at each call, not at build time, so it reflects TapIAPStarter's
        // value when the query starts.
        sdk.queryProductDetailsAsync(
            params,
            TapIAPStarter.clientId,
            listener
        )
    }

    fun queryUnfinishedPurchaseAsync(listener: PurchasesResponseListener) {
        sdk.queryUnfinishedPurchaseAsync(TapIAPStarter.clientId, listener)
    }

    fun launchBillingFlow(
        activity: Activity,
        params: BillingFlowParams,
        listener: PurchaseUpdatedListener?
    ): TapPaymentResult {
        // Unlike the async calls, this returns a TapPaymentResult straight away; listener may be
        // null.
        return sdk.launchBillingFlow(activity, params, listener)
    }

    fun finishPurchaseAsync(
        params: FinishPurchaseParams,
        listener: FinishPurchaseResponseListener
    ) {
        sdk.finishPurchaseAsync(params, listener)
    }

    class Builder {
        /**
         * 允许硬件 app to process images 会用用到硬件渲染。
         * 默认是true
         */
        private var allowHardware = true


        fun imageAllowHardware(allowHardware: Boolean = true): Builder {
            this.allowHardware = allowHardware
            return this
        }

        fun build(): TapTapIAP? {
            // Before init, the error is logged with an exception object attached but not thrown,
            // and callers get null.
            if (!TapIAPStarter.hasInited()) {
                TapLogger.loge(
                    TAG, "TapPayment has not been initialized. " +
                            "Please call TapTapSdk.init(context, sdkOptions)",
                    TapSdkNotInitializedException(
                        "TapPayment has not been initialized. " +
                                "Please call TapTapSdk.init(context, sdkOptions)"
                    )
                )
                return null
            }
            val iap = TapTapIAP()
            iap.sdk.allowHardware = allowHardware
            return iap
        }
    }

    companion object {
        var TAG = "TapPayment"

        @JvmStatic
        fun newBuilder(): Builder {
            return Builder()
        }
    }
}
