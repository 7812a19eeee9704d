/*
 * Passes a transaction to the listener's onSuccess. A null transaction throws a
 * NullPointerException.
 */
package com.taptap.payment.core.payments

import com.taptap.payment.core.api.TapTapPaymentListener
import com.taptap.payment.protocol.bean.TapTapTransaction

private fun notifySuccess(listener: TapTapPaymentListener, transaction: TapTapTransaction?) {
    listener.onSuccess(transaction!!)
}
