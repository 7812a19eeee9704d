// Stand-in for the vendor SDK's device identifier (outside code, not served): a random id made
// once and kept in the key-value store.
package com.taptap.sdk.kit.internal.identifier

import android.content.Context
import java.util.UUID

object TapIdentifierUtil {
    fun getDeviceId(context: Context): String? {
        val prefs = context.getSharedPreferences("tap_sdk_identifier", Context.MODE_PRIVATE)
        return prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }
}
