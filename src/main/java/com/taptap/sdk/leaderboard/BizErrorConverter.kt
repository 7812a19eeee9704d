/*
 * Reads a server error from the error a TapNetworkException carries, or from the "data" object in
 * an HttpException's error body. Any other throwable leaves no server error.
 */
package com.taptap.sdk.leaderboard

import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.kit.internal.bean.TapHttpResponseError
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.leaderboard.data.error.ErrorCode
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import kotlinx.serialization.json.JsonObject
import retrofit2.HttpException

/** Turns a request failure into the leaderboard error of the server's code (UNKNOWN otherwise). */
internal object BizErrorConverter {
    fun convert(throwable: Throwable): LeaderboardError {
        val err = when (throwable) {
            is TapNetworkException -> throwable.err
            is HttpException -> runCatching {
                // A non-object body, a missing "data" or a mismatched shape throws inside
                // runCatching and gives null.
                val body = TapJson.json.parseToJsonElement(throwable.response()?.errorBody()?.string().orEmpty())
                TapJson.json.decodeFromJsonElement(TapHttpResponseError.serializer(), (body as JsonObject)["data"]!!)
            }.getOrNull()
            else -> null
        }
        // Without a server error the code is -1, and the message falls back to the throwable's
        // message, then to its class name. For example, an IOException with no message gives
        // "IOException".
        return LeaderboardError(
            ErrorCode.fromCode(err?.code ?: -1),
            err?.msg ?: throwable.message ?: throwable.javaClass.simpleName
        )
    }
}
