/*
 * Callbacks for a nullable typed result or a failure code and message, a code-and-message event,
 * and a share's local path or error.
 */
package com.taptap.sdk.leaderboard.callback

interface ITapTapLeaderboardResponseCallback<T> {
    fun onSuccess(response: T?)
    fun onFailure(errorCode: Int, message: String)
}

fun interface TapTapLeaderboardCallback {
    fun onLeaderboardResult(code: Int, message: String)
}

interface ITapTapLeaderboardShareCallback {
    fun onShareSuccess(localPath: String)
    fun onShareFailed(error: Throwable)
}
