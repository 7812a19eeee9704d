/*
 * Handles taps in the checkout list. Choosing a payment channel moves the single selection on
 * CheckOutPage and repaints the old and new rows, and tapping the view-all row replaces it with
 * the channels it was hiding.
 */
package com.taptap.payment.checkout.page.checkout

import android.view.View
import com.taptap.payment.checkout.net.entity.PaymentMethodWrapper
import com.taptap.payment.checkout.net.entity.PaymentViewAllChannelEntity
import com.taptap.payment.checkout.page.checkout.adapter.PaymentMethodAdapter
import com.taptap.payment.checkout.track.CheckOutBusinessTrack

class PaymentMethodItemClickListener(private val page: CheckOutPage) :
    PaymentMethodAdapter.OnItemClickListener {
    override fun onPaymentChannelClick(
        view: View,
        paymentMethodWrapper: PaymentMethodWrapper,
        position: Int
    ) {
        // Do nothing if the click position/payment not valid
        if (position < 0 || !paymentMethodWrapper.enabled || page.currentSelectedPaymentMethod == paymentMethodWrapper) return
        CheckOutBusinessTrack.CheckoutPage.clickPaymentMethod(
            paymentMethodWrapper.paymentMethod.method
        )
        page.apply {
            // The previous selection is stored before updateCurrentPaymentMethod overwrites it, so
            // its row can be unchecked.
            lastSelectedPaymentMethod = currentSelectedPaymentMethod
            // change the current selected payment
            updateCurrentPaymentMethod(paymentMethodWrapper)
            // update last selected payment item view display
            lastSelectedPaymentMethod?.let { old ->
                val oldPos = paymentMethodAdapter.dataList.indexOf(old).takeIf { index -> index >= 0 }
                oldPos?.let {
                    old.selected = false
                    paymentMethodAdapter.notifyPaymentChannelCheck(it, old)
                }
            }
            // update current selected payment item view display
            paymentMethodWrapper.selected = true
            paymentMethodAdapter.notifyPaymentChannelCheck(position, paymentMethodWrapper)
            paymentDetailsView?.smoothScrollToPosition(position)
        }
    }

    override fun onViewAllPaymentChannelClick(
        view: View,
        paymentViewAllChannelEntity: PaymentViewAllChannelEntity,
        position: Int
    ) {
        if (position < 0) return
        CheckOutBusinessTrack.CheckoutPage.clickPaymentMethod("view_all_payment_methods")
        val additionalMethodsWrapper = paymentViewAllChannelEntity.hideChannels
        // remove view all channels item
        page.paymentMethodAdapter.dataList.removeAt(position)
        // expose all channels
        page.paymentMethodAdapter.dataList.addAll(additionalMethodsWrapper)
        // A full refresh is used because one row was removed and several were added in one step.
        page.paymentMethodAdapter.notifyDataSetChanged()
        page.paymentDetailsView?.scrollToPosition(position)
    }
}
