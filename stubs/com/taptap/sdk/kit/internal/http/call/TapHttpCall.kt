// Stand-in for the vendor SDK's HTTP call (outside code, not served): runs the request with
// okhttp on Dispatchers.IO, reads the {success, data} answer and applies parser and retry.
package com.taptap.sdk.kit.internal.http.call

import com.taptap.sdk.kit.internal.bean.TapHttpResponse
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.http.param.AbsTapHttpParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive

class TapHttpCall<T>(
    private val param: AbsTapHttpParam<*>,
    private val httpParser: TapHttpParser<T>,
    private val responseRetry: TapHttpRetry
) {
    suspend fun enqueueResult(): Result<T> = withContext(Dispatchers.IO) {
        var attempt = 0
        while (true) {
            val result = runCatching { execute() }.getOrElse { Result.failure(it) }
            val error = result.exceptionOrNull() ?: return@withContext result
            val wait = responseRetry.retryDelay(attempt++, error) ?: return@withContext result
            delay(wait)
        }
        @Suppress("UNREACHABLE_CODE")
        Result.failure<T>(IllegalStateException())
    }

    private fun execute(): Result<T> {
        param.http.okHttpClient.newCall(param.toRequest()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val json = runCatching { Json.parseToJsonElement(text) as JsonObject }.getOrNull()
                ?: return Result.failure(TapHttpException.ParseError("HTTP ${response.code}: not a JSON object"))
            val success = json["success"]?.jsonPrimitive?.booleanOrNull
            return httpParser.parse(TapHttpResponse(success, json["data"] as? JsonObject), response.code)
        }
    }
}
