/*
 * Names the two leaderboard collections and resolves one from its label string.
 */
package com.taptap.sdk.leaderboard.data.request

enum class LeaderboardCollection(
    val label: String,
) {
    FRIENDS(label = "friends"),
    PUBLIC(label = "public"),

    ;

    companion object {
        fun from(value: String): LeaderboardCollection {
            val map = entries.associateBy { it.label }
            // Lookup is exact, so unknown or differently cased labels such as "Friends" fall back
            // to PUBLIC.
            return map[value] ?: PUBLIC
        }
    }
}
