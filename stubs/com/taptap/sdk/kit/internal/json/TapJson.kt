// Stand-in for the vendor SDK's JSON helper (outside code, not served): kotlinx.serialization,
// decoding and encoding failures are logged and give null.
package com.taptap.sdk.kit.internal.json

import com.taptap.sdk.kit.internal.TapLogger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

object TapJson {
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
    }

    inline fun <reified T> toString(value: T): String? = encodeToString(value)

    inline fun <reified T> encodeToString(value: T): String? =
        try {
            json.encodeToString(value)
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }

    inline fun <reified T> fromJsonElement(element: JsonElement?): T? = decodeFromJsonElement(element)

    inline fun <reified T> decodeFromJsonElement(element: JsonElement?): T? =
        try {
            element?.let { json.decodeFromJsonElement<T>(it) }
        } catch (e: Exception) {
            TapLogger.loge("TapJson", throwable = e)
            null
        }
}
