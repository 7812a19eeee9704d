/*
 * Serializable id pair: a missing openId or unionId decodes as an empty string.
 */
package com.taptap.sdk.leaderboard.data.model

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileDialogArguments(
    val openId: String = "",
    val unionId: String = "",
)
