/*
 * Receives payment events for one transaction. Creation always gets a transaction, while success
 * and failure may get null, and failure always carries an exception.
 */
package com.taptap.payment.core.api

import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.PaymentException

/**
 * 支付结果回调
 */
interface TapTapPaymentListener {
    fun onTransactionCreated(transaction: TapTapTransaction)

    fun onSuccess(transaction: TapTapTransaction?)

    fun onFailed(transaction: TapTapTransaction?, exception: PaymentException)
}
