/*
 * Decodes a response JsonObject into a UserAntiConfig. It is a plain function value, so it can be
 * passed anywhere a parser lambda is expected.
 */
package com.taptap.sdk.compliance.api

import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

internal object UserAntiConfigParser : (JsonObject?) -> UserAntiConfig? {
  override fun invoke(jsonObject: JsonObject?): UserAntiConfig? {
    var config: UserAntiConfig? = null
    if (jsonObject != null) {
      try {
        val json = TapJson.json
        @Suppress("UNCHECKED_CAST")
        val serializer = json.serializersModule.serializer(typeOf<UserAntiConfig?>()) as KSerializer<UserAntiConfig?>
        // A null input yields null. Any decode exception is logged and also yields null instead of
        // throwing.
        config = json.decodeFromJsonElement(serializer, jsonObject)
      } catch (e: Exception) {
        TapLogger.loge("TapJson", throwable = e)
      }
    }
    return config
  }
}
