/*
 * Two bridge handlers that parse request.data as a JSON object, pass one field to a callback given
 * at construction, and answer success=true. Data that is not a JSON object makes JSONObject throw
 * JSONException, and then the callback does not run.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import com.taptap.sdk.components.androidx.webview.jsbridge.JSHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.JS2NativeRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.JS2NativeResponse
import org.json.JSONObject

/** {"show":true|false}: shows or hides the native close button. */
class NativeCloseHandler(
    override val action: String,
    override val context: Context,
    private val onShow: (Boolean) -> Unit,
) : JSHandler {
    override suspend fun handle(request: JS2NativeRequest): JS2NativeResponse {
        // A missing show reads as false.
        onShow(JSONObject(request.data).optBoolean("show"))
        return JS2NativeResponse(success = true)
    }
}

/** {"open_id":"…"}: opens the user's profile card. */
class OpenUserProfileDialogHandler(
    override val action: String,
    override val context: Context,
    private val onOpen: (String) -> Unit,
) : JSHandler {
    override suspend fun handle(request: JS2NativeRequest): JS2NativeResponse {
        // A missing open_id gives an empty string.
        onOpen(JSONObject(request.data).optString("open_id"))
        return JS2NativeResponse(success = true)
    }
}
