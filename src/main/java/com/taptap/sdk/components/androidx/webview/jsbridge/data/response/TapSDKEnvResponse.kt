/*
 * Holds device, locale, theme, orientation and sharing values as one record that
 * kotlinx.serialization encodes under the uppercase keys given by SerialName.
 */
package com.taptap.sdk.components.androidx.webview.jsbridge.data.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys differ from property names, e.g. appVersion encodes as VERSION_RELEASE and sdkVersion as
 * VN_NAME, so renaming a property leaves the key unchanged.
 */
@Serializable
data class TapSDKEnvResponse(
    @SerialName("MANUFACTURER") val manufacturer: String,
    @SerialName("MODEL") val model: String,
    @SerialName("VERSION_RELEASE") val appVersion: String,
    @SerialName("VERSION_SDK_INT") val appAPI: Int,
    @SerialName("VN_NAME") val sdkVersion: String,
    @SerialName("LOC") val loc: String,
    @SerialName("LANG") val lang: String,
    @SerialName("THEME") val theme: String,
    @SerialName("ORIENTATION") val orientation: Int,
    @SerialName("IS_SHARING_ENABLED") val isSharingEnabled: Boolean,
)
