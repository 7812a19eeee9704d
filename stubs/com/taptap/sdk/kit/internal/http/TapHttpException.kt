// Stand-in for the vendor SDK's HTTP errors (outside code, not served).
package com.taptap.sdk.kit.internal.http

import com.taptap.sdk.kit.internal.bean.TapHttpResponseError

sealed class TapHttpException(message: String?) : Exception(message) {
    /** The server answered success=false (or an HTTP error) with this error body. */
    class ServerError(val error: TapHttpResponseError?, val httpCode: Int) :
        TapHttpException("server error $httpCode: ${error?.error} ${error?.msg}")

    /** The answer was not the JSON that the call expects. */
    class ParseError(message: String) : TapHttpException(message)
}

object TapTime {
    val currentTimeInMillis: Long
        get() = System.currentTimeMillis()
}
