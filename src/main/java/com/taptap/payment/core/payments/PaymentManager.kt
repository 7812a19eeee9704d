/*
 * Routes a payment from its method name to a registered IPayment provider and drives the whole
 * flow: create or query the trade on the server, hand it to the provider, then confirm the outcome
 * with the gateway. Providers live in a shared map keyed by provider name. A method-to-provider
 * map picks the provider for each method; it starts from a built-in table and is replaced during
 * init by a JSON copy cached in SharedPreferences, and "generic" serves methods that are unknown
 * or flagged generic. init should run first so that service-loaded providers are registered; both
 * public pay entry points end in the internal pay, which posts each outcome to the listener on the
 * main dispatcher and also returns it as a Result.
 */
package com.taptap.payment.core.payments

import android.app.Activity
import android.content.Context
import com.taptap.payment.core.api.TapTapPaymentListener
import com.taptap.payment.core.api.bean.TapTapPayInfoBean
import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean
import com.taptap.payment.core.initializer.TapPaymentCoreStarter
import com.taptap.payment.core.net.bean.CreateTradeRequestBean
import com.taptap.payment.core.net.bean.PaymentConfigBean
import com.taptap.payment.core.net.impl.PaymentNetProxy
import com.taptap.payment.core.utils.SharedPreferencesHelper
import com.taptap.payment.core.utils.paymentScope
import com.taptap.payment.protocol.IPayment
import com.taptap.payment.protocol.bean.PaymentBusinessType
import com.taptap.payment.protocol.bean.PaymentMethodAvailability
import com.taptap.payment.protocol.bean.PaymentMethodBean
import com.taptap.payment.protocol.bean.ProcessPaymentParamsBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.track.TapPaymentTechnologyTrack
import com.taptap.payment.protocol.utils.report
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.exception.TapSdkNotInitializedException
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.servicemanager.ServiceManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * Process-wide singleton. Every pay call reads paymentProviders and methodToProviderMap,
 * registerPayment writes the first, and init replaces the second.
 */
internal object PaymentManager {
    const val TAG = "PaymentManager"
    /**
     * Held weakly so that a stored Activity context is not kept alive by this singleton; it holds
     * nothing until init runs.
     */
    internal var context: WeakReference<Context> = WeakReference(null)
    /**
     * Keyed by IPayment.provider, so registering a second provider with the same name replaces the
     * first.
     */
    internal val paymentProviders = mutableMapOf<String, IPayment>()
    private val providerNameList = mutableListOf<String>()
    /**
     * SharedPreferences key whose value init decodes as a JSON object mapping method names to
     * ProviderInfo.
     */
    const val METHOD_TO_PROVIDER_KEY = "methodToProviderKey"

    // 默认的 method 到 provider 的映射
    private fun getDefaultMethodMap(): Map<String, PaymentConfigBean.ProviderInfo> {
        // Keys are lowercase because every lookup lowercases the method first. A new map is built
        // on each call, so the default copy is never shared with a decoded one.
        return hashMapOf(
            "alipay_cn" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "boost" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "dana" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "gcash" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "grabpay_my" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "grabpay_ph" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "grabpay_sg" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "maya" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "ovo" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "paynow" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "qris" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "tng" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "rabbit_line_pay" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "truemoney" to PaymentConfigBean.ProviderInfo("alipay_plus", false),
            "stripe" to PaymentConfigBean.ProviderInfo("stripe", false),
            "stripe_card" to PaymentConfigBean.ProviderInfo("stripe", false),
            "paypal" to PaymentConfigBean.ProviderInfo("braintree", false),
            "wechat_pay_app" to PaymentConfigBean.ProviderInfo("wechat_pay", false),
            "alipay_cn_app" to PaymentConfigBean.ProviderInfo("alipay_cn", false),
            "alipay_cn_wap" to PaymentConfigBean.ProviderInfo("alipay_cn", false),
            "upi" to PaymentConfigBean.ProviderInfo("razer_gold", true),
            "netbanking" to PaymentConfigBean.ProviderInfo("razer_gold", true),
        )
    }

    /**
     * Seeded with the defaults so that lookups work before init; init overwrites it with the
     * cached map, or with the defaults again.
     */
    internal var methodToProviderMap: Map<String, PaymentConfigBean.ProviderInfo> =
        getDefaultMethodMap()

    /**
     * Runs when the object is first touched, so GenericPayment is registered even if init is never
     * called.
     */
    init {
        val genericPayment = GenericPayment()
        registerPayment(genericPayment)
    }

