/*
 * Loads the cloudsave_sdk native library once the login initializer has run and, if that works,
 * hands a hand-built JSON configuration to the native initialize call in TapCloudSaveRemote.
 * execute stores the options first, because the config builder and initCloudSave read enableLog
 * from that field. A negative initialize result is also reported with 300002, and
 * TapCloudSaveInternal.onInit runs afterwards on every path.
 */
package com.taptap.sdk.cloudsave.internal

import android.content.Context
import com.taptap.sdk.cloudsave.internal.track.CloudSaveTracker
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.logError
import com.taptap.sdk.kit.internal.logInfo
import com.taptap.sdk.kit.internal.utils.PlatformXUA
import com.taptap.sdk.login.api.LoginService
import com.taptap.sdk.servicemanager.ServiceManager
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask

@Initialize(dependsOn = ["com.taptap.sdk.login.LoginInitializeTask"])
internal class TapCloudSaveInitTask : InitializeTask {

    /**
     * The service is looked up on first use; if it is null, kid and key are written as JSON null.
     */
    private val loginService: LoginService? by lazy {
        ServiceManager.getService(LoginService::class.java)
    }

    private var sdkOptions: TapTapSdkOptions? = null

    override fun execute(context: Context, options: TapTapSdkOptions) {
        sdkOptions = options

        CloudSaveTracker.trackInit()

        // A load failure is logged and reported as 300002, and initCloudSave, whose external
        // calls would throw UnsatisfiedLinkError, is skipped.
        if (loadNativeLibrary()) {
            initCloudSave()
        } else {
            TapCloudSaveInternal.notifyResult(300002)
        }

        TapCloudSaveInternal.onInit()
    }

    private fun loadNativeLibrary(): Boolean {
        try {
            System.loadLibrary("cloudsave_sdk")
            return true
        } catch (error: Throwable) {
            logError("loadNativeLibrary error", error)
            return false
        }
    }

    private fun buildSafeJsonConfig(): String {
        val clientOptions = TapTapKit.sdkOptions

        // Backslashes become forward slashes, e.g. C:\x\cloudsave becomes C:/x/cloudsave.
        val dataDir = TapTapKit.context.cacheDir.resolve("cloudsave").absolutePath
            .replace("\\", "/")

        val kid = loginService?.currentTapAccount?.sdkToken?.kid
        val key = loginService?.currentTapAccount?.sdkToken?.macKey

        // kid and key become quoted, escaped strings, or the bare literal null when there is no
        // account or token; trimIndent removes the shared leading indentation.
        return """
        {
            "region": ${if (TapTapKit.isRND()) 2 else 0},
            "log_to_console": ${if (sdkOptions?.enableLog == true) 1 else 0},
            "log_level": 3,
            "data_dir": "${escapeJsonString(dataDir)}",
            "client_id": "${escapeJsonString(clientOptions.clientId)}",
            "client_token": "${escapeJsonString(clientOptions.clientToken)}",
            "ua": "${escapeJsonString(PlatformXUA.getTrackUA())}",
            "lang": "${escapeJsonString(clientOptions.preferredLanguage.language)}",
            "platform": "Android",
            "device_id": "${TapIdentifierUtil.getDeviceId(TapTapKit.context)}",
            "sdk_artifact": "Android",
            "sdk_module_ver": "${escapeJsonString("4.10.5")}",
            "sdk_token": {
                "kid": ${kid?.let { "\"${escapeJsonString(it)}\"" } ?: "null"},
                "key": ${key?.let { "\"${escapeJsonString(it)}\"" } ?: "null"}
            }
        }
        """.trimIndent()
    }

    /**
     * The backslash is replaced first, because a later pass would double the backslashes added for
     * quotes and control characters; e.g. a"b becomes a\"b.
     */
    private fun escapeJsonString(str: String): String {
        return str.replace("\\", "\\\\")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
            .replace("\b", "\\b")
            .replace("\u000C", "\\f")
    }

    private fun initCloudSave() {
        val setting = buildSafeJsonConfig()
        val enableLog = if (sdkOptions?.enableLog == true) 1 else 0

        // Runs before initialize, with the same level 3 and log flag that the JSON carries.
        TapCloudSaveRemote.setLogLevel(3, enableLog)
        val result = TapCloudSaveRemote.initialize(setting)
        // Only negative results count as failure; zero and positive values are just logged.
        if (result < 0) {
            TapCloudSaveInternal.notifyResult(300002)
        }
        logInfo("cloud save init result: $result")
    }

}
