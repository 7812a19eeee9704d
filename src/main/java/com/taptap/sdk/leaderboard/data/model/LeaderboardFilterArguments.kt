/*
 * Internal serializable pairing of a leaderboard id with an SDK user id.
 */
package com.taptap.sdk.leaderboard.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps both fields to snake_case keys such as leaderboard_id.
 */
@Serializable
internal data class LeaderboardFilterArguments(
    @SerialName("leaderboard_id")
    val leaderboardId: String,
    @SerialName("sdk_user_id")
    val sdkUserId: String,
)
