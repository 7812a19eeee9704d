/*
 * Decoded response pairing the current user's score with its leaderboard; either field defaults to
 * null when the JSON omits it.
 */
package com.taptap.sdk.leaderboard.data.response

import com.taptap.sdk.leaderboard.data.response.common.Leaderboard
import com.taptap.sdk.leaderboard.data.response.common.Score
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserScoreResponse(
    @SerialName("current_user_score")
    val currentUserScore: Score? = null,
    val leaderboard: Leaderboard? = null
)
