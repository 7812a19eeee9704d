/*
 * Acts as the IPayment provider "generic". It supplies trade-creation parameters (device JSON plus
 * the RESULT_URL redirect) and checks the provider parameters. It then runs
 * StartGenericActivityCoroutine on the main thread and waits for awaitPaymentResult on IO. Results
 * come back through genericResultCallback, installed in init, which completes asyncResult.
 * preparePayment swaps in a fresh deferred, so each payment starts uncompleted, and register
 * stores the Activity weakly for device size, error text and the context check.
 */
package com.taptap.payment.core.payments

import android.app.Activity
import com.taptap.payment.core.exception.GenericErrorConvert
import com.taptap.payment.core.initializer.TapPaymentCoreStarter
import com.taptap.payment.protocol.IPayment
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsBean
import com.taptap.payment.protocol.bean.ProviderParamsListBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.bean.TradeCreationParams
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.track.TapPaymentTechnologyTrack
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.utils.DeviceUtils
import com.taptap.sdk.servicemanager.annotation.Service
import java.lang.ref.WeakReference
import java.util.TimeZone
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement

@Service
internal class GenericPayment : IPayment {

    companion object {
        const val TAG = "GenericPayment"
        const val PROVIDER = "generic"

        /**
         * These keys are shared with GenericActivity, which reads them from intent extras and from
         * saved state.
         */
        const val ARG_TRANSACTION_KEY = "order"
        const val ARG_URL_KEY = "url"
        const val ARG_METHOD_KEY = "method"
        const val ARG_ERROR_KEY = "error"

        /** 是否是自动缴费 */
        const val ARG_NEED_AUTH_CODE_KEY = "needAuthCode"

        /** 存储支付流程中获取到的 authCode 的字段名 */
        const val ARG_GENERIC_AUTH_KEY_STRING = "genericAuthKey"

        /**
         * Built from the package name; GenericActivity compares the redirect's scheme, host and
         * path against it.
         */
        val RESULT_URL: String =
            "com.taptap.payment://${TapPaymentCoreStarter.getPackageName()}/generic/result"
    }

    @Suppress("SpellCheckingInspection")
    private fun deviceData(): String {
        // The map is serialized to a JSON object of strings; screen fields are added only while
        // the registered Activity is still reachable, with size index 0 used as height and index 1
        // as width.
        val deviceData = hashMapOf("osType" to "ANDROID")
        deviceData["deviceTokenId"] = TapPaymentCoreStarter.getDeviceID()
        deviceData["timeZone"] = TimeZone.getDefault().id
        deviceData["deviceBrand"] = DeviceUtils.getDeviceBrand()
        deviceData["deviceModel"] = DeviceUtils.getDeviceModel()
        context.get()?.let {
            deviceData["screenHeight"] = DeviceUtils.getDeviceSize(context.get())[0].toString()
            deviceData["screenWidth"] = DeviceUtils.getDeviceSize(context.get())[1].toString()
        }
        return Json.encodeToString(deviceData)
    }

    override suspend fun getTradeCreationParams(): TradeCreationParams {
        return TradeCreationParams(deviceData(), RESULT_URL)
    }

    override val provider: String
        get() = PROVIDER

    /**
     * A WeakReference does not keep the registered Activity alive, so every use goes through get()
     * and may see null.
     */
    @JvmField
    internal var context = WeakReference<Activity?>(null)
    /**
     * Replaced on each preparePayment and completed through genericResultCallback.
     */
    internal var asyncResult = CompletableDeferred<Throwable?>()

    override fun register(activity: Activity) {
        context = WeakReference(activity)
    }

    override fun preparePayment() {
        super.preparePayment()
        // Cancelling the old deferred makes anything still awaiting it fail with
        // CancellationException, rather than receive a result meant for the next payment.
        asyncResult.cancel()
        asyncResult = CompletableDeferred<Throwable?>()
    }

    init {
        // The callback reads asyncResult when it is called, so it completes whichever deferred
        // preparePayment installed last; assigning it here makes the most recently built instance
        // the receiver.
        genericResultCallback = object : GenericResultInternalCallback {
            override fun onResult(t: Throwable?) {
                asyncResult.complete(t)
            }
        }
    }

    /**
     * Checks run in order and the first failure returns; a decode exception is logged and treated
     * as missing parameters.
     */
    private fun checkParams(processPaymentParamsBean: ProcessPaymentParamsBean): Result<ProviderParamsBean.Generic> {
        val providerParams = processPaymentParamsBean.providerParams
        var genericProviderParams: ProviderParamsBean.Generic? = null
        if (providerParams != null) {
            try {
                genericProviderParams =
                    TapJson.json.decodeFromJsonElement<ProviderParamsBean.Generic>(providerParams)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
            }
        }
        // 如果未能获得 generic 参数，表示发生了错误。
        if (genericProviderParams == null) {
            TapPaymentTechnologyTrack.PaymentDuration.endType(
                "provider_error", "Generic CONTENT is null"
            )
            return Result.failure(
                PaymentException(
                    ErrorCode.PAYMENT_PARAMS_ERROR,
                    "Generic CONTENT is null, method: ${processPaymentParamsBean.paymentMethod}"
                )
            )
        }
        //容错处理，如果返回结果中有error字段，那么走错误处理流程
        if (genericProviderParams.error != null) {
            TapPaymentTechnologyTrack.PaymentDuration.endType(
                "provider_error", genericProviderParams.error ?: ""
            )
            return Result.failure(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED, GenericErrorConvert.explain(
                        context.get(), genericProviderParams.error
                            ?: "unknown error"
                    )
                )
            )
        }

        //如果URL是空的，那么也走失败流程
        if (genericProviderParams.url == null) {
            TapPaymentTechnologyTrack.PaymentDuration.endType(
                "provider_error", "Generic open_url is null"
            )
            return Result.failure(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED, "Generic open_url is null"
                )
            )
        }
        //如果context是空的，走失败流程
        if (context.get() == null) {
            TapPaymentTechnologyTrack.PaymentDuration.endType(
                "provider_error", "Generic context is null"
            )
            return Result.failure(
                PaymentException(
                    ErrorCode.PAYMENT_FAILED, "Generic context is null"
                )
            )
        }
        return Result.success(genericProviderParams)
    }

    override suspend fun processPayment(
        tx: TapTapTransaction, processPaymentParamsBean: ProcessPaymentParamsBean
    ): Result<Any> {
        // getOrElse returns from processPayment at once, and the UNKNOWN exception covers a
        // failure that carries no throwable.
        val genericProviderParams = checkParams(processPaymentParamsBean).getOrElse {
            return Result.failure(
                it ?: PaymentException(
                    ErrorCode.UNKNOWN, "Generic checkResult failed"
                )
            )
        }
        // This step runs on Main, and the wait for the result moves to IO.
        withContext(Dispatchers.Main) {
            StartGenericActivityCoroutine(
                this@GenericPayment, genericProviderParams, tx, processPaymentParamsBean, null
            ).invokeSuspend(Unit)
        }
        return withContext(Dispatchers.IO) {
            awaitPaymentResult(tx)
        }
    }
}
