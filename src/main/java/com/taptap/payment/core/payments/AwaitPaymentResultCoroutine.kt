/*
 * Waits for a payment's asynchronous result and wraps it in a Result. Any error, whether returned
 * or thrown, becomes a PaymentException.
 */
package com.taptap.payment.core.payments

import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import java.util.concurrent.CancellationException

internal suspend fun GenericPayment.awaitPaymentResult(transaction: TapTapTransaction): Result<TapTapTransaction> {
    try {
        // A non-null value from asyncResult is an error. Rethrowing it sends it through the same
        // mapping as a thrown one.
        asyncResult.await()?.also { throw it }
    } catch (e: Throwable) {
        // A CancellationException, which includes coroutine cancellation on the JVM, maps to
        // PAYMENT_CANCEL. Any other error that is not a PaymentException maps to PAYMENT_FAILED
        // with its message.
        return Result.failure(
            when (e) {
                is PaymentException -> e
                is CancellationException -> PaymentException(
                    ErrorCode.PAYMENT_CANCEL,
                    "GenericPayment CancellationException"
                )

                else -> PaymentException(ErrorCode.PAYMENT_FAILED, e.message ?: "")
            }
        )
    }
    return Result.success(transaction)
}
