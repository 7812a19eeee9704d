/*
 * Decodes a list of providers with their params; Params declares no properties, so no parameter
 * values are kept from it.
 */
package com.taptap.payment.protocol.bean

import kotlinx.serialization.Serializable

/**
 * 各支付服务商的参数列表
 */
@Serializable
data class ProviderParamsListBean(
    val list: List<ProviderParamsBean>? = null,
) {
    @Serializable
    data class ProviderParamsBean(
        val provider: String = "",
        val params: Params = Params(),
    ) {
        @Serializable
        class Params
    }
}
