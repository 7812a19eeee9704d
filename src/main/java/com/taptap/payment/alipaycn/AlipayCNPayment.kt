/*
 * Provides Alipay mainland-China payment as an IPayment service. register keeps a weak reference
 * to the host activity, and preparePayment swaps in a fresh pending result. processPayment decodes
 * the provider parameters, chooses the native or web activity by payment method, starts it on the
 * main thread, and then suspends until the callback installed in init completes the pending
 * result. A null result gives success with the same order, while an exception gives failure. Each
 * validation failure records an end type through techTrack and returns a PAYMENT_FAILED failure
 * without starting any activity.
 */
package com.taptap.payment.alipaycn

import android.app.Activity
import android.content.Intent
import com.taptap.payment.protocol.IPayment
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.bean.TradeCreationParams
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.track.ITapPayTechTrack
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.servicemanager.annotation.Service
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.serializer
import utdid.UtdidStore

/**
 * 中国内地支付宝
 *
 */
@Service
class AlipayCNPayment : IPayment {
    override val provider: String
        get() = PROVIDER
    /**
     * Completed by the callback from init; a CompletableDeferred accepts only its first
     * completion, so later results for the same payment are ignored.
     */
    private var asyncResult = CompletableDeferred<Throwable?>()
    /**
     * Weak, so the host activity is not kept alive; it stays empty until register is called.
     */
    private var activityRef = WeakReference<Activity>(null)
    private val techTrack: ITapPayTechTrack? by lazy {
        ServiceManager.getService(ITapPayTechTrack::class.java)
    }

    companion object {
        const val PROVIDER = "alipay_cn"
        const val APP_PAY_METHOD = "alipay_cn_app"
        const val H5_PAY_METHOD = "alipay_cn_wap"
    }
    override fun register(activity: Activity) {
        this.activityRef = WeakReference(activity)
    }

    init {
        // Every result delivered to this callback completes whichever asyncResult is current at
        // that moment.
        setAlipayCNResultCallback(object : AlipayCNResultInternalCallback {
            override fun onResult(exception: Throwable?) {
                asyncResult.complete(exception)
            }
        })
        if (TapTapKit.isRND()) {
            UtdidStore.mode = 3
        }
    }

    override fun preparePayment() {
        super.preparePayment()
        // Cancelling the previous deferred makes a processPayment still awaiting it throw
        // CancellationException instead of waiting forever.
        asyncResult.cancel()
        asyncResult = CompletableDeferred()
    }

    override suspend fun processPayment(
        order: TapTapTransaction,
        params: ProcessPaymentParamsBean
    ): Result<TapTapTransaction> {
        // Decode the Alipay order parameters; a decoding error is logged and treated as missing
        val providerParams = params.providerParams
        val paymentParams = if (providerParams != null) {
            try {
                val json = TapJson.json
                json.decodeFromJsonElement(
                    json.serializersModule.serializer<ProviderParamsBean.AlipayCN>(),
                    providerParams
                )
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
        } else {
            null
        }
        // Null here covers both absent providerParams and a failed decode.
        if (paymentParams == null) {
            val text = "orderInfo is null"
            techTrack?.setPaymentDurationEndType("alipay_cn_order_info_is_null", text)
            return Result.failure(PaymentException(ErrorCode.PAYMENT_FAILED, text))
        }
        // The reference may have been cleared if the activity was collected.
        val activity = activityRef.get()
        if (activity == null) {
            val msg = "activity is null"
            techTrack?.setPaymentDurationEndType("alipay_cn_pay_provider_error", msg)
            return Result.failure(PaymentException(ErrorCode.PAYMENT_FAILED, msg))
        }
        // alipay_cn_app needs a non-empty orderStr and opens AlipayCNNativeActivity, while
        // alipay_cn_wap needs a non-empty orderUrl and opens AlipayCNWebActivity. For example,
        // method alipay_cn_wap with orderUrl "" fails with "h5 orderUrl is null", and any other
        // method fails as unknown.
        val intent = when (params.paymentMethod) {
            APP_PAY_METHOD -> {
                val info = paymentParams.orderStr
                if (info.isNullOrEmpty()) {
                    techTrack?.setPaymentDurationEndType("alipay_cn_pay_provider_error", "orderInfoStr is null")
                    return Result.failure(PaymentException(ErrorCode.PAYMENT_FAILED, "app orderInfoStr is null"))
                }
                Intent(activity, AlipayCNNativeActivity::class.java)
                    .putExtra(AlipayCNNativeActivity.EXTRA_APP_PAY_ORDER_INFO, info)
            }
            H5_PAY_METHOD -> {
                val url = paymentParams.orderUrl
                if(url.isNullOrEmpty()){
                    techTrack?.setPaymentDurationEndType("alipay_cn_pay_provider_error", "orderUrl is null")
                    return Result.failure(PaymentException(ErrorCode.PAYMENT_FAILED, "h5 orderUrl is null"))
                }
                Intent(activity, AlipayCNWebActivity::class.java).putExtra(
                    AlipayCNWebActivity.EXTRA_ALIPAY_PAY_URL,
                    url
                )
            }
            else -> {
                val text = "unknown payment method"
                techTrack?.setPaymentDurationEndType("alipay_cn_pay_provider_error", text)
                return Result.failure(PaymentException(ErrorCode.PAYMENT_FAILED, text))
            }
        }

        // Only the activity launch is moved to the main thread; the caller's dispatcher is used
        // for everything else.
        withContext(Dispatchers.Main) {
            activity.startActivity(intent)
        }
        // Suspends until a result arrives; a non-null Throwable is returned as the failure.
        asyncResult.await()?.let { return Result.failure(it) }
        return Result.success(order)
    }

    override suspend fun getTradeCreationParams(): TradeCreationParams {
        // This provider supplies no trade creation parameters, so both values are null.
        return TradeCreationParams(null, null)
    }
}
