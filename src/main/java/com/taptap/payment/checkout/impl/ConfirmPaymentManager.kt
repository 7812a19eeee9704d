/*
 * Asks the user whether a pending transaction was paid and turns the answer into a Result.
 * confirmPaid checks the transaction id, shows a dialog through retryConfirmPurchase, then
 * suspends on a CompletableDeferred that the dialog callbacks complete from coroutines on an IO
 * scope. Confirming calls confirmTransaction. Cancelling, a failed confirm, or a dialog that
 * cannot be shown all call cancelTransaction, and the outcome of that cancel picks the error code.
 * Tracking calls mark each step.
 */
package com.taptap.payment.checkout.impl

import android.content.Context
import android.text.TextUtils
import com.taptap.payment.checkout.page.pay.dialog.ConfirmPaymentDialog
import com.taptap.payment.checkout.track.CheckOutBusinessTrack
import com.taptap.payment.checkout.track.CheckOutTechnologyTrack
import com.taptap.payment.core.api.TapTapPayment
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ConfirmPaymentManager {
    data class Params(
        val orderId: String?,
        val method: PaymentMethodBean?,
        val transactionId: String?,
        val merchantId: String?,
    )

    /**
     * The scope belongs to the manager and is not cancelled in this class. SupervisorJob keeps one
     * failed launch from cancelling the others, and these coroutines can outlive the caller of
     * confirmPaid.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @JvmName("confirmPaid")
    suspend fun confirmPaid(context: Context, params: Params): Result<Boolean> {
        CheckOutTechnologyTrack.ConfirmPayment.confirmOrderStart()
        CheckOutTechnologyTrack.ConfirmPayment.setPaymentMethod(
            params.method?.method ?: "",
            params.method?.provider ?: ""
        )
        CheckOutTechnologyTrack.ConfirmPayment.setTransactionId(params.transactionId ?: "")

        val deferred = CompletableDeferred<Result<Boolean>>()

        /**
         * The check runs after the tracking calls, so a null or empty id is still recorded as a
         * started confirmation. It then returns at once without showing the dialog.
         */
        if (TextUtils.isEmpty(params.transactionId)) {
            val exception = PaymentException(
                ErrorCode.PAYMENT_FAILED,
                "confirm order failed, purchaseId is empty"
            )
            return Result.failure(exception)
        }

        retryConfirmPurchase(context, params, deferred)
        /**
         * Suspends until one of the callback paths completes the deferred. If neither dialog
         * callback runs, nothing completes it and this call stays suspended.
         */
        return deferred.await()
    }

    private fun retryConfirmPurchase(
        context: Context,
        params: Params,
        deferred: CompletableDeferred<Result<Boolean>>
    ) {
        CheckOutTechnologyTrack.ConfirmPayment.doubleCheckStart()
        // Only exceptions thrown while building or showing the dialog, or from the view tracking
        // call, are caught here. Errors inside the launched coroutines are handled in their own
        // onFailure branches.
        runCatching {
            ConfirmPaymentDialog(
                context,
                {
                    // User confirmed the payment: ask the server to confirm the transaction
                    CheckOutBusinessTrack.StatusPage.clickConfirmDialogSureButton(params.transactionId)
                    scope.launch {
                        TapTapPayment.confirmTransaction(params.merchantId, params.transactionId, params.orderId)
                            .onSuccess {
                                // CompletableDeferred keeps only the first completion, so any
                                // later complete call on the same deferred has no effect.
                                deferred.complete(Result.success(it))
                                CheckOutTechnologyTrack.ConfirmPayment.succeed()
                            }.onFailure {
                                // A failed confirm does not fail straight away: confirmError first
                                // tries to cancel the transaction and reports the message taken
                                // from the exception.
                                confirmError(
                                    params, deferred, it.message ?: "confirm order failed, confirm error"
                                )
                            }
                    }
                },
                {
                    // User cancelled: cancel the transaction and report the cancellation
                    CheckOutBusinessTrack.StatusPage.clickConfirmDialogCancelButton(params.transactionId)
                    CheckOutTechnologyTrack.ConfirmPayment.cancel()
                    scope.launch {
                        // Both outcomes are failures for the caller. A failed cancel gives
                        // PAYMENT_FAILED, and a successful one gives PAYMENT_CANCEL.
                        TapTapPayment.cancelTransaction(params.merchantId, params.transactionId, params.orderId)
                            .onFailure {
                                deferred.complete(
                                    Result.failure(
                                        PaymentException(
                                            ErrorCode.PAYMENT_FAILED,
                                            "cancel order failed"
                                        )
                                    )
                                )
                            }.onSuccess {
                                deferred.complete(
                                    Result.failure(
                                        PaymentException(
                                            ErrorCode.PAYMENT_CANCEL, "confirm order failed, user cancel"
                                        )
                                    )
                                )
                            }
                    }
                }
            ).show()
            CheckOutBusinessTrack.StatusPage.viewConfirmPaymentDialog(params.transactionId)
        }.onFailure {
            // The dialog could not be shown, so the transaction goes through the same
            // cancel-then-report path as a failed confirm.
            confirmError(
                params, deferred, "confirm order failed, dialog show error"
            )
        }
    }

    /**
     * Whichever code is chosen, the same message is used for the tracking event and for the
     * PaymentException that completes the deferred.
     */
    private fun confirmError(
        params: Params,
        deferred: CompletableDeferred<Result<Boolean>>,
        message: String
    ) {
        scope.launch {
            // A failed cancel selects PAYMENT_FAILED; if the cancel succeeds, the error is
            // PAYMENT_DOUBLE_CONFIRM_ERROR.
            runCatching {
                // getOrThrow turns a failed Result into an exception, so runCatching routes a
                // failed cancel to onFailure instead of onSuccess.
                TapTapPayment.cancelTransaction(params.merchantId, params.transactionId, params.orderId).getOrThrow()
            }.onFailure {
                CheckOutTechnologyTrack.ConfirmPayment.error(false, message, ErrorCode.PAYMENT_FAILED.toString())
                deferred.complete(
                    Result.failure(
                        PaymentException(
                            ErrorCode.PAYMENT_FAILED,
                            message
                        )
                    )
                )
            }.onSuccess {
                CheckOutTechnologyTrack.ConfirmPayment.error(false, message, ErrorCode.PAYMENT_DOUBLE_CONFIRM_ERROR.toString())
                deferred.complete(
                    Result.failure(
                        PaymentException(
                            ErrorCode.PAYMENT_DOUBLE_CONFIRM_ERROR,
                            message
                        )
                    )
                )
            }

        }
    }

}
