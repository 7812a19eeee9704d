/*
 * Serializable reply naming a callback id and a handler; data holds any JSON value and defaults to
 * null.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.data.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class RawJSResponse(
    val callbackId: String,
    val handlerName: String,
    val data: JsonElement? = null
)