    fun init(context: Context) {
        // Each service found is registered in turn; a service whose provider name is already
        // present replaces the earlier entry, including the one from the initializer.
        val payments = ServiceManager.getServices(IPayment::class.java)
        payments.forEach { payment ->
            registerPayment(payment)
        }
        this.context = WeakReference(context)
        // Only launches the fetch and returns at once, so the map read below does not reflect this
        // fetch.
        getPaymentConfig()
        val jsonString = SharedPreferencesHelper.getString(context, METHOD_TO_PROVIDER_KEY, null)
        // A null or empty string, a parse exception (logged) or a JSON literal null all fall back
        // to getDefaultMethodMap().
        methodToProviderMap = jsonString?.takeIf { it.isNotEmpty() }?.let {
            try {
                TapJson.json.decodeFromString<Map<String, PaymentConfigBean.ProviderInfo>?>(it)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
                null
            }
        } ?: getDefaultMethodMap()
    }

    /**
     * Resolves a method case-insensitively, e.g. "GCash" becomes "gcash", maps to alipay_plus, and
     * returns that provider if it is registered. A method absent from the map, such as an unknown
     * wallet, resolves to "generic". On a miss it has already told the listener via
     * transactionFailed with a null transaction, so callers only return their own failure Result.
     */
    private fun findProvider(method: String, listener: TapTapPaymentListener): IPayment? {
        // 判断 method 是否需要走 generic
        val providerInfo = methodToProviderMap?.get(method.lowercase())
        val provider = if (providerInfo == null || providerInfo.isGeneric) {
            "generic"
        } else {
            providerInfo.provider
        }
        // Covers a provider name present in the map but never registered.
        val paymentProvider = paymentProviders[provider]
        if (paymentProvider == null) {
            transactionFailed(
                listener,
                null,
                "Unsupported method: $method",
                PaymentException(ErrorCode.NOT_SUPPORT_PAYMENT, "Unsupported method: $method")
            )
            return null
        }
        return paymentProvider
    }

    private fun getPaymentConfig() {
        // Fire-and-forget on the IO dispatcher; callers never wait for the config.
        paymentScope.launch(Dispatchers.IO) {
            fetchPaymentConfig()
        }
    }

    private fun getProviderParams() {
        paymentScope.launch(Dispatchers.IO) {
            fetchProviderParams()
        }
    }

    private fun registerActivity(activity: Activity) {
        // Every registered provider receives the activity, not only the one chosen for this
        // payment, because this runs before findProvider.
        paymentProviders.values.forEach { provider -> provider.register(activity) }
    }

