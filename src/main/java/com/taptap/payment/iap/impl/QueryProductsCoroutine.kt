package com.taptap.payment.iap.impl

import com.taptap.payment.iap.api.bean.ProductDetailListBean
import com.taptap.payment.iap.net.IAPNet

internal suspend fun queryProductsCoroutine(productIds: Array<String>, queryType: String?) : Result<ProductDetailListBean?> {
    // productIds and queryType are passed through unchanged.
    return IAPNet.Products.query(productIds, queryType)
}
