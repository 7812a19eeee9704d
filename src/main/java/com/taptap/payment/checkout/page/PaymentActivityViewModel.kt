/*
 * Carries checkout results from the screen and its pages to a single collector through a
 * non-replaying shared flow, and finishes an activity with a transaction id. It also holds an
 * orientation value.
 */
package com.taptap.payment.checkout.page

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.taptap.payment.checkout.impl.CheckoutResult
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * @Desc Activity 的 ViewModel
 */
class PaymentActivityViewModel : ViewModel() {

    /**
     * Replay 0 means results sent with no active collector are lost. One buffer slot with
     * DROP_OLDEST keeps only the newest pending result when the collector is slow.
     */
    private val _checkoutResultFlow = MutableSharedFlow<CheckoutResult>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    val checkoutResultFlow: SharedFlow<CheckoutResult> = _checkoutResultFlow

    var orientation: Int? = null

    /**
     * Closes the checkout with the given result code and transaction id.
     */
    fun activityResultFinish(activity: Activity, resultCode: Int, transactionId: String) {
        // The id goes under "transaction_id" for the caller of this activity.
        activity.setResult(resultCode, Intent().putExtra("transaction_id", transactionId))
        activity.finish()
    }

    fun sendCheckoutResult(paymentResult: CheckoutResult): Boolean {
        // With this buffer policy, tryEmit never suspends and always reports success.
        return _checkoutResultFlow.tryEmit(paymentResult)
    }

}