    @JvmName("pay")
    internal suspend fun pay(
        transaction: TapTapTransaction,
        providerParams: JsonElement?,
        params: TapTapPayInfoBean,
        listener: TapTapPaymentListener
    ): Result<TapTapTransaction> {
        // This early failure returns without calling the listener, unlike the later failure paths.
        if (!TapPaymentCoreStarter.hasInit()) {
            val e = TapSdkNotInitializedException("TapPaymentCoreStarter not init")
            e.report()
            TapLogger.loge(TAG, "TapPaymentCoreStarter not init", e)
            return Result.failure(
                PaymentException(ErrorCode.PAYMENT_FAILED, "TapPaymentCoreStarter not init")
            )
        }
        registerActivity(params.activity)
        val paymentProvider = findProvider(params.method, listener)
            ?: return Result.failure(
                PaymentException(
                    ErrorCode.NOT_SUPPORT_PAYMENT,
                    "Unsupported method: ${params.method}"
                )
            )

        // Called even when the trade is already SUCCESS and processing is skipped.
        paymentProvider.preparePayment()
        try {
            // A trade that is already paid skips both onTransactionCreated and provider processing
            // and goes straight to confirmation; pay(bean, listener) posts the creation callback
            // itself in that case.
            if (transaction.status != TapTapTransaction.TransactionState.SUCCESS) {
                // 4 创建交易单成功，通知 listener 创建交易成功
                MainScope().launch {
                    listener.onTransactionCreated(transaction)
                }
                // 5 处理 支付平台
                paymentProvider.processPayment(
                    transaction, ProcessPaymentParamsBean(
                        params.method,
                        params.methodType,
                        params.methodParams,
                        providerParams
                    )
                ).onFailure {
                    // The listener always gets a PaymentException (other throwables are wrapped),
                    // while the Result carries the original throwable.
                    val ex = it as? PaymentException
                        ?: PaymentException(ErrorCode.PAYMENT_FAILED, "Process Payment Failed $it")
                    transactionFailed(listener, transaction, "Process Payment Failed", ex)
                    return Result.failure(it)
                }
            }
            // 6 通知网关支付 触发网关校验订单情况，返回服务器验证的 结果
            TapPaymentTechnologyTrack.PaymentDuration.confirmPurchaseRequestTime()
            // Confirmation uses the transaction id from the server trade and the reference order
            // id from the caller's bean.
            val confirm = PaymentNetProxy.confirmPaid(null, transaction.transactionId, params.referenceOrderId)
                .onFailure {
                    transactionFailed(
                        listener, transaction, "Confirm Transaction Failed",
                        PaymentException(ErrorCode.PAYMENT_FAILED, "Confirm Transaction Failed $it")
                    )
                    return Result.failure(it)
                }

            val confirmTransaction = confirm.getOrNull()
            // A successful call with a null body counts as UNKNOWN and ends in the else branch.
            val state = confirmTransaction?.status ?: TapTapTransaction.TransactionState.UNKNOWN
            return when (state) {
                TapTapTransaction.TransactionState.SUCCESS -> {
                    TapPaymentTechnologyTrack.PaymentDuration.succeed()
                    MainScope().launch {
                        listener.onSuccess(confirmTransaction)
                    }
                    // confirmTransaction is non-null here, because state can only be SUCCESS when
                    // it came from confirmTransaction.status.
                    Result.success(confirmTransaction!!)
                }

                // A trade still processing after confirmation counts as a failure; the listener
                // receives the confirmed transaction.
                TapTapTransaction.TransactionState.PROCESSING -> {
                    transactionFailed(
                        listener,
                        confirmTransaction,
                        "Trade is not paid",
                        PaymentException(ErrorCode.PAYMENT_FAILED, "Trade is not paid")
                    )
                    Result.failure(PaymentException(ErrorCode.PAYMENT_FAILED, "Trade is not paid"))
                }

                else -> {
                    // Catches UNKNOWN and every other state; the status code in the message reads
                    // "null" when the body was missing.
                    transactionFailed(
                        listener,
                        confirmTransaction,
                        "Confirm Transaction status error",
                        PaymentException(
                            ErrorCode.PAYMENT_FAILED,
                            "Confirm Transaction status error, status:${confirmTransaction?.status?.code}"
                        )
                    )
                    Result.failure(
                        PaymentException(
                            ErrorCode.PAYMENT_FAILED,
                            "Confirm Transaction status error, status:${confirmTransaction?.status?.code}"
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            // A cancelled caller stops as cancelled; any other error is reported.
            currentCoroutineContext().ensureActive()
            // The listener gets a null transaction here, even if one was already created.
            transactionFailed(
                listener, null, "Payment Failed",
                PaymentException(ErrorCode.PAYMENT_FAILED, "Payment Failed $e")
            )
            return Result.failure(e)
        }
    }

    /**
     * Common failure reporter: logs the error, records it on the duration track with the
     * transaction id, then posts onFailed on the main dispatcher without waiting for it.
     */
    private fun transactionFailed(
        listener: TapTapPaymentListener,
        transaction: TapTapTransaction?,
        msg: String,
        e: PaymentException
    ) {
        TapLogger.loge(TAG, "${msg}transaction = ${transaction?.transactionId}", e)
        TapPaymentTechnologyTrack.PaymentDuration.error(
            "$msg transactionId ${transaction?.transactionId}",
            e
        )
        MainScope().launch {
            listener.onFailed(transaction, e)
        }
    }

    /**
     * Entry point for a new order: resolves the provider, starts duration tracking, asks the
     * server to create the trade, then runs the shared pay. Errors thrown outside the inner pay's
     * own try, such as from registerActivity or preparePayment, land in this catch.
     */
    @JvmName("pay")
    suspend fun pay(bean: TapTapPayInfoBean, listener: TapTapPaymentListener): Result<TapTapTransaction> {
        val paymentProvider = findProvider(bean.method, listener)
            ?: return Result.failure(
                PaymentException(
                    ErrorCode.NOT_SUPPORT_PAYMENT,
                    "Unsupported method: ${bean.method}"
                )
            )
        // Tracking starts only after the provider resolves, so an unsupported method is never
        // tracked.
        TapPaymentTechnologyTrack.PaymentDuration.startWithPaymentMethod(
            bean.method.lowercase(),
            paymentProvider.provider,
            bean.referenceOrderId
        )
        try {
            // 3 到我们服务器查询需要创建访求的 参数，返回 前端需要的 商品的交易单信息
            TapPaymentTechnologyTrack.PaymentDuration.createOrderStartTime()
            // Provider-specific creation params travel to the server together with the caller's
            // bean.
            val params = paymentProvider.getTradeCreationParams()
            val createResult = PaymentNetProxy.createTrade(
                CreateTradeRequestBean(
                    bean,
                    params
                )
            )
            val responseBean = createResult.getOrNull()
            // A failed call and a successful call with no transaction both end here; the message
            // embeds the failure cause, or "null" when there was none.
            val transaction = responseBean?.transaction ?: run {
                val ex = PaymentException(
                    ErrorCode.PAYMENT_FAILED,
                    "Create Transaction Failed ${createResult.exceptionOrNull()}"
                )
                transactionFailed(listener, null, "Create Transaction Failed", ex)
                return Result.failure(ex)
            }

            // The shared flow reports the creation itself, unless the trade is already SUCCESS.
            if (transaction.status == TapTapTransaction.TransactionState.SUCCESS) MainScope().launch {
                listener.onTransactionCreated(transaction)
            }

            // Set before the shared flow, so later track events carry this id.
            TapPaymentTechnologyTrack.PaymentDuration.setTransactionId(transaction.transactionId)

            val providerParams = responseBean.providerParams
            return pay(transaction, providerParams, bean, listener)
        } catch (e: Throwable) {
            // A cancelled caller stops as cancelled; any other error is reported.
            currentCoroutineContext().ensureActive()
            transactionFailed(
                listener, null, "Payment Failed",
                PaymentException(ErrorCode.PAYMENT_FAILED, "Payment Failed $e")
            )
            return Result.failure(e)
        }
    }

    /**
     * Entry point for an existing trade: queries the server for the trade, rebuilds a
     * TapTapPayInfoBean from the response and runs the shared pay. A null method becomes "", which
     * is not in the map and so resolves to "generic". This path starts no duration tracking.
     */
    @JvmName("pay")
    suspend fun pay(
        activity: Activity,
        params: TapTapQueryInfoRequestBean,
        listener: TapTapPaymentListener
    ): Result<TapTapTransaction> {
        // 3 到我们服务器查询需要创建访求的 参数，返回 前端需要的 商品的交易单信息
        val paymentProvider =
            findProvider(params.method ?: "", listener) ?: return Result.failure(
                PaymentException(
                    ErrorCode.NOT_SUPPORT_PAYMENT,
                    "Unsupported method: ${params.method}"
                )
            )
        // Writes into the caller's request object before sending it.
        params.tradePaymentParams = paymentProvider.getTradeCreationParams()
        val queryResult = PaymentNetProxy.queryPayInfo(params)
        val queryInfo = queryResult.getOrNull()
        val transaction = queryInfo?.transaction ?: run {
            val ex = PaymentException(
                ErrorCode.PAYMENT_FAILED,
                "Query Transaction Failed ${queryResult.exceptionOrNull()}"
            )
            transactionFailed(listener, null, "Query Transaction Failed", ex)
            return Result.failure(ex)
        }

        // Method and price are required to build the bean below; when either is missing the
        // listener gets a null transaction.
        if (transaction.method == null || transaction.price == null) {
            val ex =
                PaymentException(ErrorCode.PAYMENT_FAILED, "Transaction method or price is null")
            transactionFailed(listener, null, "Transaction method or price is null", ex)
            return Result.failure(ex)
        }

        val providerParams = queryInfo.providerParams

        // A missing businessType falls back to DEFAULT and a missing method type to
        // CHECKOUT_PAYMENT; methodHash and methodParams come from the request rather than from the
        // server.
        val bean = TapTapPayInfoBean(
            activity = activity,
            referenceOrderId = transaction.referenceOrderId,
            type = transaction.businessType
                ?: PaymentBusinessType.DEFAULT,
            method = transaction.method!!.method,
            methodType = transaction.method!!.type
                ?: PaymentMethodBean.Type.CHECKOUT_PAYMENT,
            methodHash = params.methodHash,
            methodParams = params.methodParams,
            price = transaction.price!!,
            description = transaction.description,
            extra = transaction.extra,
        )
        // Unlike pay(bean, listener), this path posts no onTransactionCreated for a trade that is
        // already SUCCESS.
        return pay(transaction, providerParams, bean, listener)
    }

    /**
     * Looks the method up case-insensitively and lets its provider decide. An unknown method or an
     * unregistered provider gives Unavailable(UNSUPPORTED) directly; unlike findProvider, this
     * lookup has no generic fallback and does not check isGeneric.
     */
    fun checkPaymentMethodAvailability(
        method: String
    ): PaymentMethodAvailability {

        val providerInfo = methodToProviderMap[method.lowercase()]
            ?: return PaymentMethodAvailability.Unavailable(PaymentMethodAvailability.Reason.UNSUPPORTED)

        val paymentProvider = paymentProviders[providerInfo.provider]
            ?: return PaymentMethodAvailability.Unavailable(PaymentMethodAvailability.Reason.UNSUPPORTED)

        // The provider receives the method in its original case, not lowercased.
        return paymentProvider.checkPaymentMethodAvailability(method)
    }

    /**
     * Both fetches are launched concurrently, with no ordering between them.
     */
    fun refreshConfig() {
        getPaymentConfig()
        getProviderParams()
    }

    fun registerPayment(payment: IPayment) {
        // Replaces any provider with the same name, while the name list below grows on every call,
        // duplicates included.
        paymentProviders[payment.provider] = payment
        providerNameList.add(payment.provider)
    }
}
