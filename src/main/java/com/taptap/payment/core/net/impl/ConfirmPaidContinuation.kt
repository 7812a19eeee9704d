/*
 * Confirms payment of one transaction and turns the server's answer into success or a typed
 * failure. It builds a JSON body holding only the non-blank identifiers and posts it to the
 * confirm endpoint. A network or call failure passes through as is. A successful response is then
 * judged by its transaction status, so only SUCCESS reaches the caller as success.
 */
package com.taptap.payment.core.net.impl

import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import org.json.JSONObject

internal class ConfirmPaidContinuation(
    private val netImpl: PaymentSDKNetImpl,
    private val merchantId: String?,
    private val transactionId: String?,
    private val referenceOrderId: String?
) : suspend () -> Result<TapTapTransaction> {

    override suspend fun invoke(): Result<TapTapTransaction> {
        val response = with(this.netImpl) {
            this.httpClient.postJson("/checkout/v1/confirm")
                .addBody(JSONObject().apply {
                    // Blank or null identifiers are skipped here, unlike authorize, which always
                    // calls put; the server receives whichever of the three ids are present.
                    if (!this@ConfirmPaidContinuation.merchantId.isNullOrBlank()) {
                        this.put("merchant_id", this@ConfirmPaidContinuation.merchantId)
                    }
                    if (!this@ConfirmPaidContinuation.transactionId.isNullOrBlank()) {
                        this.put("transaction_id", this@ConfirmPaidContinuation.transactionId)
                    }
                    if (!this@ConfirmPaidContinuation.referenceOrderId.isNullOrBlank()) {
                        this.put("reference_order_id", this@ConfirmPaidContinuation.referenceOrderId)
                    }
                }).newPaymentCall<TapTapTransaction>()
        }.enqueueResult()
        // Failures are passed back before getOrThrow, so getOrThrow only runs on a success.
        if (response.isFailure) {
            return response
        }
        val result = response.getOrThrow()
        // only a successful transaction state counts as confirmed
        return when (result.status) {
            // The original response is returned, carrying the server's transaction object.
            TapTapTransaction.TransactionState.SUCCESS -> {
                response
            }

            // A still-processing transaction becomes ORDER_NOT_APPROVED, the code that
            // ConfirmPaidRetryContinuation hands to retry.
            TapTapTransaction.TransactionState.PROCESSING -> {
                Result.failure(
                    PaymentException(
                        ErrorCode.ORDER_NOT_APPROVED,
                        "Confirm Transaction processing"
                    )
                )
            }

            else -> {
                // Any other status becomes ORDER_VERIFY_ERROR, with the status code in the
                // message.
                Result.failure(
                    PaymentException(
                        ErrorCode.ORDER_VERIFY_ERROR,
                        "Confirm Transaction status error, status:${result.status.code}"
                    )
                )
            }
        }
    }
}
