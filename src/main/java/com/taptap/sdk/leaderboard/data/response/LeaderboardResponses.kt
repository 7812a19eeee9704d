/*
 * Server shapes for leaderboard calls. LeaderboardScoresApiResponse is the wire form: every field
 * is optional, and its token is read from continuation_token. LeaderboardScoresResponse is not
 * serializable and needs non-null scores and a non-null token.
 */
package com.taptap.sdk.leaderboard.data.response

import com.taptap.sdk.leaderboard.data.response.common.Leaderboard
import com.taptap.sdk.leaderboard.data.response.common.Score
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class LeaderboardScoresResponse(
    val leaderboard: Leaderboard?,
    val scores: List<Score>,
    val nextPageToken: String,
)

@Serializable
data class LeaderboardScoresApiResponse(
    val leaderboard: Leaderboard? = null,
    val scores: List<Score>? = null,
    @SerialName("continuation_token")
    val nextContinuationToken: String? = null,
)

/**
 * A reply without submit_scores decodes as an empty list.
 */
@Serializable
data class SubmitScoresResponse(
    @SerialName("submit_scores")
    val scores: List<SubmittedScore> = emptyList(),
) {
    @Serializable
    data class SubmittedScore(
        @SerialName("leaderboard_id")
        val leaderboardId: String,
        val score: Long,
    )
}

@Serializable
data class LeaderboardGroupResponse(val groups: List<Group> = emptyList()) {
    @Serializable
    data class Group(val name: String, val leaderboards: List<Leaderboard> = emptyList())

    /**
     * Inside Group, Leaderboard and Score mean these nested classes, not the common ones, and here
     * name is required.
     */
    @Serializable
    data class Leaderboard(val id: String, val name: String, val score: Score? = null)

    @Serializable
    data class Score(
        val rank: Long? = null,
        @SerialName("rank_display")
        val rankDisplay: String? = null,
    )
}
