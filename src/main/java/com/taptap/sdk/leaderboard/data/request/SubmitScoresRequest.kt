/*
 * Serializable request body carrying a batch of scores, each paired with the id of its
 * leaderboard.
 */
package com.taptap.sdk.leaderboard.data.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitScoresRequest(
    @SerialName("submit_scores")
    val scores: List<ScoreItem>,
) {
    @Serializable
    data class ScoreItem(
        @SerialName("leaderboard_id")
        val leaderboardId: String,
        val score: Long,
    )
}
