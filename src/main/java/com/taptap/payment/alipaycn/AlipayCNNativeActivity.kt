/*
 * Runs one Alipay app payment inside a short-lived activity. onCreate reads the order string from
 * the intent, registers a foreground callback and then launches AlipayCNPayCoroutine on the
 * main-thread scope with a PayTask bound to this activity. Each time the app comes back to the
 * foreground, the callback launches AlipayCNReturnCheckCoroutine on an IO scope. paramsPayResult
 * turns an Alipay result code into either null or a PaymentException and passes it to
 * returnResult, which reports it through alipayCNResultCallback and finishes the activity.
 * onDestroy unregisters the callback and cancels the IO scope.
 */
package com.taptap.payment.alipaycn

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.alipay.sdk.app.PayTask
import com.taptap.payment.protocol.R as PaymentBaseR
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.track.ITapPayTechTrack
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleCallbacks
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil
import com.taptap.sdk.servicemanager.ServiceManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 中国内地原生应用支付宝支付
 */
internal class AlipayCNNativeActivity : Activity() {
    /**
     * Resolved on first use and nullable, so every tracking call below goes through ?. and is
     * skipped when no service is returned.
     */
    internal val techTrack: ITapPayTechTrack? by lazy {
        ServiceManager.getService(ITapPayTechTrack::class.java)
    }
    internal val shouldExecuteForeground = AtomicBoolean(true)
    /**
     * SupervisorJob keeps one failed check from cancelling the others; this scope is cancelled in
     * onDestroy.
     */
    private val callbackScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val payScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    @JvmField
    internal var orderInfoStr = ""



    companion object{
        private const val TAG = "AlipayCNNativeActivityLog"
        const val EXTRA_APP_PAY_ORDER_INFO = "order_app_pay_order_info"
    }

    /**
     * Stays registered from onCreate to onDestroy, so each foreground event in that span starts a
     * new return check.
     */
    private val lifecycleCallbacks = object : TapActivityLifecycleCallbacks{
        override fun onForeground(context: Context) {
            super.onForeground(context)
            callbackScope.launch {
                AlipayCNReturnCheckCoroutine(this@AlipayCNNativeActivity)
            }
        }
    }

    private fun pay() {
        // The PayTask is built before the coroutine starts, and the open-url time is recorded just
        // before launch.
        val alipayTask = PayTask(this)
        techTrack?.setPaymentDurationOpenUrlTime()
        payScope.launch {
            AlipayCNPayCoroutine(
                payTask = alipayTask,
                activity = this@AlipayCNNativeActivity,
            )
        }
    }

    /**
     * "9000", "6004" and "8000" all produce a null exception, which returnResult reports as
     * success. "6001" becomes PAYMENT_CANCEL and "6002" becomes NETWORK_ERROR. Any other code,
     * including null, becomes PAYMENT_FAILED. For example, code "6002" with msg "x" tracks
     * alipay_cn_pay_failed with "x" and reports the localized network-error text.
     */
    internal fun paramsPayResult( resultCode: String?, msg: String?) {
        TapLogger.logd(TAG, "alipaycn result code: $resultCode, msg:$msg")
        val exception = when(resultCode) {
            "9000" -> null
            "6004" -> null
            "8000" -> null
            "6001" -> {
                techTrack?.setPaymentDurationEndType("alipay_cn_pay_cancel", msg ?: "")
                PaymentException(
                    ErrorCode.PAYMENT_CANCEL,
                    getString(PaymentBaseR.string.page_purchase_on_payment_canceled)
                )
            }
            "6002" -> {
                techTrack?.setPaymentDurationEndType("alipay_cn_pay_failed", msg ?: "")
                PaymentException(
                    ErrorCode.NETWORK_ERROR,
                    getString(PaymentBaseR.string.page_purchase_on_network_error)
                )
            }
            else -> {
                techTrack?.setPaymentDurationEndType("alipay_cn_pay_failed", msg ?: "")
                PaymentException(
                    ErrorCode.PAYMENT_FAILED,
                    msg?: getString(PaymentBaseR.string.page_purchase_on_payment_failed)
                )
            }
        }
        returnResult(exception)
    }


    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so resources read by getString come from the wrapped context.
        super.attachBaseContext(TapLocalizeUtil.wrapperContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderInfoStr = intent.getStringExtra(EXTRA_APP_PAY_ORDER_INFO)?:""
        // The callback is registered before pay() so that a return to the foreground during
        // payment is observed.
        TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        pay()
    }


    override fun onDestroy() {
        super.onDestroy()
        TapActivityLifecycleTracker.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        callbackScope.cancel()
    }

    /**
     * A null exception means success. The activity finishes even if no result callback is set.
     */
    internal fun returnResult(exception: Throwable?){
        alipayCNResultCallback?.onResult(exception)
        finish()
    }


}
