/*
 * Implements the WeChat app payment provider, which is registered through the service manager. A
 * host registers an Activity, calls preparePayment to reset the shared deferred result, and then
 * calls processPayment. processPayment decodes the WeChat parameters, launches WechatPayActivity
 * on the main thread and suspends on an IO thread until the result callback set up in init
 * completes that deferred. A null completion means success, while an exception or a cancellation
 * becomes a PaymentException in the returned Result. Availability checks reject sandboxed runs and
 * devices without WeChat, and trade-creation parameters bundle device data as JSON with a
 * provider-specific result URL.
 */
package com.taptap.payment.wechat

import android.app.Activity
import com.taptap.payment.protocol.IPayment
import com.taptap.payment.protocol.ITapSDKManager
import com.taptap.payment.protocol.bean.PaymentMethodAvailability
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsListBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.bean.TradeCreationParams
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.track.ITapPayTechTrack
import com.taptap.payment.protocol.utils.TapDeviceUtils
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.annotation.Service
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

@Service
class WechatPayment : IPayment {

    /**
     * Resolved once on first use and may be null, so every tracking call goes through a safe call.
     */
    private val techTrack: ITapPayTechTrack? by lazy {
        ServiceManager.getService(ITapPayTechTrack::class.java)
    }

    init {
        // The callback reads asyncResult when it fires, not when it is registered, so it completes
        // whichever deferred preparePayment most recently installed; completing a deferred that is
        // already complete has no effect.
        setWechatResultCallback(object : WechatResultInternalCallback {
            override fun onResult(e: Throwable?) {
                asyncResult.complete(e)
            }
        })
    }

    // Completed by the WeChat result callback; null means the payment succeeded.
    internal var asyncResult = CompletableDeferred<Throwable?>()
    @JvmField
    internal var context: WeakReference<Activity?> = WeakReference(null)

    override val provider: String get() {
        return PROVIDER
    }

    override fun register(activity: Activity) {
        context = WeakReference(activity)
    }

    override fun setParams(params: ProviderParamsListBean.ProviderParamsBean.Params) {
        super.setParams(params)
    }

    /**
     * Must run before each payment, because a CompletableDeferred completes only once and without
     * a fresh one the next await would return the previous payment's result. Cancelling the old
     * deferred makes any coroutine still awaiting it fail with CancellationException, which
     * processAppPayment reports as PAYMENT_CANCEL.
     */
    override fun preparePayment() {
        super.preparePayment()
        asyncResult.cancel()
        asyncResult = CompletableDeferred()
    }

    /**
     * The method is compared in lowercase, so "WECHAT_PAY_APP" also matches. The sandbox check
     * comes first, so a sandbox without WeChat reports SANDBOX_NOT_SUPPORTED rather than
     * APP_NOT_INSTALLED.
     */
    override fun checkPaymentMethodAvailability(method: String): PaymentMethodAvailability {
        return when (method.lowercase()) {
            WECHAT_PAY_APP -> {
                if (DeviceUtils.isRunInSandbox()) {
                    PaymentMethodAvailability.Unavailable(PaymentMethodAvailability.Reason.SANDBOX_NOT_SUPPORTED)
                } else if (!isWechatInstalled()) {
                    PaymentMethodAvailability.Unavailable(PaymentMethodAvailability.Reason.APP_NOT_INSTALLED)
                } else {
                    PaymentMethodAvailability.Available
                }
            }

            else -> PaymentMethodAvailability.Unavailable(PaymentMethodAvailability.Reason.UNSUPPORTED)
        }
    }

