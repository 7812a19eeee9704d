/*
 * Runs the Alipay app payment for the activity's order string on the IO dispatcher and sends the
 * outcome back to the activity. A returned result map passes its resultStatus and memo to
 * paramsPayResult. A thrown exception is tracked and returned as a PAYMENT_FAILED
 * PaymentException.
 */
package com.taptap.payment.alipaycn

import com.alipay.sdk.app.PayTask
import com.taptap.payment.protocol.R as PaymentBaseR
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AlipayCNPayCoroutine(payTask: PayTask, activity: AlipayCNNativeActivity) {
    runCatching {
        withContext(Dispatchers.IO) {
            payTask.payV2(activity.orderInfoStr, true)
        }
    }.onSuccess {
        // Clearing the flag first stops AlipayCNReturnCheckCoroutine, which returns null while the
        // flag reads true, from sending a second result.
        activity.shouldExecuteForeground.set(false)
        activity.techTrack?.setPaymentDurationReturnUrlTime()
        activity.paramsPayResult(it["resultStatus"], it["memo"])
    }.onFailure { e ->
        // The pay call threw: report it as a failed payment
        activity.shouldExecuteForeground.set(false)
        activity.techTrack?.setPaymentDurationReturnUrlTime()
        activity.techTrack?.setPaymentDurationEndType(
            "alipay_cn_pay_throw_error",
            e.message ?: ""
        )
        activity.returnResult(
            PaymentException(
                ErrorCode.PAYMENT_FAILED,
                e.message ?: activity.getString(PaymentBaseR.string.page_purchase_on_payment_failed)
            )
        )
    }
}
