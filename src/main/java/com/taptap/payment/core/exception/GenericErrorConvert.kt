/*
 * Maps a server error code string to a localized message for the user, registered under the name
 * "generic". explain resolves the text through TapPaymentCoreStarter.getContext() and ignores its
 * context argument, so it returns the raw code until the starter holds a live context.
 */
package com.taptap.payment.core.exception

import android.content.Context
import com.taptap.payment.core.R
import com.taptap.payment.core.initializer.TapPaymentCoreStarter
import com.taptap.payment.protocol.error.IPaymentErrorConvert

/**
 * 通用异常展示错误处理
 */
internal object GenericErrorConvert : IPaymentErrorConvert {
    override fun name(): String = "generic"

    /**
     * 默认捕获
     */
    override fun explain(context: Context?, error: String): String {
        // Four codes share the account-anomaly text, three share the limit-exceeded text and one
        // maps to insufficient balance; any other code gets the generic payment-failed text. If
        // the starter's weak context is null or cleared, the original error string is returned
        // instead.
        return TapPaymentCoreStarter.getContext()?.getString(
            when (error) {
                "PAYMENT_COUNT_EXCEED_LIMIT" -> R.string.payment_error_account_transaction_limit_exceeded
                "USER_PAYMENT_VERIFICATION_FAILED" -> R.string.payment_error_account_anomaly
                "USER_STATUS_ABNORMAL" -> R.string.payment_error_account_anomaly
                "USER_AMOUNT_EXCEED_LIMIT" -> R.string.payment_error_account_transaction_limit_exceeded
                "USER_BALANCE_NOT_ENOUGH" -> R.string.payment_error_balance_is_insufficient
                "RISK_REJECT" -> R.string.payment_error_account_anomaly
                "PAYMENT_AMOUNT_EXCEED_LIMIT" -> R.string.payment_error_account_transaction_limit_exceeded
                "USER_KYC_NOT_QUALIFIED" -> R.string.payment_error_account_anomaly
                else -> R.string.page_purchase_on_payment_failed
            },
        ) ?: error
    }
}
