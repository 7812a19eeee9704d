/*
 * Fetches the order detail through IAPNet.retry, passing ORDER_NOT_APPROVED. That is the code
 * FetchOrderDetailContinuation gives for unknown or pending-payment orders.
 */
package com.taptap.payment.iap.net

import com.taptap.payment.protocol.bean.PurchaseInternalBean
import com.taptap.payment.protocol.error.ErrorCode

class RetryConfirmOrderContinuation(private val orderId: String) {
    suspend fun run(): Result<PurchaseInternalBean> =
        IAPNet.retry(
            ErrorCode.ORDER_NOT_APPROVED,
            FetchOrderDetailContinuation(orderId)::run,
        )
}
