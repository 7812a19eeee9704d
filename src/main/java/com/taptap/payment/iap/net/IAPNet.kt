/*
 * Builds the payment SDK's HTTP requests for orders and products and turns each server reply into
 * a Kotlin Result. One lazily created TapHttp client is shared by every request. Each endpoint
 * method builds its request on that client, wraps it with newPaymentCall and suspends on
 * enqueueResult. newPaymentCall decodes a successful body into the requested type and maps a
 * failed reply through handleFailedResult into a PaymentException. Order confirmation in get runs
 * RetryConfirmOrderContinuation under a timeout, and retry offers a bounded wait-and-repeat loop
 * around any Result-returning block.
 */
package com.taptap.payment.iap.net

import android.text.TextUtils
import com.taptap.payment.checkout.net.bean.CreateOrderRequestBean
import com.taptap.payment.checkout.net.bean.UnfinishedOrderListBean
import com.taptap.payment.core.net.impl.HttpClientInitializer
import com.taptap.payment.iap.api.bean.ProductDetailListBean
import com.taptap.payment.protocol.bean.PurchaseInternalBean
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.payment.protocol.utils.TapPaymentLoginUtils
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.bean.TapHttpResponse
import com.taptap.sdk.kit.internal.bean.TapHttpResponseError
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.ITapHttpResponseHandler
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.http.param.AbsTapHttpParam
import com.taptap.sdk.kit.internal.json.TapJson
import java.io.IOException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import org.json.JSONObject

internal object IAPNet {

    /**
     * Synchronised, so simultaneous first reads from several threads share one client.
     */
    val httpClient: TapHttp by lazy {
        HttpClientInitializer()
    }

    /**
     * Inline with a reified T so the type is still known when decodeFromJsonElement runs.
     * NoneRetry means the HTTP layer makes a single attempt, so any repeating must be done by the
     * caller, for example through retry.
     */
    inline fun <reified T> newPaymentCall(param: AbsTapHttpParam<*>): TapHttpCall<T> {
        return TapHttpCall(
            param = param,
            httpParser = TapHttpParser.SdkDefaultParser(
                responseHandler = object : ITapHttpResponseHandler<T> {
                    override fun handleResponse(response: TapHttpResponse<JsonObject>?): Result<T>? {
                        // Only failed responses are turned into a result here
                        return when (response?.success) {
                            // A null result here leaves a successful body to responseDataParser.
                            true -> null
                            false -> {
                                // The error payload is decoded into TapHttpResponseError. If data
                                // is absent, or decoding throws (the exception is logged), the
                                // failure falls back to INTERNAL_SERVER_ERROR with the message
                                // "Unknown error".
                                val errorMsg = (response.data?.let { data ->
                                    try {
                                        TapJson.json.decodeFromJsonElement<TapHttpResponseError>(
                                            data
                                        )
                                    } catch (e: Exception) {
                                        TapLogger.loge("TapJson", throwable = e)
                                        null
                                    }
                                })?.let { handleFailedResult(it) }
                                    ?: PaymentException(
                                        ErrorCode.INTERNAL_SERVER_ERROR,
                                        message = "Unknown error"
                                    )
                                Result.failure(errorMsg)
                            }
                            // No response object at all, or one whose success flag is null, is
                            // also reported as a generic server error rather than passed to the
                            // body parser.
                            null -> Result.failure(
                                PaymentException(
                                    ErrorCode.INTERNAL_SERVER_ERROR,
                                    message = "Unknown error"
                                )
                            )
                        }
                    }
                },
                responseDataParser = { body: JsonObject? ->
                    body?.let {
                        try {
                            // A body that does not match T is logged, and the parser yields null
                            // instead of throwing.
                            TapJson.json.decodeFromJsonElement<T>(it)
                        } catch (e: Exception) {
                            TapLogger.loge("TapJson", throwable = e)
                            null
                        }
                    }
                }
            ),
            responseRetry = TapHttpRetry.NoneRetry()
        )
    }

    /**
     * Maps the server's error string to an ErrorCode. For example, error "business_code_error"
     * with code null looks up -1, and a number that fromInt does not recognise becomes
     * NETWORK_ERROR. Any other error string becomes INTERNAL_SERVER_ERROR. A null argument gives a
     * serialization hint instead.
     */
    fun handleFailedResult(it: TapHttpResponseError?): Throwable {
        if (it == null) {
            return PaymentException(
                ErrorCode.INTERNAL_SERVER_ERROR,
                message = "Serialization exception, perhaps you should upgrade your version of TapPayment SDK."
            )
        }
        val code = when (it.error) {
            "invalid_time" -> ErrorCode.TIME_NOT_SYNC
            "access_denied" -> ErrorCode.NOT_LOGIN
            "business_code_error" -> ErrorCode.Companion.fromInt(
                it.code ?: -1
            ) ?: ErrorCode.NETWORK_ERROR
            else -> ErrorCode.INTERNAL_SERVER_ERROR
        }
        // A missing msg becomes an empty message, never null.
        return PaymentException(code, message = it.msg ?: "")
    }

    internal object Orders {

