/*
 * Holds a single internal listener slot, which stays null until it is assigned.
 */
package com.taptap.payment.core.payments

/**
 * GenericActivity 把支付结果交给 GenericPayment：null 表示完成，否则为错误
 */
internal interface GenericResultInternalCallback {
    fun onResult(t: Throwable?)
}

internal var genericResultCallback: GenericResultInternalCallback? = null
