/*
 * Describes the user profile response as kotlinx.serialization models, mapping snake_case JSON
 * keys to Kotlin properties through SerialName. Decoding requires friendship, spent_tips and user
 * to be present, while the other fields fall back to their defaults when absent.
 */
package com.taptap.sdk.profile.internal.network.response

import com.taptap.sdk.common.model.Image
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 用户资料接口返回的数据结构
 */
@Serializable
data class UserProfileResponse(
    val achievement: Achievement = Achievement(),
    val friendship: Friendship,
    val leaderboard: Leaderboard? = null,
    @SerialName("spent_tips")
    val spentTips: String,
    val user: User,
) {
    /**
     * When the achievement key is missing, an empty instance is used: totals are zero and
     * has_platinum is false.
     */
    @Serializable
    data class Achievement(
        @SerialName("achievements_total")
        val achievementsTotal: Int = 0,
        @SerialName("completed_count")
        val completedCount: Int = 0,
        @SerialName("has_platinum")
        val hasPlatinum: Boolean = false,
    )

    /**
     * Null here means the flag was absent or null, which is kept distinct from an explicit false.
     */
    @Serializable
    data class Friendship(
        @SerialName("followed_by")
        val followedBy: Boolean? = null,
        val following: Boolean? = null
    )

    /**
     * The parent defaults this to null rather than to an empty instance, so callers must
     * null-check it.
     */
    @Serializable
    data class Leaderboard(
        @SerialName("leaderboard_id")
        val leaderboardId: String = "",
        @SerialName("leaderboard_name")
        val leaderboardName: String = "",
        val score: Score = Score()
    ) {
        /**
         * A null rank is allowed, and rank_display defaults to an empty string.
         */
        @Serializable
        data class Score(
            val rank: Int? = null,
            @SerialName("rank_display")
            val rankDisplay: String = "",
        )
    }

    /**
     * Every field has a default, so an empty JSON object decodes with blank strings, no badges and
     * false flags.
     */
    @Serializable
    data class User(
        val alias: String = "",
        val avatar: String = "",
        @SerialName("background_image")
        val backgroundImage: Image? = null,
        val badges: List<Image> = listOf(),
        @SerialName("follow_source")
        val followSource: String = "",
        @SerialName("is_deactivated")
        val isDeactivated: Boolean = false,
        @SerialName("is_deleted")
        val isDeleted: Boolean = false,
        val name: String = "",
        @SerialName("sdk_user_id")
        val sdkUserId: String = "",
    )
}
