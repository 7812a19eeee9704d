/*
 * Turns the payment SDK's checkout operations into HTTP calls on one shared TapHttp client and
 * hands back each outcome as a Kotlin Result. Each operation builds a request, adds a JSON body
 * for POST calls, and passes it to newPaymentCall. That call pairs the request with a response
 * handler and a typed JSON parser. Failed responses are decoded into TapHttpResponseError and
 * mapped to a PaymentException by handleFailedResult. authorize and confirmPaid wrap their request
 * in retry keyed on ErrorCode.ORDER_NOT_APPROVED, and confirmPaid also bounds the whole attempt
 * with a coroutine timeout.
 */
package com.taptap.payment.core.net.impl

import android.text.TextUtils
import com.taptap.payment.core.api.bean.TapTapQueryInfoRequestBean
import com.taptap.payment.core.net.IPaymentNetExternal
import com.taptap.payment.core.net.bean.CreateTradeRequestBean
import com.taptap.payment.core.net.bean.CreateTradeResponseBean
import com.taptap.payment.core.net.bean.PaymentConfigBean
import com.taptap.payment.core.net.bean.QueryPayInfoResponseBean
import com.taptap.payment.protocol.bean.ProviderParamsListBean
import com.taptap.payment.protocol.bean.TapTapTransaction
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.bean.TapHttpResponse
import com.taptap.sdk.kit.internal.bean.TapHttpResponseError
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.TapHttpCache
import com.taptap.sdk.kit.internal.http.TapHttpLoggerInterceptor
import com.taptap.sdk.kit.internal.http.TapHttpSignInterceptor
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.ITapHttpResponseHandler
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.http.param.AbsTapHttpParam
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

internal class PaymentSDKNetImpl : IPaymentNetExternal {
    /**
     * LazyThreadSafetyMode.NONE builds the client on first access with no locking. The client has
     * signing and logging request interceptors and caching turned off, so every call goes to the
     * network.
     */
    val httpClient: TapHttp by lazy(LazyThreadSafetyMode.NONE) {
        TapHttp().apply {
            clientConfig().apply {
                addRequestInterceptor(TapHttpSignInterceptor())
                addRequestInterceptor(TapHttpLoggerInterceptor())
                addCacheType(TapHttpCache.CacheType.CACHE_DISABLE)
            }
        }
    }

    override suspend fun createTrade(bean: CreateTradeRequestBean): Result<CreateTradeResponseBean> {
        return httpClient.postJson("/checkout/v1/create")
            .addBody(
                JSONObject().apply {
                    // merchant_id, description and extra are always sent, as an empty string when
                    // null. The optional fields further down are left out entirely when they are
                    // empty.
                    put("merchant_id", bean.merchantId ?: "")
                    put("reference_order_id", bean.referenceOrderId)
                    put("type", bean.type.name)
                    put("method", bean.method)
                    put("method_type", bean.methodType)
                    put(
                        "price",
                        try {
                            // The price is serialized with kotlinx.serialization and then
                            // re-parsed into an org.json object, so it nests as an object rather
                            // than a string. If that fails, null is put, and org.json's put
                            // removes the key, so "price" is then missing from the body.
                            JSONObject(TapJson.json.encodeToString(bean.price))
                        } catch (e: Exception) {
                            TapLogger.loge("TapJson", throwable = e)
                            null
                        }
                    )
                    put("description", bean.description ?: "")
                    put("extra", bean.extra ?: "")

                    // TextUtils.isEmpty is true for both null and "", so either one drops the key.
                    if (!TextUtils.isEmpty(bean.methodHash)) {
                        put("method_hash", bean.methodHash)
                    }
                    if (!TextUtils.isEmpty(bean.deviceData)) {
                        put("device_data", bean.deviceData)
                    }
                    if (!TextUtils.isEmpty(bean.paramsReturnUrl)) {
                        put("params_return_url", bean.paramsReturnUrl)
                    }
                }
            )
            .newPaymentCall<CreateTradeResponseBean>()
            .enqueueResult()
    }


    /**
     * A plain GET with no body, parsed as PaymentConfigBean.
     */
    override suspend fun getPaymentConfig(): Result<PaymentConfigBean> {
        return httpClient
            .get("/checkout/v1/payments-config")
            .newPaymentCall<PaymentConfigBean>()
            .enqueueResult()
    }

