/*
 * Decodes a JSON element into a reified type through the shared TapJson instance. It returns null
 * for a null element, and also for any decoding exception, which is logged and not rethrown.
 */
package com.taptap.payment.protocol.utils

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

object TapJsonUtils {

    inline fun <reified T> decodeFromJsonElement(element: JsonElement?): T? {
        var result: T? = null
        if (element != null) {
            try {
                result = TapJson.json.decodeFromJsonElement<T?>(element)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
            }
        }
        return result
    }

}
