/*
 * Runs the unfinished-purchase query for one client id and open id on the IO dispatcher and
 * reports the outcome to an optional listener. Each outcome is tracked under the name
 * queryUnfinishedPurchaseAsync with the current session id. On success, each purchase is mapped to
 * its API bean and a non-null list is delivered with OK. On failure, the error is reported,
 * tracked and delivered with a null list.
 */
package com.taptap.payment.iap.impl

import com.taptap.payment.iap.api.PurchasesResponseListener
import com.taptap.payment.iap.entity.toApiBean
import com.taptap.payment.iap.tracker.TapIAPTracker
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.utils.report
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryUnfinishedPurchaseContinuation(
    private val impl: TapTapIAPImpl,
    private val listener: PurchasesResponseListener?,
    private val clientId: String,
    private val openId: String,
) {
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                queryUnfinishedOrdersCoroutine(clientId, openId)
            }.apply {
                // The onSuccess and onFailure handlers run back on the caller's context, because
                // apply only starts after withContext has returned.
                onSuccess {
                    // A null response or null list gives an empty list and a result_count of "0".
                    // Three purchases give "3".
                    val purchasesList = it?.unfinishedPurchaseList?.map { data ->
                        data.toApiBean()
                    }
                    TapIAPTracker.trackSuccess(
                        funcName = "queryUnfinishedPurchaseAsync",
                        sessionId = impl.currentSessionId,
                        params = mapOf(
                            "result_count" to (purchasesList?.size ?: 0).toString()
                        ),
                    )
                    listener?.onQueryPurchasesResponse(
                        result = TapPaymentResult(TapPaymentResponseCode.OK),
                        purchases = purchasesList?.toMutableList() ?: arrayListOf()
                    )
                }

                onFailure {
                    it.report()
                    TapIAPTracker.trackFail(
                        funcName = "queryUnfinishedPurchaseAsync",
                        sessionId = impl.currentSessionId,
                        errorMsg = "onFailure: ${it.message}"
                    )
                    // A PaymentException supplies its own result. Any other throwable becomes
                    // ERROR with its message.
                    if (it is PaymentException) {
                        listener?.onQueryPurchasesResponse(it.to<TapPaymentResult>(), null)
                    } else {
                        listener?.onQueryPurchasesResponse(
                            TapPaymentResult(TapPaymentResponseCode.ERROR, it.message),
                            null
                        )
                    }
                }
            }
        } catch (e: Throwable) {
            // This is reached when the IO call or any callback above throws, including the
            // listener itself. The listener then gets an ERROR result, so it can be called twice
            // for one query.
            e.report()
            TapIAPTracker.trackFail(
                funcName = "queryUnfinishedPurchaseAsync",
                sessionId = impl.currentSessionId,
                errorMsg = "catch exception: ${e.message}"
            )
            listener?.onQueryPurchasesResponse(
                TapPaymentResult(TapPaymentResponseCode.ERROR, e.message),
                null
            )
        }
    }
}