        @JvmName("create")
        suspend fun create(bean: CreateOrderRequestBean): Result<PurchaseInternalBean> {
            return httpClient
                .postJson("/order/v2/create")
                .addBody(JSONObject().apply {
                    put("goods_open_id", bean.item)
                    // extra is sent only when it is non-null and non-empty, so a blank extra
                    // leaves the key out of the body entirely.
                    if (!TextUtils.isEmpty(bean.extra)) {
                        put("extra", bean.extra ?: "")
                    }
                })
                .let {
                    IAPNet.newPaymentCall<PurchaseInternalBean>(it)
                }
                .enqueueResult()
        }

        @JvmName("get")
        suspend fun get(
            orderId: String,
            timeoutInMills: Long = 10_000L
        ): Result<PurchaseInternalBean> {
            // withTimeoutOrNull cancels the confirmation block and yields null once timeoutInMills
            // passes (10 s by default). That null is turned into an ORDER_VERIFY_ERROR failure, so
            // callers always get a Result.
            return withTimeoutOrNull(
                timeMillis = timeoutInMills,
                block = { RetryConfirmOrderContinuation(orderId).run() }
            ) ?: Result.failure(
                PaymentException(
                    code = ErrorCode.ORDER_VERIFY_ERROR,
                    message = "Confirm Purchase timeout"
                )
            )
        }

        @JvmName("queryUnfinished")
        suspend fun queryUnfinished(
            clientId: String,
            openId: String
        ): Result<UnfinishedOrderListBean> {
            // The client and user identifiers travel as query parameters on a GET, not in a JSON
            // body.
            return httpClient.get("/order/v1/unfinished-list")
                .addQuery("client_id", clientId)
                .addQuery("open_id", openId)
                .let {
                    newPaymentCall<UnfinishedOrderListBean>(it)
                }.enqueueResult()
        }

        @JvmName("close")
        suspend fun close(
            orderId: String
        ): Result<JsonElement> {
            return httpClient
                .postJson("/order/v1/close")
                .addBody(
                    JSONObject().apply {
                        put("order_id", orderId)
                    }
                )
                .let {
                    // Decoding as JsonElement accepts any JSON body, so success here does not
                    // depend on the body's shape.
                    newPaymentCall<JsonElement>(it)
                }
                .enqueueResult()
        }

        @JvmName("finish")
        suspend fun finish(
            orderId: String,
            purchaseToken: String
        ): Result<PurchaseInternalBean> {
            return httpClient
                .postJson("/order/v1/finish")
                .addBody(
                    JSONObject().apply {
                        // Both the order id and the purchase token are required by this signature
                        // and are always sent.
                        put("order_id", orderId)
                        put("purchase_token", purchaseToken)
                    }
                )
                .let {
                    newPaymentCall<PurchaseInternalBean>(it)
                }.enqueueResult()
        }
    }

    object Products {

        @JvmName("queryBatch")
        suspend fun queryBatch(
            skus: Array<String>,
            clientId: String?
        ): Result<ProductDetailListBean> {
            // The product ids are sent as one comma-joined value, for example ["a","b"] becomes
            // "a,b". A null clientId is sent as an empty string, and open_id is read from the
            // login utilities at call time.
            return httpClient.get(
                "/iap/v1/products"
            ).addQuery(
                "product_ids", skus.joinToString(",")
            ).addQuery(
                "client_id", clientId ?: ""
            ).addQuery(
                "open_id", TapPaymentLoginUtils.getOpenId()
            ).let {
                newPaymentCall<ProductDetailListBean>(it)
            }.enqueueResult()
        }

        @JvmName("query")
        suspend fun query(skus: Array<String>, clientId: String?): Result<ProductDetailListBean> =
            coroutineScope {
                // Delegates unchanged inside a coroutineScope, so any child coroutines started
                // there finish before query returns.
                queryBatch(skus, clientId)
            }
    }

    /**
     * Retries up to 4 times and stops at the first success. Only an IOException or a
     * PaymentException whose code equals the given code is tried again, after a wait. Other
     * failures are returned at once. The waits are 1000 ms, then 2000 ms, then capped at 2000 ms.
     */
    suspend inline fun <T> retry(
        code: ErrorCode? = null,
        crossinline block: suspend () -> Result<T>
    ): Result<T> {
        var currentDelay = 1000L
        val factor = 2.0
        val maxDelay = 2_000L
        val retryMax = 4
        // Nullable because it is only assigned inside the loop. After the loop it holds the latest
        // attempt's result.
        var result: Result<T>? = null
        repeat(retryMax) {
            result = block()
            result?.exceptionOrNull()?.let {
                // With code null, only an IOException is retried. A PaymentException is retried
                // only when its code matches exactly.
                if (((code != null && it is PaymentException && it.code == code) || it is IOException)) {
                    delay(currentDelay)
                    // Grows the wait by the factor but caps it, for example 1000 becomes 2000, and
                    // then 4000 is capped back to 2000.
                    currentDelay = (currentDelay * factor).toLong().coerceAtMost(maxDelay)
                } else {
                    // A failure that is not retryable is returned straight away, with no wait.
                    return result!!
                }
            }
            if (result?.isSuccess == true) {
                return result!!
            }
        }
        // When every attempt failed with a retryable error, the last of those failures is what is
        // returned.
        return result ?: Result.failure(
            PaymentException(
                code = ErrorCode.NETWORK_ERROR,
                message = "Network error"
            )
        )
    }
}
