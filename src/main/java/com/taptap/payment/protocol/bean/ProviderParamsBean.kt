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
}
