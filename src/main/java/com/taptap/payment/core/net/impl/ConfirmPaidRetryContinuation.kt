/*
 * Wraps the confirm step in PaymentSDKNetImpl.retry so that confirmation can be attempted again
 * while the transaction is still processing.
 */
package com.taptap.payment.core.net.impl

import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import kotlinx.coroutines.CoroutineScope

internal class ConfirmPaidRetryContinuation(
    private val netImpl: PaymentSDKNetImpl,
    private val merchantId: String?,
    private val transactionId: String?,
    private val referenceOrderId: String?
) : suspend (CoroutineScope) -> Result<TapTapTransaction> {

    override suspend fun invoke(scope: CoroutineScope): Result<TapTapTransaction> {
        // ORDER_NOT_APPROVED is the error that ConfirmPaidContinuation returns for a PROCESSING
        // status, so that case is what ties into this retry.
        return this.netImpl.retry(
            ErrorCode.ORDER_NOT_APPROVED,
            ConfirmPaidContinuation(
                netImpl = this.netImpl,
                merchantId = this.merchantId,
                transactionId = this.transactionId,
                referenceOrderId = referenceOrderId
            )
        )
    }
}
