// Stand-in for the vendor SDK's open-log service (outside code, not served): events are written
// to android.util.Log as JSON lines.
package com.taptap.sdk.common.services

import android.util.Log
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.servicemanager.ServiceManager
import org.json.JSONObject

interface OpenLogService : ServiceManager.Service {
    fun createOpenlog(): ITapOpenlog

    fun obtainOpenlog(name: String, version: String): ITapOpenlog

    fun setExtraAppDurationParams(params: Map<String, String>)
}

class OpenLogServiceImpl : OpenLogService {
    override fun createOpenlog(): ITapOpenlog = obtainOpenlog("TapSDK", "4.10.5")

    override fun obtainOpenlog(name: String, version: String): ITapOpenlog = object : ITapOpenlog {
        override fun reportBusinessLog(page: String?, action: String, params: Map<String, String>) =
            report("business", page, action, params)

        override fun reportTechnicalLog(action: String, params: Map<String, String>) =
            report("technical", null, action, params)

        private fun report(kind: String, page: String?, action: String, params: Map<String, String>) {
            val json = JSONObject(params.toMap()).put("module", name).put("version", version).put("action", action)
            page?.let { json.put("page", it) }
            Log.i("TapOpenlog", "$kind $json")
        }
    }

    override fun setExtraAppDurationParams(params: Map<String, String>) {
        Log.i("TapOpenlog", "app duration params ${JSONObject(params.toMap())}")
    }
}
