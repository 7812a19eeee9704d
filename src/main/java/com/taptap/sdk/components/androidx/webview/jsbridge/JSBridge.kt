/*
 * Links page calls to native code. A JSHandler answers one action string. DefaultJSBridgeManager
 * is a single, eagerly built instance that maps each action to its handler in a ConcurrentHashMap,
 * so handlers can be registered and looked up from any thread. JSContext lets a handler run script
 * back in the page.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge

import android.content.Context
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.JS2NativeRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.JS2NativeResponse
import java.util.concurrent.ConcurrentHashMap

/** Answers the page's calls of one action. */
interface JSHandler {
    val action: String
    val context: Context

    suspend fun handle(request: JS2NativeRequest): JS2NativeResponse
}

/** Runs script in the page that made a call. */
fun interface JSContext {
    fun evaluateJavascript(script: String)
}

interface JSBManager {
    fun registerHandler(handler: JSHandler)

    fun getHandler(action: String): JSHandler?
}

/** The process-wide handlers, one per action: a later registration replaces the earlier one. */
class DefaultJSBridgeManager private constructor() : JSBManager {
    private val handlers = ConcurrentHashMap<String, JSHandler>()

    override fun registerHandler(handler: JSHandler) {
        handlers[handler.action] = handler
    }

    /**
     * Returns null when no handler has that action.
     */
    override fun getHandler(action: String): JSHandler? = handlers[action]

    companion object {
        private val instance = DefaultJSBridgeManager()

        @JvmStatic
        fun getInstance(): DefaultJSBridgeManager = instance
    }
}
