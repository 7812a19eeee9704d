/*
 * Reports in-app purchase lifecycle events (start, success, cancel, fail) to PaymentTrackManager
 * as business logs. Each public tracker builds a string map holding func_name, session_id and the
 * caller's params, serializes it to JSON with encodeJson, and wraps that string under a single
 * "args" key. reportBizLog then logs the map, copies it and adds the action name before handing it
 * to traceBusiness. If serialization throws, "args" carries the literal text "json convert error"
 * instead of JSON, so the event is still sent.
 */
package com.taptap.payment.iap.tracker

import com.taptap.payment.protocol.track.PaymentTrackManager
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.logInfo
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.serializer
import java.util.Collections

internal object TapIAPTracker {
    /**
     * Callers pass an immutable singletonMap, so it is copied into a mutable map before the action
     * is added; because action is put last, it replaces any "action" key already present.
     */
    private fun reportBizLog(action: String, map: Map<String, String> = mapOf()) {
        logInfo("reportBizLog: action=$action, params=$map")
        PaymentTrackManager.traceBusiness(map.toMutableMap().apply {
            put("action", action)
        })
    }

    /**
     * Caller params are put after func_name and session_id, so an entry with either key replaces
     * it: sessionId "a" with params {session_id: "b"} encodes session_id as "b". The cancel and
     * start trackers build their args the same way.
     */
    internal fun trackSuccess(funcName: String, sessionId: String, params: Map<String, String> = mapOf()) {
        reportBizLog(
            action = "success",
            map = Collections.singletonMap(
                "args",
                mutableMapOf<String, String>().apply {
                    put("func_name", funcName)
                    put("session_id", sessionId)
                    putAll(params)
                }.encodeJson() ?: "json convert error"
            )
        )
    }

    internal fun trackCancel(funcName: String, sessionId: String, params: Map<String, String> = mapOf()) {
        reportBizLog(
            action = "cancel",
            map = Collections.singletonMap(
                "args",
                mutableMapOf<String, String>().apply {
                    put("func_name", funcName)
                    put("session_id", sessionId)
                    putAll(params)
                }.encodeJson() ?: "json convert error"
            )
        )
    }

    /**
     * error_code and error_msg are added after params and only when non-null, so they override
     * params entries with the same key; errorCode 500 becomes the string "500", while a null code
     * leaves no error_code entry.
     */
    internal fun trackFail(
        funcName: String,
        sessionId: String,
        params: Map<String, String> = mapOf(),
        errorCode: Int? = null,
        errorMsg: String? = null,
    ) {
        val data = mutableMapOf<String, String>().apply {
            put("func_name", funcName)
            put("session_id", sessionId)
            putAll(params)
            errorCode?.let { code ->
                put("error_code", code.toString())
            }
            errorMsg?.let { msg ->
                put("error_msg", msg)
            }
        }
        reportBizLog(
            action = "fail",
            map = Collections.singletonMap(
                "args",
                data.encodeJson() ?: "json convert error"
            )
        )
    }

    internal fun trackStart(funcName: String, sessionId: String, params: Map<String, String> = mapOf()) {
        reportBizLog(
            action = "start",
            map = Collections.singletonMap(
                "args",
                mutableMapOf<String, String>().apply {
                    put("func_name", funcName)
                    put("session_id", sessionId)
                    putAll(params)
                }.encodeJson() ?: "json convert error"
            )
        )
    }

    // Serializes the map with TapJson; logs and returns null on failure
    private fun Map<String, String>.encodeJson(): String? {
        return try {
            val json = TapJson.json
            // Uses the serializer for Map<String, String> from the serializers module of
            // TapJson.json, so the encoding follows that instance's settings.
            json.encodeToString(json.serializersModule.serializer<Map<String, String>>(), this)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
    }
}
