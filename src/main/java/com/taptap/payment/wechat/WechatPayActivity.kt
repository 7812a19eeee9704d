/*
 * Runs a WeChat payment. onCreate reads the signed order fields from the intent, registers a
 * result callback with WechatHandler and, on a fresh start, sends a PayReq tagged with the
 * ext-data marker. WeChat's reply comes back through onNewIntent and handleIntent to onResp, then
 * through WechatHandler to the callback. It counts as success only when the error code is 0 and
 * the prepay id matches. If the app returns to the foreground before any reply, the flow ends with
 * a null result. Every ending goes through returnResult, which notifies wechatResultCallback and
 * finishes.
 */
package com.taptap.payment.wechat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.track.ITapPayTechTrack
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleCallbacks
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker
import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil
import com.taptap.sdk.servicemanager.ServiceManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class WechatPayActivity : Activity(), IWXAPIEventHandler {

    private var transactionId: String? = null
    private var appId: String? = null
    private var partnerId: String? = null
    private var prepayId: String? = null
    private var nonceStr: String? = null
    private var timestamp: String? = null
    private var packageValue: String? = null
    private var sign: String? = null
    private var method: String? = null
    private var needAuthCode: Boolean = false

    /**
     * Cleared as soon as any reply reaches the registered callback; while it stays true, the
     * foreground callback ends the flow itself.
     */
    @JvmField
    internal val shouldExecuteForeground = AtomicBoolean(true)

    /**
     * Built on first use with the appId from the intent, so it must not be read before onCreate
     * has loaded the extras; NONE mode does no locking, so access stays on the main thread.
     */
    val wxApi by lazy(mode = LazyThreadSafetyMode.NONE) {
        WXAPIFactory.createWXAPI(this@WechatPayActivity, null).apply {
            registerApp(appId)
        }
    }

    /**
     * Can be null, so every use goes through a safe call.
     */
    val techTrack by lazy {
        ServiceManager.getService(ITapPayTechTrack::class.java)
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the others; onDestroy cancels it so
     * queued work does not run after the screen is gone.
     */
    private val job = SupervisorJob()

    private val scope = CoroutineScope(Dispatchers.Main + job)

    private fun initPayResultCallback() {
        WechatHandler.register(object : WechatPayResultCallback {
            override fun onResponse(resp: BaseResp?) {

                // Set before the ext-data check, so even a reply to some other request turns off
                // the foreground fallback.
                shouldExecuteForeground.set(false)
                Log.d(
                    TAG,
                    "onResp errCode:${resp?.errCode}, errStr:${resp?.errStr}"
                )

                val extData = (resp as? PayResp)?.extData
                //仅处理发起支付为当前接入方的请求，忽略其余 Activity 请求 ext_data 为空的回调应理解为一次异常请求。
                if (WechatHandler.isPaymentWechatPay(extData.orEmpty()).not()) {
                    return
                }

                // A missing id becomes "", which matches no stored id, not even a null one, so
                // such a reply fails.
                val receivePrepayId = (resp as? PayResp)?.prepayId.orEmpty()

                // Both checks must hold: errCode 0 with a different prepay id fails, and so does
                // errCode -2 with the matching id.
                if (resp != null && resp.errCode == 0 && receivePrepayId == prepayId) {
                    returnResult(null)
                } else {
                    techTrack?.setPaymentDurationEndType(type = "provider_error", note = resp?.errStr.orEmpty())
                    returnResult(PaymentException(ErrorCode.PAYMENT_FAILED, resp?.errStr.orEmpty()))
                }
            }
        })
    }

    private fun isWXInstalled() = wxApi.isWXAppInstalled()

    private fun processPayment() {
        // Without WeChat the request is never built and the flow ends at once with the
        // not-installed error.
        if (isWXInstalled().not()) {
            techTrack?.setPaymentDurationEndType(type = "provider_error", note = "Wechat is not installed")
            returnResult(PaymentException(ErrorCode.PAYMENT_WECHAT_NOT_INSTALLED, "Wechat is not installed"))
        } else {
            // Marks the point where control passes to WeChat, for duration tracking.
            techTrack?.setPaymentDurationOpenUrlTime()

            val req = PayReq().apply {
                this.appId = this@WechatPayActivity.appId
                this.partnerId = this@WechatPayActivity.partnerId
                this.prepayId = this@WechatPayActivity.prepayId
                this.nonceStr = this@WechatPayActivity.nonceStr
                this.timeStamp = this@WechatPayActivity.timestamp
                this.packageValue = this@WechatPayActivity.packageValue
                this.sign = this@WechatPayActivity.sign
                // The callback drops any reply that does not carry this marker.
                this.extData = WechatHandler.WECHAT_EXT_DATA
            }

            // Dispatched through the main looper, not inline; if the job is cancelled before it
            // runs, no request is sent.
            scope.launch {
                wxApi.sendReq(req)
            }
        }
    }

    /**
     * A null argument means success; each outcome path, success or error, ends here and closes the
     * screen.
     */
    fun returnResult(exception: Throwable?) {
        wechatResultCallback?.onResult(exception)
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        // Lets the screen's resources follow the SDK's chosen locale.
        super.attachBaseContext(TapLocalizeUtil.wrapperContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TapActivityLifecycleTracker.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        appId = intent.getStringExtra("wechat_app_id")
        partnerId = intent.getStringExtra("wechat_partner_id")
        prepayId = intent.getStringExtra("wechat_prepay_id")
        nonceStr = intent.getStringExtra("wechat_nonce_str")
        timestamp = intent.getStringExtra("wechat_timestamp")
        packageValue = intent.getStringExtra("wechat_package")
        sign = intent.getStringExtra("wechat_sign")
        // Registered on every create, including recreation, because onDestroy unregisters it.
        initPayResultCallback()
        // A recreated screen already sent its request.
        if (savedInstanceState == null) processPayment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // From here on, a late reply is dropped by WechatHandler because no callback is
        // registered.
        WechatHandler.unRegister()
        job.cancel()
        TapActivityLifecycleTracker.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Called after onCreate, so these saved values replace the ones read from the intent.
        super.onRestoreInstanceState(savedInstanceState)
        appId = savedInstanceState.getString("wechat_app_id")
        partnerId = savedInstanceState.getString("wechat_partner_id")
        prepayId = savedInstanceState.getString("wechat_prepay_id")
        nonceStr = savedInstanceState.getString("wechat_nonce_str")
        timestamp = savedInstanceState.getString("wechat_timestamp")
        packageValue = savedInstanceState.getString("wechat_package")
        sign = savedInstanceState.getString("wechat_sign")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("transaction", transactionId)
        outState.putString("wechat_app_id", appId)
        outState.putString("wechat_partner_id", partnerId)
        outState.putString("wechat_prepay_id", prepayId)
        outState.putString("wechat_nonce_str", nonceStr)
        outState.putString("wechat_timestamp", timestamp)
        outState.putString("wechat_package", packageValue)
        outState.putString("wechat_sign", sign)
        super.onSaveInstanceState(outState)
    }

    /**
     * WeChat returns here with a new intent; handleIntent parses it and calls onResp or onReq on
     * this instance.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent?.let {
            wxApi.handleIntent(it, this)
        }
    }

    override fun onReq(req: BaseReq?) {
        // Only logs; requests from WeChat need no action in this flow.
        Log.d(
            TAG,
            "onReq type:${req?.type}, openId:${req?.openId}, transaction:${req?.transaction}"
        )
    }

    override fun onResp(resp: BaseResp?) {
        Log.d(
            TAG,
            "onResp errCode:${resp?.errCode}, errStr:${resp?.errStr}"
        )
        // Routed through the handler so the callback set up in initPayResultCallback handles it.
        WechatHandler.sendPayResult(resp)
    }

    /**
     * Fires when the app comes back to the foreground; if no reply has cleared the flag, the flow
     * ends with the same null result that a successful reply gives.
     */
    private val lifecycleCallbacks = object : TapActivityLifecycleCallbacks {
        override fun onForeground(context: Context) {
            super.onForeground(context)
            scope.launch {
                // No payment response arrived before the app came back to the foreground
                if (shouldExecuteForeground.get()) {
                    returnResult(null)
                }
            }
        }
    }

    companion object {
        private const val TAG = "WechatActivity"

        /**
         * Does nothing if the payment's context reference is gone; the extra keys must match the
         * ones onCreate reads.
         */
        fun start(payment: WechatPayment, transaction: TapTapTransaction, bean: ProcessPaymentParamsBean, app: ProviderParamsBean.WechatApp) {
            val activity = payment.context.get() ?: return
            activity.startActivity(Intent(activity, WechatPayActivity::class.java)
                .putExtra("transaction", transaction.transactionId)
                .putExtra("method", bean.paymentMethod)
                .putExtra("wechat_app_id", app.appId)
                .putExtra("wechat_partner_id", app.partnerId)
                .putExtra("wechat_prepay_id", app.prepayId)
                .putExtra("wechat_nonce_str", app.nonceStr)
                .putExtra("wechat_timestamp", app.timestamp)
                .putExtra("wechat_package", app.packageValue)
                .putExtra("wechat_sign", app.sign))
        }
    }

}
