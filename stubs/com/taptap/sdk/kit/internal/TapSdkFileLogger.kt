// Stand-in for the vendor SDK's file logger (outside code, not served): appends lines to
// files/tap_sdk.log of the app.
package com.taptap.sdk.kit.internal

import java.io.File

object TapSdkFileLogger {
    fun writeLog(level: Int, codeLocation: String, tag: String, msg: String) {
        runCatching {
            File(TapTapKit.context.filesDir, "tap_sdk.log")
                .appendText("${System.currentTimeMillis()} $level $tag $codeLocation $msg\n")
        }
    }
}
