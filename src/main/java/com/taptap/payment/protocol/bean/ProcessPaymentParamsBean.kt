/*
 * Mutable, all-optional inputs for processing a payment; provider params stay raw JSON, while
 * method params and extra accept any value.
 */
package com.taptap.payment.protocol.bean

import kotlinx.serialization.json.JsonElement

data class ProcessPaymentParamsBean(
    var paymentMethod: String? = null,
    var paymentMethodType: PaymentMethodBean.Type? = null,
    var paymentMethodParams: Any? = null,
    var providerParams: JsonElement? = null,
    var extra: Any? = null
)
