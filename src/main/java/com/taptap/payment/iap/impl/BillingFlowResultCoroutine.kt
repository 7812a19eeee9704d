/*
 * Fetches an order on the IO dispatcher and reports the outcome to the tracker and to the
 * listener. Success pairs an OK result with the order converted by toApiBean; failure sends an
 * ERROR result with the exception message and no purchase.
 */
package com.taptap.payment.iap.impl

import com.taptap.payment.iap.api.PurchaseUpdatedListener
import com.taptap.payment.iap.entity.toApiBean
import com.taptap.payment.iap.tracker.TapIAPTracker
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun billingFlowResultCoroutine(
    orderId: String?,
    impl: TapTapIAPImpl,
    listener: PurchaseUpdatedListener?
) {
    // A null orderId is fetched and tracked as an empty string; both callbacks run after
    // withContext returns, back on the caller's context.
    withContext(Dispatchers.IO) { orderFetchCoroutine(orderId) }
        .onSuccess { detailInternal ->
            TapIAPTracker.trackSuccess(
                "launchBillingFlow", impl.currentSessionId, mapOf("order_id" to (orderId ?: ""))
            )
            listener?.onPurchaseUpdated(
                TapPaymentResult(TapPaymentResponseCode.OK),
                detailInternal.toApiBean()
            )
        }.onFailure { error ->
            TapIAPTracker.trackFail(
                "launchBillingFlow", impl.currentSessionId, errorMsg = "handelResult onFailure: $error"
            )
            listener?.onPurchaseUpdated(TapPaymentResult(TapPaymentResponseCode.ERROR, error.message), null)
        }
}
