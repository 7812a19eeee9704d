package com.taptap.payment.checkout.page.pay

import viewmodel.DeviceIdHolder

internal class PayPageViewModelProvider(
  private val page: PayPage,
) : () -> PayPageViewModel {
  override fun invoke(): PayPageViewModel {
    // The checkout params are read from the page on each call and reach the view model through the
    // factory.
    val factory =
      PayPageViewModel.Factory(
        page.checkOutParams,
      )
    return DeviceIdHolder(page, factory)
      .get(PayPageViewModel::class.java)
  }
}
