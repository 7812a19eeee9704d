/*
 * Reports cloud-save lifecycle events (init, start, success, fail) as business logs through an
 * openlog obtained from the service manager. Each public track method does its work inside
 * runAsync and returns that Job. It builds a string map, encodes the map as one JSON string, and
 * sends it under the single key "args", with the event name as the action. The logger and its
 * service are looked up lazily, so nothing is resolved until the first report is sent.
 */
package com.taptap.sdk.cloudsave.internal.track

import com.taptap.sdk.cloudsave.internal.extensions.runAsync
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.logInfo
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import kotlinx.coroutines.Job
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

internal object CloudSaveTracker{
    /**
     * Initializing this also triggers the lazy openLogService lookup below; if it yields null,
     * reportBizLog only writes the local log line.
     */
    private val loggerHelper: ITapOpenlog? by lazy {
        openLogService.obtainOpenlog("TapCloudSave", "4.10.5")
    }

    private val openLogService: OpenLogService by lazy {
        ServiceManager.getService(OpenLogService::class.java) as OpenLogService
    }

    private fun reportBizLog(action: String, params: Map<String, String> = emptyMap<String,String>()){
        logInfo("reportBizLog: action=${action}, params=${params}")
        loggerHelper?.reportBusinessLog(action = action, params = params)
    }

    // Encodes the params as JSON; returns null if serialization fails.
    private fun Map<String, String>.safeToJsonString(): String? {
        return try {
            val json = TapJson.json
            // The serializer is resolved from the runtime type through the shared TapJson
            // serializers module.
            val serializer = json.serializersModule.serializer(typeOf<Map<String, String>>())
            json.encodeToString(serializer, this)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
    }

    fun trackInit(): Job {
        return runAsync {
            val params = mutableMapOf<String, String>()
            params["func_name"] = "init"

            // If encoding fails, the event is still reported, with this fixed text as its args.
            val jsonStr = params.safeToJsonString() ?: "json convert error"
            reportBizLog("init", mapOf("args" to jsonStr))
        }
    }

    fun trackStart(funcName: String, sessionId: String): Job {
        return runAsync {
            val params = mutableMapOf<String, String>()
            params["func_name"] = funcName
            params["session_id"] = sessionId

            val jsonStr = params.safeToJsonString() ?: "json convert error"
            reportBizLog("start", mapOf("args" to jsonStr))
        }
    }

    fun trackSuccess(funcName: String, sessionId: String): Job {
        return runAsync {
            val params = mutableMapOf<String, String>()
            params["func_name"] = funcName
            params["session_id"] = sessionId
            val jsonStr = params.safeToJsonString() ?: "json convert error"
            reportBizLog("success", mapOf("args" to jsonStr))
        }
    }

    fun trackFail(funcName: String, sessionId: String, errorCode: Int? = null, errorMessage: String? = null): Job {
        return runAsync {
            val params = mutableMapOf<String, String>()
            params["func_name"] = funcName
            params["session_id"] = sessionId
            // Null optional fields are left out rather than sent empty; for example
            // trackFail("save", "s1", 404) yields func_name, session_id and error_code "404", with
            // no error_msg key.
            errorCode?.run { params["error_code"] = errorCode.toString() }
            errorMessage?.run { params["error_msg"] = errorMessage }

            val jsonStr = params.safeToJsonString() ?: "json convert error"
            reportBizLog("fail", mapOf("args" to jsonStr))
        }
    }
}