    @JvmName("processAppPayment")
    internal suspend fun processAppPayment(
        transaction: TapTapTransaction,
        bean: ProcessPaymentParamsBean
    ): Result<TapTapTransaction> {
        // The bean is null in three cases: providerParams is missing, it fails to decode (the
        // exception is logged), or it decodes to JSON null. All three return PAYMENT_PARAMS_ERROR
        // and are tracked as provider errors.
        val providerParams = bean.providerParams
        val wechatApp = (if (providerParams != null) {
            try {
                TapJson.json.decodeFromJsonElement<ProviderParamsBean.WechatApp?>(providerParams)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
        } else {
            null
        })
            ?: return Result.failure<TapTapTransaction>(
                PaymentException(
                    ErrorCode.PAYMENT_PARAMS_ERROR,
                    "WECHAT CONTENT is null"
                )
            ).also {
                techTrack?.setPaymentDurationEndType(PROVIDER_ERROR_END_TYPE, "WECHAT CONTENT is null")
            }

        // A decoded bean is still rejected if it carries a server error or dataAvailable() is
        // false. When an error is present, its text becomes both the exception message and the
        // tracked reason.
        if (wechatApp.error != null || !wechatApp.dataAvailable()) {
            return Result.failure<TapTapTransaction>(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED,
                    wechatApp.error ?: "WechatApp data not available"
                )
            ).also {
                techTrack?.setPaymentDurationEndType(
                    PROVIDER_ERROR_END_TYPE,
                    wechatApp.error ?: "WechatApp data not available"
                )
            }
        }

        // This only checks that the Activity is still present; start receives this provider, not
        // the Activity.
        return if (context.get() != null) {
            withContext(Dispatchers.Main) {
                WechatPayActivity.start(this@WechatPayment, transaction, bean, wechatApp)
            }
            // Suspends until the result callback completes asyncResult. A non-null Throwable is
            // rethrown so that the catch below maps it like any other failure.
            withContext(Dispatchers.IO) {
                try {
                    asyncResult.await()?.let {
                        throw it
                    }
                    Result.success(transaction)
                } catch (it: Throwable) {
                    // Provider exceptions pass through unchanged and cancellation becomes
                    // PAYMENT_CANCEL. Anything else becomes PAYMENT_FAILED with its message, or an
                    // empty string when the message is null.
                    Result.failure(
                        when (it) {
                            is PaymentException -> {
                                it
                            }
                            is CancellationException -> {
                                PaymentException(ErrorCode.PAYMENT_CANCEL, "WechatPayment CancellationException")
                            }
                            else -> {
                                PaymentException(ErrorCode.PAYMENT_FAILED, it.message ?: "")
                            }
                        }
                    )
                }
            }
        } else {
            Result.failure<TapTapTransaction>(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED,
                    "WECHAT context is null"
                )
            ).also {
                techTrack?.setPaymentDurationEndType(PROVIDER_ERROR_END_TYPE, "WECHAT context is null")
            }
        }
    }

    override suspend fun processPayment(
        transaction: TapTapTransaction,
        bean: ProcessPaymentParamsBean
    ): Result<TapTapTransaction> {
        // Only WECHAT_PAY_APP is handled; any other method fails with PAYMENT_PARAMS_ERROR without
        // touching asyncResult or techTrack.
        return when (bean.paymentMethod) {
            WECHAT_PAY_APP -> {
                processAppPayment(transaction, bean)
            }
            else -> {
                Result.failure(PaymentException(ErrorCode.PAYMENT_PARAMS_ERROR, "unknown payment method"))
            }
        }
    }

    override suspend fun getTradeCreationParams(): TradeCreationParams {
        return TradeCreationParams(deviceData(), createResultUrl())
    }

    /**
     * Builds a flat JSON object of string values, such as
     * {"osType":"ANDROID","timeZone":"Asia/Shanghai",...}. deviceTokenId falls back to an empty
     * string when no SDK manager is registered.
     */
    private fun deviceData(): String {
        val map = hashMapOf(
            "osType" to "ANDROID"
        )
        map["deviceTokenId"] = tapSDKManager?.getDeviceID() ?: ""
        val curTimeZone = TimeZone.getDefault().id
        map["timeZone"] = curTimeZone
        map["deviceBrand"] = TapDeviceUtils.deviceBrand
        map["deviceModel"] = TapDeviceUtils.deviceModel
        // Screen size is added only while the registered Activity is still reachable. Element 0 of
        // the size is stored as the height and element 1 as the width.
        context.get()?.let {
            map["screenHeight"] = TapDeviceUtils.getDeviceSize(it)[0].toString()
            map["screenWidth"] = TapDeviceUtils.getDeviceSize(it)[1].toString()
        }
        return Json.encodeToString(map)
    }

    private fun isWechatInstalled(): Boolean {
        // Built from the application context with no app ID, because only the installation flag is
        // read from it.
        val api = WXAPIFactory.createWXAPI(
            TapTapKit.context,
            null
        )
        return api.isWXAppInstalled
    }

    companion object {
        const val PROVIDER = "wechat_pay"

        const val WECHAT_PAY_APP = "wechat_pay_app"

        const val WECHAT_APP_ID = "wechat_app_id"
        const val WECHAT_TIMESTAMP = "wechat_timestamp"
        const val WECHAT_NONCE_STR = "wechat_nonce_str"
        const val WECHAT_PACKAGE = "wechat_package"
        const val WECHAT_PARTNER_ID = "wechat_partner_id"
        const val WECHAT_PREPAY_ID = "wechat_prepay_id"
        const val WECHAT_SIGN = "wechat_sign"

        const val ARG_TRANSACTION_KEY = "transaction"
        const val ARG_METHOD_KEY = "method"
        const val ARG_ERROR_KEY = "error"

        const val PROVIDER_ERROR_END_TYPE = "provider_error"

        const val TAG = "WechatPayment"

        /**
         * Shared by all instances and resolved lazily on first access.
         */
        private val tapSDKManager: ITapSDKManager? by lazy {
            ServiceManager.getService(ITapSDKManager::class.java)
        }

        fun createResultUrl(): String {
            return "com.taptap.payment://${tapSDKManager?.getPackageName()}/$PROVIDER/result"
        }
    }
}
