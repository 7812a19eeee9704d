/*
 * Decoded image record carrying several URL variants, a color and its original format.
 */
package com.taptap.sdk.leaderboard.data.response.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * gifUrl, height, width and originalSize default to null when absent; the rest are required, so
 * decoding fails without them.
 */
@Serializable
data class Image(
    val color: String,
    @SerialName("gif_url")
    val gifUrl: String? = null,
    val height: Int? = null,
    val width: Int? = null,
    @SerialName("medium_url")
    val mediumUrl: String,
    @SerialName("original_format")
    val originalFormat: String,
    @SerialName("original_size")
    val originalSize: Int? = null,
    @SerialName("original_url")
    val originalUrl: String,
    @SerialName("small_url")
    val smallUrl: String,
    val url: String
)
