/*
 * Lists leaderboard errors with a client code and a server code, and finds an entry from a server
 * code, falling back to UNKNOWN.
 */
package com.taptap.sdk.leaderboard.data.error

enum class ErrorCode(val clientCode: Int, val serverCode: Int) {
    // Leaderboard error codes
    LEADERBOARD_PERIOD_EXPIRED(500000, 500000),
    LEADERBOARD_ID_NOT_FOUND(500001, 500001),
    LEADERBOARD_INVALID_ARGUMENTS(500002, 500002),

    // Client-side error codes without a server code
    INSUFFICIENT_SCOPES(500101, -1),
    NOT_LOGIN(500102, -1),
    UNKNOWN(500199, -1);

    companion object {
        /**
         * associateBy keeps the last entry for each key, so the three client-only codes that share
         * -1 map to UNKNOWN.
         */
        private val codeMap = values().associateBy { it.serverCode }

        fun fromCode(code: Int): ErrorCode {
            return codeMap[code] ?: UNKNOWN
        }
    }
}
