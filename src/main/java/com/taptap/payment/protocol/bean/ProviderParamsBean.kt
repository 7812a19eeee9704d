/*
 * Groups the provider-specific parameter shapes of a transaction answer under one object. Each
 * shape is decoded by kotlinx.serialization with snake_case keys mapped to camelCase fields, and
 * every field defaults to null.
 */
package com.taptap.payment.protocol.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 交易单返回的服务商参数
 */
object ProviderParamsBean {
    @Serializable
    data class Generic(
        val url: String? = null,
        val error: String? = null,
        @SerialName("auth_code_field")
        val authCodeField: String? = null,
    )

    @Serializable
    data class AlipayCN(
        @SerialName("order_str")
        val orderStr: String? = null,
        @SerialName("order_url")
        val orderUrl: String? = null,
    )

    @Serializable
    data class WechatApp(
        @SerialName("app_id")
        val appId: String? = null,
        @SerialName("partner_id")
        val partnerId: String? = null,
        @SerialName("prepay_id")
        val prepayId: String? = null,
        @SerialName("nonce_str")
        val nonceStr: String? = null,
        val timestamp: String? = null,
        @SerialName("package_value")
        val packageValue: String? = null,
        val sign: String? = null,
        val error: String? = null,
    ) {
        /**
         * True only when all seven fields are non-null and non-empty, with error left unchecked;
         * an empty sign alone makes it false.
         */
        fun dataAvailable(): Boolean = listOf(appId, partnerId, prepayId, nonceStr, timestamp, packageValue, sign)
            .none { it.isNullOrEmpty() }
    }
}
