/*
 * Pairs an ErrorCode with a message that describes a leaderboard failure.
 */
package com.taptap.sdk.leaderboard.data.error

data class LeaderboardError(
    val errorCode: ErrorCode,
    val message: String
)
