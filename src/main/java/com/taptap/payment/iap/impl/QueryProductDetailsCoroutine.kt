/*
 * Queries product details on the IO dispatcher and sends the listener exactly one callback. On
 * success it passes the converted product list and the unavailable ids; on failure it passes an
 * error result and null lists. Each outcome is also sent to the tracker, and on failure the error
 * is passed to report() first.
 */
package com.taptap.payment.iap.impl

import com.taptap.payment.iap.api.ProductDetailsResponseListener
import com.taptap.payment.iap.entity.toApiBean
import com.taptap.payment.iap.tracker.TapIAPTracker
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.utils.report

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun queryProductDetailsCoroutine(
    productIds: Array<String>,
    clientId: String?,
    impl: TapTapIAPImpl,
    listener: ProductDetailsResponseListener?
) {
    withContext(Dispatchers.IO) { queryProductsCoroutine(productIds, clientId) }
        .onSuccess { listBean ->
            val list = listBean?.list?.map {
                // Each product is given the app's icon url, which is null if appInfo or its icon
                // is absent; a null response or a null list gives an empty list.
                val icon = listBean.appInfo?.icon?.url
                it.toApiBean(icon)
            } ?: emptyList()
            // result_count counts the converted products, so three products give "3"; unavailable
            // ids are not counted.
            TapIAPTracker.trackSuccess(
                "queryProductDetailsAsync",
                impl.currentSessionId,
                mapOf("result_count" to list.size.toString())
            )
            listener?.onProductDetailsResponse(
                TapPaymentResult(TapPaymentResponseCode.OK),
                list,
                listBean?.unavailableProductIds ?: emptyList()
            )
        }.onFailure { error ->
            error.report()
            TapIAPTracker.trackFail(
                "queryProductDetailsAsync",
                impl.currentSessionId,
                errorMsg = "onFailure: $error"
            )
            if (error is PaymentException) {
                listener?.onProductDetailsResponse(error.to<TapPaymentResult>(), null, null)
            } else {
                listener?.onProductDetailsResponse(
                    TapPaymentResult(
                        TapPaymentResponseCode.ERROR,
                        error.message
                    ), null, null
                )
            }
        }
}
