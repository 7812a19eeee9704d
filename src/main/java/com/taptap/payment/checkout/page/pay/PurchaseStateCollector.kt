/*
 * Hands each emitted purchase status to PurchaseStateUpdateAction, and collectLatest cancels
 * unfinished handling when a newer status arrives.
 */
package com.taptap.payment.checkout.page.pay

import kotlinx.coroutines.flow.collectLatest

internal suspend fun PayPage.collectPurchaseState() {
  viewModel.purchaseStateChangeEvent
    .collectLatest { PurchaseStateUpdateAction(this, null).invoke(it, null) }
}
