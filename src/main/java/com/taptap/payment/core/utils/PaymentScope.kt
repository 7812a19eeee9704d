/*
 * Holds the coroutine scope for payments, which must be set before it is read.
 */
package com.taptap.payment.core.utils

import kotlinx.coroutines.CoroutineScope

private var scope: CoroutineScope? = null

/**
 * 支付协程作用域，由 PaymentCoroutineScope.init 设置
 */
val paymentScope: CoroutineScope
    get() = scope ?: throw IllegalStateException("TapPaymentCoreStarter not init")

fun setPaymentScope(paymentScope: CoroutineScope) {
    scope = paymentScope
}
