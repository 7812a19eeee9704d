/*
 * Exposes the payment entry points as one singleton that hands network calls to PaymentNetProxy
 * and method registration, availability checks and the pay flow to PaymentManager. init passes the
 * network implementation to PaymentNetProxy and the context to PaymentManager. pay returns at once
 * and reports its outcome through the listener. The transaction methods suspend and turn the
 * proxy's result into a Result<Boolean>.
 */
package com.taptap.payment.core.api

import android.app.Activity
import android.content.Context
import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean
import com.taptap.payment.core.net.IPaymentNetExternal
import com.taptap.payment.core.net.impl.PaymentNetProxy
import com.taptap.payment.core.payments.PaymentManager
import com.taptap.payment.core.utils.paymentScope
import com.taptap.payment.protocol.IPayment
import com.taptap.payment.protocol.bean.PaymentMethodAvailability
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TapTapPayment {

    /**
     * 取消订单
     */
    suspend fun cancelTransaction(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?
    ): Result<Boolean> {
        val transaction =
            PaymentNetProxy.cancel(merchantId, transactionId, referenceOrderId)
        // The proxy's success value is dropped: when exceptionOrNull is null, isSuccess is true,
        // so a successful cancel always yields success(true) and any error is passed on unchanged.
        val error = transaction.exceptionOrNull()
        val success = transaction.isSuccess
        if (error != null) return Result.failure(error)
        return Result.success(success)
    }

    /**
     * 确认订单支付
     */
    suspend fun confirmTransaction(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?
    ): Result<Boolean> {
        val transaction = PaymentNetProxy.confirmPaid(merchantId, transactionId, referenceOrderId)
        // Collapses the result the same way as cancelTransaction: an error passes through,
        // otherwise the answer is success(true).
        val error = transaction.exceptionOrNull()
        val success = transaction.isSuccess
        if (error != null) return Result.failure(error)
        return Result.success(success)
    }

    /**
     * 判断当前设备是否支持某种支付方式
     * Unavailable 仅当原因为 UNSUPPORTED 时返回 false，其余原因仍返回 true。
     */
    fun isPaymentMethodSupported(method: String): Boolean {
        val availability = PaymentManager.checkPaymentMethodAvailability(method)
        // The smart cast lets reason be read only once availability is known to be Unavailable;
        // for example, Unavailable with any other reason still gives true.
        return availability !is PaymentMethodAvailability.Unavailable ||
                availability.reason != PaymentMethodAvailability.Reason.UNSUPPORTED
    }

    /**
     * 注册支付方式
     */
    fun registerPayment(payment: IPayment) {
        PaymentManager.registerPayment(payment)
    }

    /**
     * 支付的整个流程
     */
    fun pay(
        activity: Activity,
        queryInfoRequestBean: TapTapQueryInfoRequestBean,
        listener: TapTapPaymentListener
    ) {
        // The two calls run in order inside one coroutine, so the config refresh finishes before
        // the payment starts, off the caller's thread.
        paymentScope.launch(Dispatchers.IO) {
            PaymentManager.refreshConfig()
            PaymentManager.pay(activity, queryInfoRequestBean, listener)
        }
    }

    /**
     * 初始化必要的参数
     */
    internal fun init(context: Context, paymentNetInstance: IPaymentNetExternal) {
        // Being internal, only code in this module can supply the network implementation.
        PaymentNetProxy.init(paymentNetInstance)
        PaymentManager.init(context)
    }
}
