/*
 * Drives the checkout page's views from the view model's state flow. Loading and Failed switch the
 * loading widget, and Success hands a list to showContent. collectLatest drops the handling of a
 * state once a newer one arrives, and collect suspends until its coroutine is cancelled.
 */
package com.taptap.payment.checkout.page.checkout

import com.taptap.payment.checkout.page.widget.LoadingWidget
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.utils.report
import kotlinx.coroutines.flow.collectLatest

internal class PageStateCollector(private val page: CheckOutPage) {

    suspend fun collect() = with(page) {
        viewModel.pageSate.collectLatest {
            when (it) {
                is CheckOutPageViewModel.UIState.Failed -> {
                    it.error.report()
                    loadingWidget?.switchState(LoadingWidget.PageState.Failed)
                    // A network error only shows the failed widget, while other payment errors
                    // also go to purchaseError.
                    if (it.error is PaymentException && it.error.code != ErrorCode.NETWORK_ERROR) {
                        purchaseError(it.error)
                    }
                }
                is CheckOutPageViewModel.UIState.Loading -> {
                    loadingWidget?.switchState(LoadingWidget.PageState.Loading)
                }
                is CheckOutPageViewModel.UIState.Success -> {
                    showContent(viewModel.savedRestoreData.takeIf { it.isNotEmpty() } ?: it.data)
                }
            }
        }
    }

}
