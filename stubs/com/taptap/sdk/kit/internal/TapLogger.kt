// Stand-in for the vendor SDK's logger (outside code, not served): writes to android.util.Log.
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    fun logv(tag: String, msg: String?) { Log.v(tag, msg.toString()) }
    fun logd(tag: String, msg: String?) { Log.d(tag, msg.toString()) }
    fun logi(tag: String, msg: String?) { Log.i(tag, msg.toString()) }
    fun logw(tag: String, msg: String?, writeFile: Boolean = true) { Log.w(tag, msg.toString()) }
    fun loge(tag: String, msg: String? = null, throwable: Throwable? = null) { Log.e(tag, msg.toString(), throwable) }
    fun d(msg: String?) { Log.d("TapSDK", msg.toString()) }
}

fun logInfo(msg: String) = TapLogger.logi("TapSDK", msg)

fun logError(msg: String, throwable: Throwable?) = TapLogger.loge("TapSDK", msg, throwable)
