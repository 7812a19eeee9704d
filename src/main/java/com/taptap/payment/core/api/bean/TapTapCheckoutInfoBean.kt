/*
 * Holds the inputs of a checkout request and turns them into the general pay-info form used for
 * payment. The turn-around fixes the payment method type to checkout payment and leaves the method
 * hash and method params empty.
 */
package com.taptap.payment.core.api.bean

import android.app.Activity
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.TapTapPriceBean

/**
 * Checkout 请求参数
 *
 * @param type 业务类型
 * @param method 支付渠道
 * @param price 商品价格信息
 * @param description 商品描述
 * @param extra 附加参数
 */
data class TapTapCheckoutInfoBean(
    val activity: Activity,
    val merchantId: String? = null,
    val referenceOrderId: String,
    val type: PaymentBusinessType,
    val method: String,
    val price: TapTapPriceBean,
    val description: String?,
    val extra: String?
) {

    /**
     * Copies every field of this bean unchanged into a TapTapPayInfoBean. Only methodType,
     * methodHash and methodParams are set here, because this bean has no such fields.
     */
    fun toPayInfo(): TapTapPayInfoBean {
        return TapTapPayInfoBean(
            activity = activity,
            merchantId = merchantId,
            referenceOrderId = referenceOrderId,
            type = type,
            method = method,
            methodType = PaymentMethodBean.Type.CHECKOUT_PAYMENT,
            methodHash = null,
            methodParams = null,
            price = price,
            description = description,
            extra = extra
        )
    }
}
