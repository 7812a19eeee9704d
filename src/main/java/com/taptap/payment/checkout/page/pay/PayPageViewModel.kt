/*
 * Runs the pay page's purchase flow. pay starts a payment only from the Init state. confirm checks
 * a transaction through ConfirmPaymentManager. Both store the outcome in savePurchaseStatus and
 * emit it on purchaseStateChangeEvent. startCountDown sets delayFinish after a delay, and the
 * nested factory passes in the optional checkout params, whose merchantId goes into confirmation.
 */
package com.taptap.payment.checkout.page.pay

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.impl.ConfirmPaymentManager
import com.taptap.payment.checkout.net.entity.PurchaseStatusEnum
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.OtherException
import com.taptap.payment.protocol.error.PaymentException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

internal class PayPageViewModel(
  @JvmField internal val checkOutParams: TapTapCheckOutParams?,
) : ViewModel() {
  private val confirmPaymentManager = ConfirmPaymentManager()
  /**
   * pay returns early once this leaves Init, and the handlers below set it to PurchaseError or
   * PurchaseSucceed.
   */
  var savePurchaseStatus: PurchaseStatusEnum = PurchaseStatusEnum.Init
  /**
   * Starts false, and only startCountDown sets it to true.
   */
  var delayFinish: MutableStateFlow<Boolean> = MutableStateFlow(false)
  /**
   * With no replay, a status emitted while nobody collects is lost, and savePurchaseStatus still
   * holds it. One extra slot with DROP_OLDEST keeps tryEmit from failing and replaces an unread
   * status with the newer one.
   */
  var purchaseStateChangeEvent: MutableSharedFlow<PurchaseStatusEnum> =
    MutableSharedFlow(
      onBufferOverflow = BufferOverflow.DROP_OLDEST,
      extraBufferCapacity = 1,
    )

  private fun handelFailedStatus(
    e: Throwable,
    paymentMethodBean: PaymentMethodBean?,
  ) {
    val paymentException =
      (
        if (e is PaymentException) {
          e
        } else {
          // A non-payment error is reported as NETWORK_ERROR, carrying its message or an empty
          // string.
          OtherException(ErrorCode.NETWORK_ERROR, e.message ?: "")
        }
      )
    savePurchaseStatus = PurchaseStatusEnum.PurchaseError(paymentException, paymentMethodBean)
    purchaseStateChangeEvent.tryEmit(
      savePurchaseStatus,
    )
  }

  private fun handelSucceedStatus(
    tapTrans: TapTapTransaction,
    paymentMethodBean: PaymentMethodBean?,
  ) {
    savePurchaseStatus = PurchaseStatusEnum.PurchaseSucceed(tapTrans, paymentMethodBean)
    purchaseStateChangeEvent.tryEmit(
      savePurchaseStatus,
    )
  }

  /**
   * A null transaction fails at once without a network call. Otherwise the result arrives later on
   * purchaseStateChangeEvent. This method does not check savePurchaseStatus.
   */
  fun confirm(
    context: Context,
    tapTrans: TapTapTransaction?,
    paymentMethodBean: PaymentMethodBean,
  ) {
    if (tapTrans == null) {
      handelFailedStatus(
        PaymentException(ErrorCode.PAYMENT_FAILED, "Transaction is empty"),
        paymentMethodBean,
      )
      return
    }
    viewModelScope.launch {
      confirmPaymentManager
        .confirmPaid(
          context,
          params =
            ConfirmPaymentManager.Params(
              tapTrans.referenceOrderId,
              paymentMethodBean,
              tapTrans.transactionId,
              checkOutParams?.merchantId,
            ),
        ).onFailure { handelFailedStatus(it, paymentMethodBean) }
        .onSuccess {
          // A call that completes but returns false is still recorded as PAYMENT_FAILED.
          if (it) {
            handelSucceedStatus(tapTrans, paymentMethodBean)
          } else {
            handelFailedStatus(
              PaymentException(
                ErrorCode.PAYMENT_FAILED,
                "Confirm payment failed",
              ),
              paymentMethodBean,
            )
          }
        }
    }
  }

  fun pay(
    activity: Activity,
    paymentMethodBean: PaymentMethodBean?,
  ) {
    // Any state other than Init makes this a no-op, so a failed or succeeded purchase cannot be
    // paid again here.
    if (savePurchaseStatus !is PurchaseStatusEnum.Init) {
      return
    }
    // A null bean or an empty method fails immediately through the same record-then-emit steps as
    // handelFailedStatus.
    if (paymentMethodBean == null || TextUtils.isEmpty(paymentMethodBean.method)) {
      savePurchaseStatus =
        PurchaseStatusEnum.PurchaseError(
          PaymentException(
            ErrorCode.PAYMENT_FAILED,
            "Payment method is empty",
          ),
          paymentMethodBean,
        )
      purchaseStateChangeEvent.tryEmit(
        savePurchaseStatus,
      )
      return
    }

    // The pay action gets this view model and the activity, and runs on the main dispatcher.
    viewModelScope.launch(Dispatchers.Main) {
      PayPagePayAction.payAction(
        paymentMethodBean,
        this@PayPageViewModel,
        activity,
      )
    }
  }

  /**
   * Each call launches its own timer. delayFinish stays true once set, and the timer is cancelled
   * along with viewModelScope if the view model is cleared first.
   */
  fun startCountDown(delayMillis: Long) {
    viewModelScope.launch(Dispatchers.IO) {
      delay(delayMillis)
      delayFinish.value = true
    }
  }

  /**
   * create ignores modelClass and always builds a PayPageViewModel, so the unchecked cast holds
   * only when that class is requested.
   */
  class Factory(
    private val checkOutParams: TapTapCheckOutParams?,
  ) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PayPageViewModel(checkOutParams) as T
  }
}
