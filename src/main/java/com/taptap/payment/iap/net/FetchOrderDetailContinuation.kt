/*
 * Fetches one order's detail from /order/v1/detail with no retry and turns its state into a
 * result. PAID or COMPLETED succeed with the bean. UNKNOWN or PAYMENT_PENDING fail with
 * ORDER_NOT_APPROVED. Any other state fails with ORDER_VERIFY_ERROR, naming the state code. A
 * failed HTTP call passes through map unchanged.
 */
package com.taptap.payment.iap.net

import com.taptap.payment.protocol.bean.PurchaseInternalBean
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry

class FetchOrderDetailContinuation(private val orderId: String) {
    suspend fun run(): Result<PurchaseInternalBean> {
        val path = "/order/v1/detail"
        val param = IAPNet.httpClient.get(path)
            .addQuery("order_id", orderId)
        val call = TapHttpCall(
            param,
            TapHttpParser.SdkDefaultParser(OrderDetailCallback(), OrderDetailDataParser),
            TapHttpRetry.NoneRetry(),
        )
        // Each return inside the inline map lambda leaves run directly. The function therefore
        // returns the Result built in each branch rather than one wrapped again by map.
        return call.enqueueResult().map { purchaseInternalBean ->
            when (purchaseInternalBean.state) {
                PurchaseInternalBean.State.PAID,
                PurchaseInternalBean.State.COMPLETED,
                -> return Result.success(purchaseInternalBean)

                // ORDER_NOT_APPROVED is the code that RetryConfirmOrderContinuation passes to
                // IAPNet.retry.
                PurchaseInternalBean.State.UNKNOWN,
                PurchaseInternalBean.State.PAYMENT_PENDING,
                -> return Result.failure(
                    PaymentException(
                        ErrorCode.ORDER_NOT_APPROVED,
                        "Confirm Purchase didn't Pay "
                    )
                )

                else -> return Result.failure(
                    PaymentException(
                        ErrorCode.ORDER_VERIFY_ERROR,
                        "Confirm Purchase status error, status:" + purchaseInternalBean.state.code
                    )
                )
            }
        }
    }
}
