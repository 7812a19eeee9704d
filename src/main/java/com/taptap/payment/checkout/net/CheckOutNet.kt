/*
 * Builds and sends the checkout payment request and turns server replies into a Result of a parsed
 * bean or a PaymentException. checkout assembles a JSON body from the optional params and posts it
 * through a shared lazily created client. Its response handler and newPaymentCall's handler map
 * failures the same way: a false success flag goes through handleFailedResult, and a missing
 * response or flag becomes a generic internal error. On success the handler returns null, so the
 * parser's responseDataParser decodes the data field instead.
 */
package com.taptap.payment.checkout.net

import android.text.TextUtils
import com.taptap.payment.checkout.api.bean.TapTapCheckOutParams
import com.taptap.payment.checkout.net.bean.CheckoutBean
import com.taptap.payment.protocol.error.ErrorCode
import com.taptap.payment.protocol.error.PaymentException
import com.taptap.sdk.kit.internal.bean.TapHttpResponse
import com.taptap.sdk.kit.internal.bean.TapHttpResponseError
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.ITapHttpResponseHandler
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.http.param.AbsTapHttpParam
import com.taptap.sdk.kit.internal.json.TapJson
import payment.http.HttpClientProvider
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

internal object CheckOutNet {

    /**
     * NONE mode skips locking, so a first access from two threads at once could run
     * HttpClientProvider twice.
     */
    val httpClient: TapHttp by lazy(LazyThreadSafetyMode.NONE, HttpClientProvider)

    suspend fun checkout(params: TapTapCheckOutParams?): Result<CheckoutBean> {
        val param = httpClient.postJson("/checkout/v1/payments")
        val jsonBody = JSONObject()
        params?.run {
            // TextUtils.isEmpty is true for null as well as "", so a null or empty field leaves
            // its key out of the body.
            if (!TextUtils.isEmpty(merchantId)) jsonBody.put("merchant_id", merchantId ?: "")
            if (!TextUtils.isEmpty(referenceOrderId)) jsonBody.put("reference_order_id", referenceOrderId ?: "")
            if (!TextUtils.isEmpty(extra)) jsonBody.put("extra", extra ?: "")
            if (!TextUtils.isEmpty(description)) jsonBody.put("description", description ?: "")
            totalPrice?.run {
                // The price object is serialized to text and parsed back into a JSONObject, so it
                // nests as an object rather than as a quoted string.
                jsonBody.put("price", JSONObject(TapJson.toString(this) ?: ""))
            }
            goodsDetail?.run {
                jsonBody.put("goods_detail", JSONObject(TapJson.toString(this) ?: ""))
            }
        }
        // org.json drops a key when put is given null, so with no params or no businessType the
        // body carries no type field.
        jsonBody.put("type", params?.businessType?.name)
        val request = param.addBody(jsonBody)
        val parser = TapHttpParser.SdkDefaultParser<CheckoutBean>(
            object : ITapHttpResponseHandler<CheckoutBean> {
                override fun handleResponse(response: TapHttpResponse<JsonObject>?): Result<CheckoutBean>? {
                    // success is a nullable Boolean, so a null response or a missing flag falls
                    // through to the else branch.
                    return when (response?.success) {
                        true -> {
                            //成功后会走到 responseDataParser 中解析数据  故此函数不走
                            null
                        }
                        false -> {
                            // The error payload is decoded from data; if decoding yields null, the
                            // generic Unknown error is used instead.
                            val json = TapJson.fromJsonElement<TapHttpResponseError>(response.data)

                            Result.failure(json?.let {
                                handleFailedResult(
                                    json = it
                                )
                            } ?: PaymentException(
                                ErrorCode.INTERNAL_SERVER_ERROR,
                                "Unknown error"
                            ))
                        }
                        else -> {
                            Result.failure(PaymentException(ErrorCode.INTERNAL_SERVER_ERROR, "Unknown error"))
                        }
                    }
                }
            },
            responseDataParser = {
                it?.run { TapJson.fromJsonElement<CheckoutBean>(this@run) }
            }
        )
        val retry = TapHttpRetry.NoneRetry()
        // enqueueResult suspends until the call finishes and returns the parser's Result.
        return TapHttpCall<CheckoutBean>(request, parser, retry).enqueueResult()
    }


    /**
     * Maps the server error string to an ErrorCode and keeps the server message, or "" if it has
     * none. For example, error "business_code_error" with code 5 becomes ErrorCode.fromInt(5). An
     * unknown or missing code (looked up as -1) falls back to NETWORK_ERROR, and any other error
     * string becomes INTERNAL_SERVER_ERROR.
     */
    fun handleFailedResult(json: TapHttpResponseError?): Throwable {
        return json?.run {
            val code = when(this.error) {
                "invalid_time" -> ErrorCode.TIME_NOT_SYNC

                "business_code_error" -> ErrorCode.fromInt(this.code ?: -1) ?: ErrorCode.NETWORK_ERROR

                "access_denied" -> ErrorCode.NOT_LOGIN

                else -> ErrorCode.INTERNAL_SERVER_ERROR
            }
            PaymentException(code, msg ?: "")
        } ?: PaymentException(
            ErrorCode.INTERNAL_SERVER_ERROR,
            "Serialization exception, perhaps you should upgrade your version of TapPayment SDK."
        )
    }
    /**
     * Generic form of checkout's parsing for any reified bean type T, built on the receiver
     * request. It is a member extension, so callers need CheckOutNet in scope.
     */
    inline fun <reified T> AbsTapHttpParam<*>.newPaymentCall(): TapHttpCall<T> {
        val parser = TapHttpParser.SdkDefaultParser<T>(
            object : ITapHttpResponseHandler<T> {
                override fun handleResponse(response: TapHttpResponse<JsonObject>?): Result<T>? {
                    return when (response?.success) {
                        true -> {
                            //成功后会走到 responseDataParser 中解析数据  故此函数不走
                            null
                        }
                        false -> {
                            val json = TapJson.fromJsonElement<TapHttpResponseError>(response.data)

                            Result.failure(json?.let {
                                handleFailedResult(
                                    json = it
                                )
                            } ?: PaymentException(
                                ErrorCode.INTERNAL_SERVER_ERROR,
                                "Unknown error"
                            ))
                        }
                        else -> {
                            Result.failure(PaymentException(ErrorCode.INTERNAL_SERVER_ERROR, "Unknown error"))
                        }
                    }
                }
            },
            responseDataParser = {
                it?.run { TapJson.fromJsonElement<T>(this@run) }
            }
        )
        val retry = TapHttpRetry.NoneRetry()
        // The call is only built and returned here; the caller must enqueue it to send the
        // request.
        return TapHttpCall<T>(this, parser, retry)
    }
}
