/*
 * Queries product details. A list of at most 100 ids is sent as one batch, while a larger list is
 * split into chunks of 100 that are queried concurrently. Chunk results are merged into a single
 * ProductDetailListBean. The first failed chunk fails the whole query, and a 30-second overall
 * limit turns a slow query into a NETWORK_ERROR failure.
 */
package com.taptap.payment.iap.net

import com.taptap.payment.iap.api.bean.ProductDetailInternalBean
import com.taptap.payment.iap.api.bean.ProductDetailListBean
import com.taptap.payment.protocol.bean.AppInfoBean
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import kotlinx.coroutines.withTimeoutOrNull

class QueryProductsContinuation(
    private val productIds: Array<String>,
    private val clientId: String
) {
    suspend fun run(): Result<ProductDetailListBean?> {
        if (productIds.size > 100) {
            val allProducts = arrayListOf<ProductDetailInternalBean>()
            var appInfo: AppInfoBean? = null
            val unavailableProductIds = arrayListOf<String>()

            // withTimeoutOrNull yields null on timeout and cancels the async chunk requests, which
            // run in its scope. For example, 250 ids become chunks of 100, 100 and 50.
            val productResultsDeferreds = withTimeoutOrNull(30 * 1000) {
                QueryProductChunksContinuation(this, productIds
                    .toList()
                    .chunked(100), clientId).run()
            }
            productResultsDeferreds
                ?.forEach {
                    // This returns from run at the first failed chunk, in chunk order, and
                    // discards any products already merged.
                    it.getOrElse { failureResult ->
                        return Result.failure(failureResult)
                    }.run {
                        // The appInfo is taken from the first chunk whose response carries one.
                        if (appInfo == null) {
                            appInfo = this?.appInfo
                        }
                        // A null chunk response adds no products and no unavailable ids.
                        val list: List<ProductDetailInternalBean> = this?.list ?: arrayListOf()
                        allProducts.addAll(list)
                        val unavailableIds: List<String> =
                            this?.unavailableProductIds ?: arrayListOf()
                        unavailableProductIds.addAll(unavailableIds)
                    }
                }
                ?: return Result.failure(
                    PaymentException(
                        ErrorCode.NETWORK_ERROR,
                        "Query products timeout"
                    )
                )

            val product = ProductDetailListBean(
                list = allProducts,
                unavailableProductIds = unavailableProductIds,
                appInfo = appInfo,
            )
            return Result.success(product)
        } else {
            return IAPNet.Products.queryBatch(productIds, clientId)
        }
    }
}
