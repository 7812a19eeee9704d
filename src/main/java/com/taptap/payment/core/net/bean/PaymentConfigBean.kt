/*
 * Maps method names to providers. A missing methods key gives an empty map, and is_generic
 * defaults to false.
 */
package com.taptap.payment.core.net.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 支付方式到服务商的映射
 */
@Serializable
data class PaymentConfigBean(
    val methods: Map<String, ProviderInfo> = emptyMap(),
) {
    @Serializable
    data class ProviderInfo(
        val provider: String,
        @SerialName("is_generic")
        val isGeneric: Boolean = false,
    )
}
