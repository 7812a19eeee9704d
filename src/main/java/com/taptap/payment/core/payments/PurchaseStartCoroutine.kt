/*
 * Records the confirm-purchase request time, then returns a null result to the activity on the
 * main thread.
 */
package com.taptap.payment.core.payments

import com.taptap.payment.protocol.track.TapPaymentTechnologyTrack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun GenericActivity.purchaseStart() {
    TapPaymentTechnologyTrack.PaymentDuration.confirmPurchaseRequestTime()
    withContext(Dispatchers.Main) {
        returnResult(null)
    }
}
