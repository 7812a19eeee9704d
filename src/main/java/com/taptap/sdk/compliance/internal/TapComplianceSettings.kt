/*
 * Holds the shared HTTP client, a helper that sends token-carrying requests off the main thread,
 * and the key-value cache of compliance data. enqueueWithToken adds the current user's token
 * header and runs the call with the SDK default parser and retry on the IO dispatcher. It posts
 * success or failure to the main thread. Token and user config keys end with
 * TapComplianceInternal.userId, so reads and writes follow whatever user id is current at call
 * time. The real-name config uses one key for all users.
 */
package com.taptap.sdk.compliance.internal

import com.taptap.sdk.cloudsave.internal.extensions.dispatchMain
import com.taptap.sdk.compliance.bean.RealNameConfig
import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.compliance.model.UserModel
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.http.param.AbsTapHttpParam
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.kit.internal.utils.KVUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/**
 * Built once on first use and shared by the model objects, such as PlayLogModel.
 */
internal val netApi: TapHttp by lazy { TapHttp.newBuilder("TapCompliance", "4.10.5").build() }

/** Runs [param] with the current user's token; the result or error is posted to the main thread. */
internal fun <T> enqueueWithToken(param: AbsTapHttpParam<*>, callback: TapTapCallback<T>, parser: (JsonObject?) -> T?) {
    // With no bound user, the header is still sent, with an empty value.
    param.addHeader("X-TAP-Anti-Addiction-Token", UserModel.currentUser?.accessToken.orEmpty())
    // A fresh scope per call; the job is tied to no lifecycle and nothing here cancels it.
    CoroutineScope(Dispatchers.IO).launch {
        TapHttpCall(param, TapHttpParser.SdkDefaultParser(responseDataParser = parser), TapHttpRetry.SdkDefault(param.backoffHandler))
            .enqueueResult()
            .onSuccess { dispatchMain { callback.onSuccess(it) } }
            .onFailure { dispatchMain { callback.onFail(TapTapException(it.message.toString())) } }
    }
}

/** Caches in the key-value store; tokens and user configs are kept per user identifier. */
internal object TapComplianceSettings {
    private const val REAL_NAME_CONFIG = "tap_compliance_real_name_config"

    /**
     * Kept in memory only; cacheRealNameConfig and getCachedRealNameConfig use the store
     * separately.
     */
    var realNameConfig: RealNameConfig? = null

    /**
     * Empty when nothing is stored for the current user id.
     */
    val cachedAccessTokenV2: String
        get() = KVUtil.getString(tokenKey(TapComplianceInternal.userId)).orEmpty()

    private fun tokenKey(userId: String) = "tap_compliance_token_v2_$userId"

    private fun userConfigKey(userId: String) = "tap_compliance_user_config_$userId"

    fun cacheAccessTokenV2(token: String) = KVUtil.putString(tokenKey(TapComplianceInternal.userId), token)

    /**
     * Takes the user id as an argument, so it can clear a user other than the current one; both
     * that user's keys are written as null.
     */
    fun clearAllCachedToken(userId: String) {
        KVUtil.putString(tokenKey(userId), null)
        KVUtil.putString(userConfigKey(userId), null)
    }

    fun cacheRealNameConfig(config: RealNameConfig) = KVUtil.putString(REAL_NAME_CONFIG, TapJson.encodeToString(config))

    /**
     * A missing value and one that fails to decode both give null.
     */
    fun getCachedRealNameConfig(): RealNameConfig? =
        KVUtil.getString(REAL_NAME_CONFIG)?.let { runCatching { TapJson.json.decodeFromString<RealNameConfig>(it) }.getOrNull() }

    fun cacheUserAntiConfig(config: UserAntiConfig) =
        KVUtil.putString(userConfigKey(TapComplianceInternal.userId), TapJson.encodeToString(config))

    fun getCachedUserAntiConfig(): UserAntiConfig? = KVUtil.getString(userConfigKey(TapComplianceInternal.userId))
        ?.let { runCatching { TapJson.json.decodeFromString<UserAntiConfig>(it) }.getOrNull() }

    /**
     * Payload sent with message 1050 by TimingModel; e.g. remainTime 0 gives remain_time 0 next to
     * the server's title and description.
     */
    fun generateAlertMessage(remainTime: Int, title: String, description: String): Map<String, Any?> =
        mapOf("remain_time" to remainTime, "title" to title, "description" to description)
}
