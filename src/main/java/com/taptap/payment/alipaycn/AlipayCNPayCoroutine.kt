package com.taptap.payment.alipaycn

import com.alipay.sdk.app.PayTask
import com.taptap.payment.protocol.R as PaymentBaseR
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AlipayCNPayCoroutine(payTask: PayTask, self: AlipayCNNativeActivity) {
    runCatching {
        // The pay call runs on IO, off the main thread.
        withContext(Dispatchers.IO) {
            payTask.payV2(self.orderInfoStr, true)
        }
    }.onSuccess {
        // Clearing the flag first stops the delayed return check from also reporting.
        self.shouldExecuteForeground.set(false)
        self.techTrack?.setPaymentDurationReturnUrlTime()
        self.paramsPayResult(it["resultStatus"], it["memo"])
    }.onFailure { e ->
        // The pay call threw: report it as a failed payment
        self.shouldExecuteForeground.set(false)
        self.techTrack?.setPaymentDurationReturnUrlTime()
        self.techTrack?.setPaymentDurationEndType(
            "alipay_cn_pay_throw_error",
            e.message ?: ""
        )
        // Any thrown error becomes PAYMENT_FAILED, with its message when present.
        self.returnResult(
            PaymentException(
                ErrorCode.PAYMENT_FAILED,
                e.message ?: self.getString(PaymentBaseR.string.page_purchase_on_payment_failed)
            )
        )
    }
}
