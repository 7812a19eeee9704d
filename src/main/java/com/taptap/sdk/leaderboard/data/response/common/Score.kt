/*
 * Shared leaderboard and score shapes. Only Leaderboard.id is required; a missing score decodes as
 * 0, and a missing rank or display text as null.
 */
package com.taptap.sdk.leaderboard.data.response.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Leaderboard(
    val id: String,
    val name: String? = null,
)

@Serializable
data class Score(
    val user: User? = null,
    val score: Long = 0,
    @SerialName("score_display")
    val scoreDisplay: String? = null,
    val rank: Long? = null,
    @SerialName("rank_display")
    val rankDisplay: String? = null,
) {
    /**
     * Every user field is optional.
     */
    @Serializable
    data class User(
        val unionid: String? = null,
        val name: String? = null,
        val avatar: Image? = null,
    )
}
