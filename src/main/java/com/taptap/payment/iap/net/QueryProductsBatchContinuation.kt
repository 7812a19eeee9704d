/*
 * Sends one batch query for the given product ids, converted to an array, and returns its result
 * unchanged.
 */
package com.taptap.payment.iap.net

import com.taptap.payment.iap.api.bean.ProductDetailListBean

class QueryProductsBatchContinuation(val productIds: List<String>,val clientId: String) {
    suspend fun run(): Result<ProductDetailListBean?> {
        return IAPNet.Products.queryBatch(productIds.toTypedArray(),clientId)
    }
}
