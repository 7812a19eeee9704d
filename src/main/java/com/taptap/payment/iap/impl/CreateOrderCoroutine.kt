package com.taptap.payment.iap.impl

import com.taptap.payment.checkout.net.bean.CreateOrderRequestBean
import com.taptap.payment.iap.api.BillingFlowParams
import com.taptap.payment.iap.api.bean.ProductDetails
import com.taptap.payment.iap.net.IAPNet
import com.taptap.payment.protocol.bean.PurchaseInternalBean

// 调用收银台之前先去创建订单~
internal suspend fun createOrderCoroutine(
    productDetails: ProductDetails,
    params: BillingFlowParams
): Result<PurchaseInternalBean> {
    // A missing productId is sent as an empty string.
    val requestBody = CreateOrderRequestBean(
        productDetails.productId ?: "",
        obfuscatedAccountId = params.obfuscatedAccountId
    )
    return IAPNet.Orders.create(requestBody)
}
