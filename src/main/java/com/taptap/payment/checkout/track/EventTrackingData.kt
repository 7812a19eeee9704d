/*
 * Holds one tracking event's fields and flattens them into a string map, with JSON parts
 * serialized to text.
 */
package com.taptap.payment.checkout.track

import org.json.JSONObject

data class EventTrackingData(
    val action: String,
    val page: String? = null,
    val objectType: String? = null,
    val args: JSONObject? = null,
    val ctx: JSONObject? = null,
    val extra: JSONObject? = null
) {
    /**
     * 转换为 Map<String, String>
     * 只包含非 null 的字段
     */
    fun toMap(): Map<String, String> {
        // Keys are added only for non-null fields. A minimal event yields just {"action"}, and
        // args, ctx and extra become compact JSON strings.
        return mutableMapOf<String, String>().apply {
            put("action", action)
            page?.let { put("page", it) }
            objectType?.let { put("object_type", it) }
            args?.let { put("args", it.toString()) }
            ctx?.let { put("ctx", it.toString()) }
            extra?.let { put("extra", it.toString()) }
        }
    }
}
