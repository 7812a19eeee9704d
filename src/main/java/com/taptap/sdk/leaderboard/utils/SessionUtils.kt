/*
 * Returns a new random UUID in its 36-character text form.
 */
package com.taptap.sdk.leaderboard.utils

import java.util.UUID

object SessionUtils {
    fun generateSessionId(): String = UUID.randomUUID().toString()
}
