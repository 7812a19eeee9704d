/*
 * Lets callers test card methods and get the card-entry widget; the widget may be null.
 */
package com.taptap.payment.protocol

/**
 * The card payment module: which methods are card methods, and the card-entry widget.
 */
interface IStripeCapacity {
    fun isStripePaymentMethod(method: String?): Boolean

    fun getNewCreditCardWidget(): INewCreditCardWidget?
}
