package com.taptap.payment.core.net.bean

import com.taptap.payment.protocol.bean.TapTapTransaction
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * @Description 创建交易返回结果
 */
@Serializable
data class CreateTradeResponseBean(
    val transaction: TapTapTransaction,
    // 支付渠道所需参数
    @SerialName("params")
    val providerParams: JsonElement? = null
)
