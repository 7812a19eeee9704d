/*
 * Receives page messages on the thread the WebView uses for JavaScript interfaces and decodes
 * them. On the main thread it then looks up and runs the registered handler and sends the encoded
 * reply back through jsContext. Every decoded message gets one reply when handling ends, even when
 * the handler is missing or throws.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.delegate

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.taptap.sdk.components.androidx.webview.jsbridge.DefaultJSBridgeManager
import com.taptap.sdk.components.androidx.webview.jsbridge.JSContext
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.JS2NativeRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.RawJSResponse
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.JS2NativeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONObject

/**
 * The page's entry point, exposed as "TapSDKApi": postMessage('{"callbackId","handlerName","data"}')
 * runs the handler registered for handlerName on the main thread and answers with
 * webviewCallback('<callbackId>','<JS2NativeResponse json>').
 */
class JavascriptInterfaceDelegate(private val webView: WebView) {
    private val scope = MainScope()
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * evaluateJavascript has to run on the WebView's own thread, so every script is posted there.
     */
    private val jsContext = JSContext { script ->
        webView.post { webView.evaluateJavascript(script, null) }
    }

    @JavascriptInterface
    fun postMessage(message: String) {
        // A message that does not decode throws out of postMessage, and the page gets no reply.
        val raw = json.decodeFromString(RawJSResponse.serializer(), message)
        // A JSON string is passed unquoted, any other value as its JSON text, and a missing one as
        // "". For example, "data":"{\"show\":true}" and "data":{"show":true} both give
        // {"show":true}.
        val data = (raw.data as? JsonPrimitive)?.takeIf { it.isString }?.content ?: raw.data?.toString() ?: ""
        scope.launch(Dispatchers.Main) {
            val handler = DefaultJSBridgeManager.getInstance().getHandler(raw.handlerName)
            val response = try {
                handler?.handle(JS2NativeRequest(jsContext, raw.handlerName, data))
                    ?: JS2NativeResponse(success = false, data = "no handler: ${raw.handlerName}")
            } catch (e: Exception) {
                Log.e("TapSDKJSBBridge", "handler ${raw.handlerName} failed", e)
                JS2NativeResponse(success = false, data = e.message)
            }
            val reply = json.encodeToString(JS2NativeResponse.serializer(), response)
            // Both strings are quoted as JavaScript literals, so quotes inside them stay inside.
            // For example, callbackId cb1 with success=true gives
            // webviewCallback("cb1","{\"success\":true}"), because the null data default is not
            // encoded.
            jsContext.evaluateJavascript(
                "javascript:webviewCallback(${JSONObject.quote(raw.callbackId)},${JSONObject.quote(reply)});"
            )
        }
    }
}
