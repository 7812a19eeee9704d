/*
 * Gives empty default bodies for both callback methods, so subclasses override only what they
 * need.
 */
package com.taptap.sdk.leaderboard.callback

abstract class TapTapLeaderboardResponseCallback<T> : ITapTapLeaderboardResponseCallback<T> {
    override fun onSuccess(response: T?) {}
    override fun onFailure(errorCode: Int, message: String) {}
}
