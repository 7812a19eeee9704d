// Stand-in for the vendor SDK's image bean (outside code, not served).
package com.taptap.sdk.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Image(
    val color: String = "",
    @SerialName("medium_url") val mediumUrl: String = "",
    @SerialName("original_url") val originalUrl: String = "",
    @SerialName("small_url") val smallUrl: String = "",
    val url: String = "",
    val width: Int? = null,
    val height: Int? = null,
)
