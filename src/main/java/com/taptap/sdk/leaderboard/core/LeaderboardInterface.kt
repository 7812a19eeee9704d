/*
 * Declares the leaderboard operations: submitting scores, loading a page of scores, the current
 * player's score or the scores around that player, opening the leaderboard and profile dialogs,
 * and holding the event and share callbacks. Every call takes a sessionId and returns nothing.
 * Data calls report only through the callback's onSuccess or onFailure.
 */
package com.taptap.sdk.leaderboard.core

import android.app.Activity
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.data.model.UserProfileDialogArguments
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse

interface LeaderboardInterface {
    /**
     * One call can carry several scores. SubmitScoresResponse lists a leaderboard id and a score
     * for each entry.
     */
    fun submitScores(
        sessionId: String,
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>,
    )

    /**
     * periodToken and nextPageToken may be null. The response carries a nextPageToken that is
     * never null.
     */
    fun loadLeaderboardScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        nextPageToken: String?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>,
    )

    fun loadCurrentPlayerLeaderboardScore(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>,
    )

    /**
     * pageSize may be null.
     */
    fun loadPlayerCenteredScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        pageSize: Int?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>,
    )

    fun openLeaderboard(sessionId: String, activity: Activity, arguments: LeaderboardDialogArguments)

    fun showTapUserProfile(sessionId: String, activity: Activity, arguments: UserProfileDialogArguments)

    /**
     * register and unregister both accept a null callback. getRegisteredLeaderboardCallbacks
     * returns a list, not a single callback.
     */
    fun registerLeaderboardCallback(sessionId: String, callback: TapTapLeaderboardCallback?)

    fun unregisterLeaderboardCallback(sessionId: String, callback: TapTapLeaderboardCallback?)

    fun getRegisteredLeaderboardCallbacks(): List<TapTapLeaderboardCallback>

    /**
     * The share callback is a single nullable value that is set and read, unlike the event
     * callbacks.
     */
    fun setShareCallback(sessionId: String, callback: ITapTapLeaderboardShareCallback?)

    fun getShareCallback(): ITapTapLeaderboardShareCallback?

    /** Sends an error to the registered leaderboard callbacks. */
    fun submit(leaderboardError: LeaderboardError)
}
