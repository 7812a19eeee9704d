/*
 * Reports each compliance call's start, success, fail and cancel to the open log. Every track
 * method picks an action name and calls report. report runs asynchronously, merges the function
 * name and session id with the extra pairs, encodes them to JSON and sends the result under a
 * single args key. The logger is looked up once, lazily; when no open log service is registered,
 * events are only written to the local log.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.cloudsave.internal.extensions.runAsync
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.logInfo
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.coroutines.Job

/** Start, success, fail and cancel events of the compliance calls, sent to the open log. */
internal object ComplianceTracker {
    private val loggerHelper: ITapOpenlog? by lazy {
        ServiceManager.getService(OpenLogService::class.java)?.obtainOpenlog("TapCompliance", "4.10.5")
    }

    private fun report(action: String, funcName: String, sessionId: String, extra: Map<String, String>): Job {
        return runAsync {
            // Map plus lets right-hand keys win, so an extra func_name or session_id replaces the
            // fixed one.
            val params = mapOf("func_name" to funcName, "session_id" to sessionId) + extra
            // If encoding gives null, the placeholder text is sent so the event is still logged.
            val jsonStr = TapJson.encodeToString(params) ?: "json convert error"
            logInfo("reportBizLog: action=$action, params=$params")
            loggerHelper?.reportBusinessLog(action = action, params = mapOf("args" to jsonStr))
        }
    }

    fun trackStart(funcName: String, sessionId: String) = report("start", funcName, sessionId, emptyMap())

    fun trackSuccess(funcName: String, sessionId: String, extra: Map<String, String>) =
        report("success", funcName, sessionId, extra)

    /**
     * Error code and message go last, so they override same-named extra keys; e.g. code 500 is
     * sent as the string "500".
     */
    fun trackFail(funcName: String, sessionId: String, extra: Map<String, String>, errorCode: Int, errorMessage: String) =
        report("fail", funcName, sessionId, extra + mapOf("error_code" to errorCode.toString(), "error_msg" to errorMessage))

    fun trackCancel(funcName: String, sessionId: String, extra: Map<String, String>) =
        report("cancel", funcName, sessionId, extra)
}
