/*
 * Groups a JS context with an action name and its data string.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.data.request

import com.taptap.sdk.components.androidx.webview.jsbridge.JSContext

data class JS2NativeRequest(
    val jsContext: JSContext,
    val action: String,
    val data: String
)
