/*
 * Carries a query's transaction id plus optional payment method details, all null by default.
 * tradePaymentParams is a var and can be set after construction.
 */
package com.taptap.payment.core.api.bean

import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.TradeCreationParams

data class TapTapQueryInfoRequestBean(
    val transactionId: String,
    val method: String? = null,
    val methodType: PaymentMethodBean.Type? = null,
    val methodHash: String? = null,
    val methodParams: Any? = null,

    var tradePaymentParams: TradeCreationParams? = null
)
