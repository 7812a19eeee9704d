/*
 * Runs one generic payment round trip inside a single Activity. On the first onResume,
 * processPayment opens the URL from the intent extras in a browsable VIEW intent and removes that
 * extra. Later calls, made when the lifecycle tracker reports foreground, take the result
 * branches: either the returned deep link is checked for an auth code, or checkout starts. Each
 * outcome ends in returnResult, which hands a throwable, or null for success, to
 * genericResultCallback and finishes. Coroutines run on a Main scope whose job is cancelled in
 * onDestroy.
 */
package com.taptap.payment.core.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.taptap.payment.core.R
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.track.TapPaymentTechnologyTrack
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleCallbacks
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker
import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class GenericActivity : Activity() {

    /**
     * Set after the first onResume, so later resumes do not re-run processPayment; after that,
     * only the foreground callback triggers it.
     */
    private var singletonFlag = false

    var orderId: String? = null

    private var method: String? = null

    /** 是否是自动缴费 */
    private var needAuthCode: Boolean = false

    private var authKey: String = "authCode"

    private val job = SupervisorJob()

    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Cleared by onBackground and set by onForeground; the delayed launch reads it so that a
     * background report within its 1000 ms wait skips that run.
     */
    val shouldExecuteForeground = AtomicBoolean(true)

    private val lifecycleCallbacks = object : TapActivityLifecycleCallbacks {
        override fun onBackground(context: Context) {
            super.onBackground(context)
            shouldExecuteForeground.set(false)
        }

        override fun onForeground(context: Context) {
            super.onForeground(context)
            shouldExecuteForeground.set(true)
            scope.launch {
                // Reading the flag only after this wait means a background report that arrives in
                // the 1000 ms window stops processPayment for this foreground event.
                delay(1000)
                if (shouldExecuteForeground.get()) {
                    processPayment()
                }
            }
        }
    }

    /**
     * Which branch runs depends on state. First call: url present, so the browser opens. Next
     * call: url was removed, so a null orderId fails, or else auto-debit or checkout runs.
     */
    fun processPayment() {
        val url = intent.extras?.getString(GenericPayment.ARG_URL_KEY)
        //如果url不为空，跳转到第三方支付页面
        if (null != url) {
            TapPaymentTechnologyTrack.PaymentDuration.openUrlTime()
            val openUrl = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
            }
            startActivity(openUrl)
            // Removing the extra sends the next call to the result branches; if it stayed, every
            // return to the foreground would open the URL again.
            intent.removeExtra(GenericPayment.ARG_URL_KEY)
        } else if (orderId == null) {
            val message = "orderId is null"
            TapPaymentTechnologyTrack.PaymentDuration.endType(
                "payment_activity_intent_data_null", message
            )
            returnResult(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED, getString(R.string.page_purchase_on_payment_failed)
                )
            )
        } else {
            // needAuthCode picks the auto-debit path, which needs an auth code from the returned
            // deep link, over the plain checkout.
            if (needAuthCode) {
                processAutoDebitAdd()
            } else {
                processCheckOut()
            }
            TapPaymentTechnologyTrack.PaymentDuration.returnUrlTime()
        }
    }

    override fun onResume() {
        super.onResume()
        if (singletonFlag) {
            return
        }
        processPayment()
        singletonFlag = true
    }

    /**
     * 处理启动支付流程
     */
    private fun processCheckOut() {
        scope.launch { purchaseStart() }
    }

    /**
     * 处理启动自动缴费添加流程
     */
    private fun processAutoDebitAdd() {
        // The returned deep link must match RESULT_URL in scheme, host and path; the query is not
        // compared, because it carries the auth code.
        val resultURL = Uri.parse(GenericPayment.RESULT_URL)
        val intentData = intent.data
        //先检查是否为空
        if (intent.data == null) {
            TapPaymentTechnologyTrack.PaymentDuration.endType(
                "return_data_is_null", "Intent data is null"
            )
            returnResult(PaymentException(ErrorCode.PAYMENT_FAILED, "Intent data is null"))
            return
        }
        //再检查scheme。与设置的resultUrl不一致，就要报错
        if (intentData == null || intentData.scheme != resultURL.scheme || intentData.host != resultURL.host || intentData.path != resultURL.path) {
            TapPaymentTechnologyTrack.PaymentDuration.endType(
                "return_data_is_un_law_full", "return_data_is_un_law_full"
            )
            returnResult(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED, getString(R.string.page_purchase_on_payment_failed)
                )
            )
            return
        }

        // The query parameter is named by authKey, which is "authCode" unless the launching extras
        // override it.
        val authCode = intent.data?.getQueryParameter(authKey)
        //检查authCode是否为空，如果为空，不符合预期
        if (authCode == null) {
            TapPaymentTechnologyTrack.PaymentDuration.endType(
                "return_data_auth_code_is_null", "return_data_auth_code_is_null"
            )
            returnResult(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED, getString(R.string.page_purchase_on_payment_failed)
                )
            )
            return
        } else {
            scope.launch { authorizeTransaction(authCode) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job drops pending delayed foreground checks and running payment
        // coroutines; unregistering pairs with the registration in onCreate.
        job.cancel()
        TapActivityLifecycleTracker.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Replacing the intent makes the next processPayment read intent.data from the redirect, not
     * from the launching intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        orderId = intent.extras?.getString(GenericPayment.ARG_TRANSACTION_KEY)
        method = intent.extras?.getString(GenericPayment.ARG_METHOD_KEY)
        // When the extras are missing, this falls back to false and to "authCode".
        needAuthCode = intent.extras?.getBoolean(GenericPayment.ARG_NEED_AUTH_CODE_KEY, false)?:false
        authKey = intent.extras?.getString(GenericPayment.ARG_GENERIC_AUTH_KEY_STRING, "authCode")?:"authCode"
    }

    /**
     * Saves order, method and the auto-debit flag under the same keys as the extras, so
     * onRestoreInstanceState can rebuild them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(GenericPayment.ARG_TRANSACTION_KEY, orderId)
        outState.putString(GenericPayment.ARG_METHOD_KEY, method)
        outState.putBoolean(GenericPayment.ARG_NEED_AUTH_CODE_KEY, needAuthCode)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        orderId = savedInstanceState.getString(GenericPayment.ARG_TRANSACTION_KEY)
        method = savedInstanceState.getString(GenericPayment.ARG_METHOD_KEY)
        needAuthCode = savedInstanceState.getBoolean(GenericPayment.ARG_NEED_AUTH_CODE_KEY, false)
    }

    /**
     * A null t reports success; the callback runs before finish.
     */
    fun returnResult(t: Throwable? = null) {
        genericResultCallback?.onResult(t)
        finish()
    }

    /**
     * Wraps the base context for localization, so getString calls in this activity use that
     * context's resources.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(TapLocalizeUtil.wrapperContext(newBase))
    }
}
