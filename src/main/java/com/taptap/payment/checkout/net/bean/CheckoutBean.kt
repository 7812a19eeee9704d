package com.taptap.payment.checkout.net.bean

import com.taptap.payment.protocol.bean.AppInfoBean
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.RegionBean
import com.taptap.payment.protocol.bean.TapTapGoodsDetail
import com.taptap.payment.protocol.bean.TapTapPriceBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer of /checkout/v1/payments: the product and the methods the user may pay with.
 */
@Serializable
data class CheckoutBean(
    val region: RegionBean = RegionBean(),
    val app: AppInfoBean = AppInfoBean(),
    @SerialName("goods_detail")
    val goodsDetail: TapTapGoodsDetail? = null,
    val price: TapTapPriceBean = TapTapPriceBean(),
    @SerialName("payment_methods")
    val paymentMethods: List<PaymentMethodBean> = emptyList(),
    @SerialName("other_payment_methods")
    val otherPaymentMethods: List<PaymentMethodBean> = emptyList(),
    @SerialName("last_used_method")
    val lastUsedMethod: String? = null,
)
