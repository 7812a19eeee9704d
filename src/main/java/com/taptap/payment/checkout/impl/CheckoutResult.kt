package com.taptap.payment.checkout.impl

import android.os.Parcelable
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapTapTransaction
import kotlinx.parcelize.Parcelize

/**
 * extra defaults to empty and no subclass passes it, so any value is set after construction.
 */
sealed class CheckoutResult(var extra: String = ""): Parcelable {

    @Parcelize
    class Failed(
        val tapPaymentResponseCode: TapPaymentResponseCode,
        val debugMessage: String?
    ): CheckoutResult()

    @Parcelize
    class Succeed(
        val tapTapTransaction: TapTapTransaction
    ): CheckoutResult()

    @Parcelize
    class Cancel(): CheckoutResult()
}