    /**
     * A plain GET with no body, parsed as ProviderParamsListBean.
     */
    override suspend fun getProviderParams(): Result<ProviderParamsListBean> {
        return httpClient
            .get("/checkout/v1/params")
            .newPaymentCall<ProviderParamsListBean>()
            .enqueueResult()
    }

    override suspend fun queryPayInfo(
        bean: TapTapQueryInfoRequestBean
    ): Result<QueryPayInfoResponseBean> {
        return httpClient
            .postJson("/checkout/v1/pay")
            .addBody(
                JSONObject().apply {
                    // transaction_id is always put. A null value makes org.json drop the key, so
                    // the body can end up without it.
                    put("transaction_id", bean.transactionId)
                    if (!TextUtils.isEmpty(bean.method)) {
                        put("method", bean.method)
                    }
                    // methodType is checked only for null. Unlike the string fields around it, any
                    // non-null value is sent.
                    if (bean.methodType != null) {
                        put("method_type", bean.methodType)
                    }
                    if (!TextUtils.isEmpty(bean.methodHash)) {
                        put("method_hash", bean.methodHash)
                    }
                    // The device data and return URL come from the optional tradePaymentParams. A
                    // null holder behaves like an empty value, so the key is skipped.
                    if (!TextUtils.isEmpty(bean.tradePaymentParams?.deviceData)) {
                        put("device_data", bean.tradePaymentParams?.deviceData)
                    }
                    if (!TextUtils.isEmpty(bean.tradePaymentParams?.returnUrl)) {
                        put("params_return_url", bean.tradePaymentParams?.returnUrl)
                    }
                }
            )
            .newPaymentCall<QueryPayInfoResponseBean>()
            .enqueueResult()
    }

    override suspend fun cancel(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?
    ): Result<TapTapTransaction> {
        return httpClient
            .postJson("/checkout/v1/cancel")
            .addBody(
                JSONObject().apply {
                    // isNullOrBlank also skips whitespace-only ids. Calling with all three ids
                    // null or blank sends an empty JSON object.
                    if (!merchantId.isNullOrBlank()) put("merchant_id", merchantId)
                    if (!transactionId.isNullOrBlank()) put("transaction_id", transactionId)
                    if (!referenceOrderId.isNullOrBlank())
                        put("reference_order_id", referenceOrderId)
                }
            )
            .newPaymentCall<TapTapTransaction>()
            .enqueueResult()
    }

    override suspend fun refund(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?
    ): Result<TapTapTransaction> {
        return httpClient
            .postJson("/checkout/v1/refund")
            .addBody(
                JSONObject().apply {
                    // Uses the same body rules as cancel, but posts to the refund endpoint.
                    if (!merchantId.isNullOrBlank()) put("merchant_id", merchantId)
                    if (!transactionId.isNullOrBlank()) put("transaction_id", transactionId)
                    if (!referenceOrderId.isNullOrBlank())
                        put("reference_order_id", referenceOrderId)
                }
            )
            .newPaymentCall<TapTapTransaction>()
            .enqueueResult()
    }

    override suspend fun authorize(
        transactionId: String?,
        paramsNonce: String?
    ): Result<TapTapTransaction> {
        // The authorize request is built inside the retry block, so each attempt produces a fresh
        // call and body.
        return retry(ErrorCode.ORDER_NOT_APPROVED) {
            httpClient
                .postJson("/checkout/v1/authorize")
                .addBody(
                    JSONObject().apply {
                        if (!transactionId.isNullOrBlank()) put("transaction_id", transactionId)
                        if (!paramsNonce.isNullOrBlank()) put("params_nonce", paramsNonce)
                    }
                )
                .newPaymentCall<TapTapTransaction>()
                .enqueueResult()
        }
    }

