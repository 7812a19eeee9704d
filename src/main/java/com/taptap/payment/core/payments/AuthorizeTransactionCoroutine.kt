/*
 * Sends the activity's order and auth code to the server to confirm the purchase, then returns the
 * outcome to the activity on the main thread. A failure is also tracked as a confirm error.
 */
package com.taptap.payment.core.payments

import com.taptap.payment.core.net.impl.PaymentNetProxy
import com.taptap.payment.protocol.track.TapPaymentTechnologyTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GenericActivity.authorizeTransaction(authCode: String) {
    TapPaymentTechnologyTrack.PaymentDuration.confirmPurchaseRequestTime()
    // A null orderId is still sent, as an empty string.
    PaymentNetProxy.authorize(
        orderId ?: "",
        authCode
    ).onFailure {
        TapPaymentTechnologyTrack.PaymentDuration.endType("confirm_error", it.message ?: "")
        withContext(Dispatchers.Main) {
            returnResult(it)
        }
    }.onSuccess {
        withContext(Dispatchers.Main) {
            returnResult()
        }
    }
}
