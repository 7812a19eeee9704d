/*
 * Answers a web page's request for the common SDK parameters by packing the client credentials,
 * the access token, the tracking user agent and the device id into one JSON string. The same token
 * and options given at construction are returned on every call, and the request body is ignored.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.handler

import android.content.Context
import android.util.Log
import com.taptap.sdk.components.androidx.webview.jsbridge.JSHandler
import com.taptap.sdk.components.androidx.webview.jsbridge.data.request.JS2NativeRequest
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.CommonResponse
import com.taptap.sdk.components.androidx.webview.jsbridge.data.response.JS2NativeResponse
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.utils.PlatformXUA
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class TapSdkCommonParamsHandler(
    override val action: String,
    override val context: Context,
    private val sdkOptions: TapTapSdkOptions,
    private val accessToken: String?,
) : JSHandler {

    override suspend fun handle(request: JS2NativeRequest): JS2NativeResponse {
        // Product, version and platform are fixed literals, so a release with a new SDK version
        // has to update the version string here and in TapSdkEnvHandler.
        val response = CommonResponse(
            commonUa = PlatformXUA.getTrackUA(),
            deviceType = "Android",
            product = "TapLeaderboard",
            version = "4.10.5",
            platform = "Android",
            clientId = sdkOptions.clientId,
            clientToken = sdkOptions.clientToken,
            accessToken = accessToken,
            deviceId = TapIdentifierUtil.getDeviceId(TapTapKit.context) ?: "",
        )
        val json = Json.Default.encodeToString(response)
        // The tokens stay out of the device log.
        Log.i("TapSDKJSBBridge", "common: clientId=${sdkOptions.clientId}")
        // The JSON is carried inside the response's data field, so the page must parse that field
        // again.
        return JS2NativeResponse(success = true, data = json)
    }
}
