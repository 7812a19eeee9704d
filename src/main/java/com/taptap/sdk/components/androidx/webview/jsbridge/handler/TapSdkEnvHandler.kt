/*
 * Reports device, OS, SDK version, locale, language, theme, screen orientation and whether sharing
 * is enabled to a web page as a JSON string. The request body is ignored, and each call reads the
 * current values again, apart from the options and the sharing flag fixed at construction.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import android.os.Build
import android.util.Log
import com.taptap.sdk.components.androidx.webview.jsbridge.JSHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.JS2NativeRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.JS2NativeResponse
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.TapSDKEnvResponse
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.extensions.themeText
import com.taptap.sdk.kit.internal.utils.CommonUtils
import com.taptap.sdk.kit.internal.utils.localize.TapLocalizeUtil
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class TapSdkEnvHandler(
    override val action: String,
    override val context: Context,
    private val sdkOptions: TapTapSdkOptions,
    private val isSharingEnabled: Boolean,
) : JSHandler {

    override suspend fun handle(request: JS2NativeRequest): JS2NativeResponse {
        // The arguments are positional, so their order must follow the TapSDKEnvResponse
        // constructor; swapping the two locale-related strings would still compile.
        val response = TapSDKEnvResponse(
            Build.MANUFACTURER,
            Build.MODEL,
            Build.VERSION.RELEASE,
            Build.VERSION.SDK_INT,
            "4.10.5",
            CommonUtils.getCurrentLocale().displayName,
            TapLocalizeUtil.getPreferredLanguage().language,
            themeText,
            sdkOptions.screenOrientation,
            isSharingEnabled,
        )

        val json = Json.Default.encodeToString(response)
        // Unlike the common-params handler, the full JSON is logged, so any field added to the
        // response also appears in the device log.
        Log.i("TapSdkEnvHandler", "env: $json")
        return JS2NativeResponse(success = true, data = json)
    }
}
