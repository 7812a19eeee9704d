/*
 * Holds one archive's metadata as a kotlinx.serialization data class, with SerialName mapping
 * snake_case JSON keys to camelCase properties.
 */
package com.taptap.sdk.cloudsave

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to an empty string or -1
 * instead of failing.
 */
@Serializable
data class ArchiveData(
    val uuid: String = "",
    @SerialName("file_id")
    val fileId: String = "",
    val name: String = "",
    val summary: String = "",
    val extra: String = "",
    val playtime: Int = -1,
    @SerialName("save_size")
    val saveSize: Long = -1,
    @SerialName("cover_size")
    val coverSize: Long = -1,
    @SerialName("created_time")
    val createdTime: Long = -1,
    @SerialName("modified_time")
    val modifiedTime: Long = -1,
)
