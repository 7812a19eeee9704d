/*
 * Serializable pair of a key id and a MAC key.
 */
package com.taptap.sdk.cloudsave.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing fields decode as empty strings; the serialized name "key" fills macKey.
 */
@Serializable
data class CloudSaveToken(
    val kid: String = "",
    @SerialName("key") val macKey: String = "",
)
