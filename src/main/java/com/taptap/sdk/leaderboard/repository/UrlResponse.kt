/*
 * Serializable response whose single url field nests three required string variants: browser, uri
 * and webview.
 */
package com.taptap.sdk.leaderboard.repository

import kotlinx.serialization.Serializable

@Serializable
internal data class UrlResponse(
    val url: Url
) {
    @Serializable
    data class Url(
        val browser: String,
        val uri: String,
        val webview: String
    )
}
