/*
 * Serializable shapes for bridge replies: the generic success-and-data answer and two data
 * payloads.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.data.response

import kotlinx.serialization.Serializable

/** The answer to one page call; data is the handler's JSON text, if any. */
@Serializable
data class JS2NativeResponse(
    val success: Boolean,
    val data: String? = null,
)

/**
 * accessToken is the only field that may be null.
 */
@Serializable
data class CommonResponse(
    val commonUa: String,
    val deviceType: String,
    val product: String,
    val version: String,
    val platform: String,
    val clientId: String,
    val clientToken: String,
    val accessToken: String?,
    val deviceId: String,
)

/**
 * success and albumSaved are reported separately for the image that imageId names.
 */
@Serializable
data class ImageSaveStatusData(
    val imageId: String,
    val success: Boolean,
    val albumSaved: Boolean,
)
