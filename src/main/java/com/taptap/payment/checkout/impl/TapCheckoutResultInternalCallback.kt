/*
 * Holds a single global slot for the checkout result listener, replaced by each call to the
 * setter.
 */
package com.taptap.payment.checkout.impl

interface TapCheckoutResultInternalCallback {
    fun onResult(checkoutResult: CheckoutResult)
}

/**
 * The callback of the checkout that was opened last.
 */
var tapCheckoutResultCallback: TapCheckoutResultInternalCallback? = null
    private set

/**
 * A later call overwrites the earlier listener, and passing null clears it.
 */
fun setTapCheckoutResultCallback(callback: TapCheckoutResultInternalCallback?) {
    tapCheckoutResultCallback = callback
}
