// Stand-in for the vendor SDK's open-log reporter (outside code, not served).
package com.taptap.sdk.kit.internal.openlog

interface ITapOpenlog {
    fun reportBusinessLog(page: String? = null, action: String, params: Map<String, String>)

    fun reportTechnicalLog(action: String, params: Map<String, String>)
}
