package com.taptap.payment.core.api.bean

import android.app.Activity
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.TapTapPriceBean

/**
 * 支付参数
 *
 * @param method 支付渠道
 * @param methodType 支付渠道类型
 * @param methodHash 支付渠道 Hash
 * @param methodParams 支付渠道参数
 * @param type 业务类型
 * @param price 商品价格信息
 * @param description 商品描述
 * @param extra 附加参数
 */
data class TapTapPayInfoBean(
    val activity: Activity,
    val merchantId: String? = null,
    val referenceOrderId: String,
    val type: PaymentBusinessType,
    val method: String,
    val methodType: PaymentMethodBean.Type,
    val methodHash: String?,
    val methodParams: Any?,
    val price: TapTapPriceBean,
    val description: String?,
    val extra: String?
)
