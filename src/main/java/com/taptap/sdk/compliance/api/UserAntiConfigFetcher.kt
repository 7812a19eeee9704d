/*
 * Fetches the current user's anti-addiction config by building a GET request from a platform
 * query, the user identifier and the user's access token. It then runs the request with a parser
 * and a retry policy. On success it stores the result in the local settings cache and in
 * UserModel, then reports to the optional callback on the main thread. On failure it only reports
 * the error.
 */
package com.taptap.sdk.compliance.api

import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.cloudsave.internal.extensions.dispatchMain
import com.taptap.sdk.compliance.internal.TapComplianceInternal
import com.taptap.sdk.compliance.internal.TapComplianceSettings
import com.taptap.sdk.compliance.internal.netApi
import com.taptap.sdk.compliance.model.UserModel
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.logInfo

internal class UserAntiConfigFetcher constructor(
    private val callback: TapTapCallback<UserAntiConfig>? = null
) {
    suspend operator fun invoke() {
        // The token itself is masked so it never reaches the log
        logInfo("fetchUserAntiConfig: token=${UserModel.currentUser?.accessToken?.let { "***" }}")
        val queries = mutableMapOf("platform" to "android")
        // The loop below copies this map into the request, but the map is empty, so it adds no
        // headers.
        val headers = LinkedHashMap<String, String>()
        val param = netApi.get("/anti-addiction/v1/get-config-by-token")
        for ((key, value) in queries) {
            param.addQuery(key, value)
        }
        for ((key, value) in headers) {
            param.addHeader(key, value)
        }
        param.addQuery("user_identifier", TapComplianceInternal.userId)
        // If no user is logged in, the header is sent with an empty string.
        val requestParam = param.addHeader(
            "X-TAP-Anti-Addiction-Token",
            UserModel.currentUser?.accessToken ?: ""
        )
        val call = TapHttpCall(
            requestParam,
            TapHttpParser.SdkDefaultParser<UserAntiConfig>(responseDataParser = UserAntiConfigParser),
            TapHttpRetry.SdkDefault(requestParam.backoffHandler)
        )
        val result = call.enqueueResult()
        // The cache and UserModel are updated before the callback is dispatched, so the callback
        // already sees the new config.
        result.onSuccess { config ->
            // 更新本地缓存
            TapComplianceSettings.cacheUserAntiConfig(config)
            // 更新 UserModel
            UserModel.updateUserAntiConfig(config)
            dispatchMain {
                userAntiConfigSuccess(config, callback)
            }
        }
        // A failure leaves the cached config and UserModel unchanged.
        result.onFailure {
            dispatchMain {
                userAntiConfigFailure(it, callback)
            }
        }
    }
}
