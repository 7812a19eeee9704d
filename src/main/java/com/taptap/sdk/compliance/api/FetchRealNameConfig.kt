/*
 * Fetches the global real-name configuration on an IO coroutine, decodes the response body into a
 * RealNameConfig and reports it through the caller's callback inside dispatchMain. A successful
 * result is both cached and stored as TapComplianceSettings.realNameConfig, so a later failed
 * request can fall back to it. When the request fails with a server or no-host error and a cached
 * config exists, that cached config is installed and reported as success. Every other failure
 * reaches onFail.
 */
package com.taptap.sdk.compliance.api

import com.taptap.sdk.compliance.bean.RealNameConfig
import com.taptap.sdk.cloudsave.internal.extensions.dispatchMain
import com.taptap.sdk.compliance.internal.TapComplianceInternal
import com.taptap.sdk.compliance.internal.TapComplianceSettings
import com.taptap.sdk.compliance.internal.netApi
import com.taptap.sdk.compliance.model.UserModel
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.isNoHostError
import com.taptap.sdk.kit.internal.extensions.isServerError
import com.taptap.sdk.kit.internal.http.call.TapHttpCall
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpParser
import com.taptap.sdk.kit.internal.http.hanlder.TapHttpRetry
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

/**
 * 获取实名配置
 *
 * @param callback TapTapCallback
 */
internal fun fetchRealNameConfig(callback: TapTapCallback<RealNameConfig>) {
 CoroutineScope(Dispatchers.IO).launch {
  val noBodyParam = netApi.get("/real-name/v1/get-global-config")
  // The request is keyed by the compliance user id. The access token header added below is an
  // empty string when there is no current user.
  noBodyParam.addQuery("user_identifier", TapComplianceInternal.userId)
  val param = noBodyParam.addHeader(
       "X-TAP-Anti-Addiction-Token",
       UserModel.currentUser?.accessToken.orEmpty()
   )
  TapHttpCall(
     param,
     TapHttpParser.SdkDefaultParser<RealNameConfig> { jsonObject: JsonObject? ->
       // decode the response body, logging and yielding null on failure
       var config: RealNameConfig? = null
       if (jsonObject != null) {
         try {
           val json = TapJson.json
           @Suppress("UNCHECKED_CAST")
           val serializer = json.serializersModule.serializer(typeOf<RealNameConfig?>()) as KSerializer<RealNameConfig?>
           config = json.decodeFromJsonElement(serializer, jsonObject)
         } catch (e: Exception) {
           TapLogger.loge("TapJson", throwable = e)
         }
       }
       config
     },
     TapHttpRetry.SdkDefault(param.backoffHandler)
   )
  .enqueueResult()
  .onSuccess { result ->
     dispatchMain {
       callback.onSuccess(result)
     }
     // Persisting the result here is what lets the onFailure branch of a later call fall back to a
     // cached config.
     TapComplianceSettings.cacheRealNameConfig(result)
     TapComplianceSettings.realNameConfig = result
   }
  .onFailure { throwable ->
     val cached = TapComplianceSettings.getCachedRealNameConfig()
     dispatchMain {
       if (cached != null && (throwable.isServerError() || throwable.isNoHostError())) {
         TapComplianceSettings.realNameConfig = cached
         callback.onSuccess(cached)
       } else {
         // If the throwable has no message, the exception text is the string "null".
         callback.onFail(TapTapException(throwable.message.toString()))
       }
     }
   }
 }
}
