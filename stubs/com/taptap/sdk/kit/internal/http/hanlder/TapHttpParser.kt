// Stand-in for the vendor SDK's response parsers, handlers and retry rules (outside code, not served).
package com.taptap.sdk.kit.internal.http.hanlder

import com.taptap.sdk.kit.internal.bean.TapHttpResponse
import com.taptap.sdk.kit.internal.bean.TapHttpResponseError
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.json.JsonObject
import java.io.IOException

interface ITapHttpResponseHandler<T> {
    /** A non-null result ends the call with it; null leaves the body to the data parser. */
    fun handleResponse(response: TapHttpResponse<JsonObject>?): Result<T>?
}

abstract class TapHttpParser<T> {
    abstract fun parse(response: TapHttpResponse<JsonObject>?, httpCode: Int): Result<T>

    /** Success answers give responseDataParser(data); others a TapHttpException.ServerError. */
    class SdkDefaultParser<T>(
        private val responseHandler: ITapHttpResponseHandler<T>? = null,
        private val responseDataParser: (JsonObject?) -> T?
    ) : TapHttpParser<T>() {
        override fun parse(response: TapHttpResponse<JsonObject>?, httpCode: Int): Result<T> {
            responseHandler?.handleResponse(response)?.let { return it }
            if (response?.success == true && httpCode in 200..299) {
                val data = responseDataParser(response.data)
                    ?: return Result.failure(TapHttpException.ParseError("no data"))
                return Result.success(data)
            }
            val error = TapJson.decodeFromJsonElement<TapHttpResponseError>(response?.data)
            return Result.failure(TapHttpException.ServerError(error, httpCode))
        }
    }
}

/** Delays between attempts: 1 s, 2 s, 4 s, then no more. */
class TapHttpBackoffHandler {
    fun nextDelay(attempt: Int): Long? = if (attempt < 3) 1000L shl attempt else null
}

sealed class TapHttpRetry {
    abstract fun retryDelay(attempt: Int, error: Throwable): Long?

    class NoneRetry : TapHttpRetry() {
        override fun retryDelay(attempt: Int, error: Throwable): Long? = null
    }

    /** Repeats on network failures and HTTP 5xx, as long as the backoff gives a delay. */
    class SdkDefault(private val backoffHandler: TapHttpBackoffHandler) : TapHttpRetry() {
        override fun retryDelay(attempt: Int, error: Throwable): Long? =
            if (error is IOException || (error is TapHttpException.ServerError && error.httpCode >= 500))
                backoffHandler.nextDelay(attempt) else null
    }
}
