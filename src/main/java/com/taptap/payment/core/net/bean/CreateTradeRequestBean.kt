/*
 * Holds the request body for creating a trade: merchant, order reference, business type, payment
 * method, price and optional device, description, extra and return-URL data. The secondary
 * constructor builds it from a pay info bean plus trade creation parameters.
 */
package com.taptap.payment.core.net.bean

import com.taptap.payment.core.api.bean.TapTapPayInfoBean
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.TapTapPriceBean
import com.taptap.payment.protocol.bean.TradeCreationParams

/**
 * @Description 创建交易请求体
 */
data class CreateTradeRequestBean(
    val merchantId: String?,
    val referenceOrderId: String,
    val type: PaymentBusinessType,
    val method: String,
    val methodType: String,
    // 支付方式hash值
    val methodHash: String? = null,
    // 交易金额
    val price: TapTapPriceBean,
    val deviceData: String? = null,

    // 描述
    val description: String? = null,
    // 额外数据
    val extra: String? = null,
    // 支付完成后的返回地址
    val paramsReturnUrl: String? = null,
) {
    /**
     * Takes deviceData and the return URL from createParams and every other field from payInfo.
     * The method type is kept as the string from its name property.
     */
    constructor(
        payInfo: TapTapPayInfoBean,
        createParams: TradeCreationParams
    ) : this(
        merchantId = payInfo.merchantId,
        referenceOrderId = payInfo.referenceOrderId,
        type = payInfo.type,
        method = payInfo.method,
        methodType = payInfo.methodType.name,
        methodHash = payInfo.methodHash,
        price = payInfo.price,
        deviceData = createParams.deviceData,
        description = payInfo.description,
        extra = payInfo.extra,
        paramsReturnUrl = createParams.returnUrl
    )
}
