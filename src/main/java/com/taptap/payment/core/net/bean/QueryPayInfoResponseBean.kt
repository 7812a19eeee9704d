package com.taptap.payment.core.net.bean

import com.taptap.payment.protocol.bean.TapTapTransaction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * 查询交易返回结果
 */
@Serializable
data class QueryPayInfoResponseBean(
    val transaction: TapTapTransaction? = null,
    // 支付渠道所需参数
    @SerialName("params")
    val providerParams: JsonElement? = null
)