    override suspend fun confirmPaid(
        merchantId: String?,
        transactionId: String?,
        referenceOrderId: String?,
        timeoutMillis: Long
    ): Result<TapTapTransaction> {
        // The guard rejects the call only when both ids are null. An empty or blank id passes
        // here, but the body code below still leaves it out.
        if (transactionId == null && referenceOrderId == null) {
            return Result.failure(
                PaymentException(
                    ErrorCode.PAYMENT_PARAMS_ERROR,
                    "Confirm Purchase transactionId and referenceOrderId is null"
                )
            )
        }

        // withTimeoutOrNull cancels the retry loop once timeoutMillis has passed and returns null.
        // The elvis operator then turns that into ORDER_VERIFY_ERROR. For example, with
        // timeoutMillis = 5000 and a server still reporting ORDER_NOT_APPROVED after 5 s, the
        // caller gets "Confirm Purchase timeout".
        return withTimeoutOrNull(timeoutMillis) {
            retry(ErrorCode.ORDER_NOT_APPROVED) {
                httpClient
                    .postJson("/checkout/v1/query")
                    .addBody(
                        JSONObject().apply {
                            if (!transactionId.isNullOrBlank()) put("transaction_id", transactionId)
                            if (!referenceOrderId.isNullOrBlank()) put("reference_order_id", referenceOrderId)
                            if (!merchantId.isNullOrBlank()) put("merchant_id", merchantId)
                        }
                    )
                    .newPaymentCall<TapTapTransaction>()
                    .enqueueResult()
            }
        } ?: Result.failure(PaymentException(ErrorCode.ORDER_VERIFY_ERROR, "Confirm Purchase timeout"))
    }


    /**
     * Turns a server error body into a PaymentException. A null error means the body could not be
     * decoded, and is reported as INTERNAL_SERVER_ERROR.
     */
    fun handleFailedResult(error: TapHttpResponseError?): Throwable {
        if (error == null) {
            return PaymentException(
                ErrorCode.INTERNAL_SERVER_ERROR,
                "Serialization exception, perhaps you should upgrade your version of TapPayment SDK."
            )
        }
        val type = when (error.error) {
            "business_code_error" -> {
                // For business errors the numeric code is looked up in ErrorCode, with -1 used
                // when the code is null. If fromInt finds no match, the result is NETWORK_ERROR.
                ErrorCode.fromInt(error.code ?: -1) ?: ErrorCode.NETWORK_ERROR
            }

            "access_denied" -> ErrorCode.NOT_LOGIN
            "invalid_time" -> ErrorCode.TIME_NOT_SYNC
            else -> ErrorCode.INTERNAL_SERVER_ERROR
        }
        // A missing message becomes an empty string, so the exception always carries a non-null
        // text.
        return PaymentException(
            type,
            error.msg ?: "",
        )
    }

    /**
     * Because the function is inline and reified, T is known at each call site, which lets
     * decodeFromJsonElement<T> build the right type. The HTTP layer is given NoneRetry, so any
     * repeating comes only from the retry wrappers in authorize and confirmPaid.
     */
    inline fun <reified T> AbsTapHttpParam<*>.newPaymentCall(): TapHttpCall<T> {
        return object : ITapHttpResponseHandler<T> {
            override fun handleResponse(response: TapHttpResponse<JsonObject>?): Result<T>? {
                // The handler returns null when success is true, so the parser decodes the
                // payload. It returns a failure Result when success is false. A null response, or
                // a null success flag, falls to the else branch.
                val data = when (response?.success) {
                    // a successful response is left to the parser
                    true -> null
                    false -> {
                        // response is not null in this branch, because success could only be false
                        // after a safe call on a non-null response.
                        val error = TapJson.decodeFromJsonElement<TapHttpResponseError>(response.data)
                        if (error != null) {
                            Result.failure<T>(handleFailedResult(error))
                        } else {
                            Result.failure<T>(PaymentException(ErrorCode.INTERNAL_SERVER_ERROR, "Unknown error"))
                        }
                    }
                    else -> {
                        Result.failure<T>(PaymentException(ErrorCode.INTERNAL_SERVER_ERROR, "Unknown error"))
                    }
                }
                return data
            }
        }.let {
            TapHttpCall(
                this,
                TapHttpParser.SdkDefaultParser(
                    it
                ) { jo ->
                    if (jo == null) {
                        // A null payload yields null instead of a decoding error, and what that
                        // means is left to SdkDefaultParser.
                        return@SdkDefaultParser null
                    }
                    TapJson.decodeFromJsonElement<T>(jo)
                },
                TapHttpRetry.NoneRetry()
            )
        }
    }
}
