/*
 * Wraps an ErrorCode and a message in an exception; the Throwable constructor reuses the cause's
 * message, or an empty one when it is null, and to turns the pair into a TapPaymentResult through
 * ErrorCode.to.
 */
package com.taptap.payment.protocol.error

import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult

class PaymentException(
    val code: ErrorCode,
    message: String,
) : Exception(message) {
    constructor(code: ErrorCode, error: Throwable) : this(code, error.message.orEmpty())

    inline fun <reified T : TapPaymentResult> to(): TapPaymentResult {
        return TapPaymentResult(this.code.to<TapPaymentResponseCode>(), this.message)
    }

    override fun toString(): String {
        return "PaymentException(code=$code, message=$message)"
    }
}
