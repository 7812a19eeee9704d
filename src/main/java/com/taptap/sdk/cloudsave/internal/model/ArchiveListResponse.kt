/*
 * Serializable list of archives; saves defaults to an empty list when absent.
 */
package com.taptap.sdk.cloudsave.internal.model

import com.taptap.sdk.cloudsave.ArchiveData
import kotlinx.serialization.Serializable

@Serializable
data class ArchiveListResponse(
    val saves: List<ArchiveData> = listOf()
)
