/*
 * Waits for the view model's delayFinish flag to turn true, then runs PaymentFinishAction for this
 * page.
 */
package com.taptap.payment.checkout.page.pay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal suspend fun PayPage.observeDelayFinish() {
    viewModel
        .delayFinish
        .collectLatest {
            if (it) {
                // The finish action runs on the main thread.
                withContext(Dispatchers.Main) {
                    PaymentFinishAction(this@observeDelayFinish, null).invoke(it, null)
                }
            }
        }
}
