package com.taptap.payment.iap.impl

import com.taptap.payment.iap.api.bean.ProductDetailListBean
import com.taptap.payment.iap.net.IAPNet

internal suspend fun queryProductsCoroutine(productIds: Array<String>, clientId: String?) : Result<ProductDetailListBean?> {
    // productIds and clientId are passed through unchanged.
    return IAPNet.Products.query(productIds, clientId)
}
