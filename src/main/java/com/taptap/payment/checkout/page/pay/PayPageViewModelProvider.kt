/*
 * Fetches the page-scoped PayPageViewModel. Later calls reuse the existing instance, so the
 * factory's checkout params count only at first creation.
 */
package com.taptap.payment.checkout.page.pay

import androidx.lifecycle.ViewModelProvider

internal class PayPageViewModelProvider(
  private val page: PayPage,
) : () -> PayPageViewModel {
  override fun invoke(): PayPageViewModel {
    val factory =
      PayPageViewModel.Factory(
        page.checkOutParams,
      )
    return ViewModelProvider(page, factory)
      .get(PayPageViewModel::class.java)
  }
}
