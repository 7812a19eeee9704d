/*
 * Queries all chunks of product ids concurrently, starting one async batch request per chunk in
 * the given scope. It returns their results in the same order as the chunks.
 */
package com.taptap.payment.iap.net

import com.taptap.payment.iap.api.bean.ProductDetailListBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class QueryProductChunksContinuation(
    val scope: CoroutineScope,
    private val productIdChunks: List<List<String>>,
    private val clientId: String
) {
    suspend fun run(): List<Result<ProductDetailListBean?>> {
        return productIdChunks
            .map { chunk ->
                scope.async {
                    QueryProductsBatchContinuation(chunk, clientId).run()
                }
            }.awaitAll()
    }
}
