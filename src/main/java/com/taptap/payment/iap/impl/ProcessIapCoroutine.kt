/*
 * Runs an in-app purchase by first creating an order on the IO dispatcher, then building checkout
 * parameters from that order and the product and opening the checkout screen on the given
 * activity. The order's price is used both as the goods price and as the total, and its id and
 * transactionId link the checkout to that order. Any failure before the checkout opens is tracked
 * and reported to the listener as an error result with no purchase.
 */
package com.taptap.payment.iap.impl

import android.app.Activity

import com.taptap.payment.checkout.api.TapTapCheckOut
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.iap.api.BillingFlowParams
import com.taptap.payment.iap.api.PurchaseUpdatedListener
import com.taptap.payment.iap.api.bean.ProductDetails
import com.taptap.payment.iap.tracker.TapIAPTracker
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.payment.protocol.bean.TapTapGoodsDetail
import com.taptap.payment.protocol.bean.TapTapPriceBean
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.iap.net.IAPNet
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.http.TapHttpException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun processIapCoroutine(
    details: ProductDetails,
    params: BillingFlowParams,
    impl: TapTapIAPImpl,
    listener: PurchaseUpdatedListener?,
    activity: Activity
) {
    withContext(Dispatchers.IO) { createOrderCoroutine(details, params) }
        .onSuccess { response ->
            val price = TapTapPriceBean(
                amount = response.price.amount,
                currency = response.price.currency,
                formatPrice = response.price.formatPrice
            )
            val goods = TapTapGoodsDetail(
                name = details.name,
                description = details.description,
                price = price,
                icon = details.icon
            )
            val extraInfo = params.obfuscatedAccountId ?: ""
            val outParams = TapTapCheckOutParams(
                referenceOrderId = response.id,
                businessType = PaymentBusinessType.IAP,
                merchantId = "",
                goodsDetail = goods,
                extra = extraInfo,
                description = details.description ?: "",
                totalPrice = price,
                transactionId = response.transactionId
            )
            val checkOut = TapTapCheckOut.Builder().params(outParams).build()
            // When build() returns null, the listener gets an error result and the checkout is not
            // opened.
            if (checkOut != null) {
                // On this path the purchase result reaches the listener only through
                // impl.handleResult.
                checkOut.open(activity, ProcessIapCheckResultCallback(impl, response, listener))
            } else {
                TapIAPTracker.trackFail(
                    "launchBillingFlow", impl.currentSessionId, errorMsg = "processIAP TapTapCheckOut is null"
                )
                listener?.onPurchaseUpdated(
                    TapPaymentResult(TapPaymentResponseCode.ERROR, "TapTapCheckOut is null"),
                    null
                )
            }
        }.onFailure {
            TapIAPTracker.trackFail(
                "launchBillingFlow", impl.currentSessionId, errorMsg = "processIAP onFailure: $it"
            )
            // For a server error, the result is first mapped through IAPNet.handleFailedResult. If
            // that yields a PaymentException, its converted result is used; otherwise a generic
            // ERROR with the HTTP exception's message is used. A PaymentException thrown directly
            // is converted the same way, and anything else becomes a generic ERROR.
            var error = when (it) {
                is TapHttpException.ServerError -> (IAPNet.handleFailedResult(it.error) as? PaymentException)?.to<TapPaymentResult>()
                    ?: TapPaymentResult(TapPaymentResponseCode.ERROR, it.message)

                is PaymentException -> it.to<TapPaymentResult>()
                else -> TapPaymentResult(TapPaymentResponseCode.ERROR, it.message)
            }
            TapLogger.d("TapTapIAPImpl ${error.responseCode }, ${error.debugMessage}")
            // On every failure path the listener receives a null purchase.
            listener?.onPurchaseUpdated(error, null)
        }
}
