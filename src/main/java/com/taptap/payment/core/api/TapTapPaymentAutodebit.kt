/*
 * Adds an auto-debit pay overload that checks login state first. A logged-in user goes straight to
 * a config refresh and payment on paymentScope with the IO dispatcher. Otherwise login starts from
 * payInfo.activity, and payment runs only after login succeeds. Cancel and failure end the flow
 * through the listener, with null as the first argument.
 */
package com.taptap.payment.core.api

import com.taptap.payment.core.api.bean.TapTapPayInfoBean
import com.taptap.payment.core.payments.PaymentManager
import com.taptap.payment.core.utils.paymentScope
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.utils.TapPaymentLoginUtils
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 自动扣款支付入口，未登录时先登录再支付
 */
fun TapTapPayment.pay(
    payInfo: TapTapPayInfoBean,
    listener: TapTapPaymentListener
) {
    if (TapPaymentLoginUtils.hasLogin()) {
        paymentScope.launch(Dispatchers.IO) {
            PaymentManager.refreshConfig()
            PaymentManager.pay(payInfo, listener)
        }
    } else {
        TapPaymentLoginUtils.login(payInfo.activity, object : TapTapCallback<String> {
            override fun onSuccess(result: String) {
                // Relaunching puts the refresh and payment on the IO dispatcher, whichever thread
                // delivers the login callback.
                paymentScope.launch(Dispatchers.IO) {
                    PaymentManager.refreshConfig()
                    PaymentManager.pay(payInfo, listener)
                }
            }

            // Cancelling or failing login ends the flow with a NOT_LOGIN failure.
            override fun onCancel() {
                super.onCancel()
                listener.onFailed(null, PaymentException(ErrorCode.NOT_LOGIN, "Login canceled"))
            }

            override fun onFail(exception: TapTapException) {
                exception.printStackTrace()
                // Unlike onCancel's fixed message, this keeps the login exception so the caller
                // can see the real cause.
                listener.onFailed(null, PaymentException(ErrorCode.NOT_LOGIN, exception))
            }
        })
    }
}
