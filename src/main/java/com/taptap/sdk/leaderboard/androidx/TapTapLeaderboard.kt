package com.taptap.sdk.leaderboard.androidx

import android.app.Activity
import com.taptap.sdk.leaderboard.androidx.core.DefaultLeaderboardImpl
import com.taptap.sdk.leaderboard.androidx.core.LeaderboardDelegate
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.core.LeaderboardInterface
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.data.model.UserProfileDialogArguments
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse
import com.taptap.sdk.leaderboard.utils.SessionUtils

/**
 * TapTap Leaderboard SDK for Android.
 *
 * Provides leaderboard functionality including:
 * - Score submission and retrieval
 * - Leaderboard display
 * - User score tracking
 * - Score sharing callbacks
 *
 * Usage:
 * ```
 * // Open leaderboard
 * TapTapLeaderboard.openLeaderboard(activity, "leaderboard_id", collection)
 * ```
 */
object TapTapLeaderboard {
    // Lazy initialization using the delegate pattern
    private val sdkDelegate: LeaderboardInterface by lazy {
        // Built on the first use of any member; Kotlin's default synchronized lazy makes
        // concurrent first calls share one delegate.
        LeaderboardDelegate(DefaultLeaderboardImpl())
    }

    /**
     * Submits scores to one or more leaderboards.
     *
     * @param scores List of score items to submit
     * @param callback Callback to handle the response
     */
    @JvmStatic
    fun submitScores(
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>
    ) {
        // Every public call generates its own session ID here, so callers never supply one.
        sdkDelegate.submitScores(SessionUtils.generateSessionId(), scores, callback)
    }

    /**
     * Loads scores from a specific leaderboard.
     *
     * @param leaderboardId Unique identifier of the leaderboard
     * @param leaderboardCollection Type of score collection to retrieve
     * @param pageToken Pagination token for loading more results
     * @param userId Optional user ID
     * @param callback Callback to handle the response
     */
    @JvmStatic
    fun loadLeaderboardScores(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        pageToken: String? = null,
        userId: String? = null,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) {
        // The delegate takes userId before pageToken, the reverse of this method's parameter
        // order; keep them matched when editing either signature.
        sdkDelegate.loadLeaderboardScores(
            SessionUtils.generateSessionId(),
            leaderboardId,
            leaderboardCollection,
            userId,
            pageToken,
            callback
        )
    }

    /**
     * Loads the current player's score for a specific leaderboard.
     *
     * @param leaderboardId Unique identifier of the leaderboard
     * @param leaderboardCollection Type of score collection to retrieve
     * @param userId Optional user ID to load specific user's score
     * @param callback Callback to handle the response
     */
    @JvmStatic
    fun loadCurrentPlayerLeaderboardScore(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        userId: String? = null,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>
    ) {
        // Defaults such as userId = null help Kotlin callers only; without @JvmOverloads, Java
        // must pass every argument.
        sdkDelegate.loadCurrentPlayerLeaderboardScore(
            SessionUtils.generateSessionId(),
            leaderboardId,
            leaderboardCollection,
            userId,
            callback
        )
    }

    /**
     * Loads leaderboard scores centered around the current player's performance.
     * Shows scores both above and below the player's rank.
     *
     * @param leaderboardId Unique identifier of the leaderboard
     * @param leaderboardCollection Type of score collection to retrieve
     * @param userId Optional user ID to center the leaderboard around
     * @param limit Number of scores to return
     * @param callback Callback to handle the response
     */
    @JvmStatic
    fun loadPlayerCenteredScores(
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        userId: String? = null,
        limit: Int? = null,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>
    ) {
        // A null limit is forwarded unchanged, leaving the count to the delegate.
        sdkDelegate.loadPlayerCenteredScores(
            SessionUtils.generateSessionId(),
            leaderboardId,
            leaderboardCollection,
            userId,
            limit,
            callback
        )
    }

    /**
     * Opens the TapTap platform user profile dialog.
     *
     * @param activity Activity context for showing the dialog
     * @param openId User's open ID
     * @param unionId User's union ID
     */
    @JvmStatic
    fun showTapUserProfile(
        activity: Activity,
        openId: String = "",
        unionId: String = ""
    ) {
        // Omitted IDs reach the delegate as empty strings, never as null.
        sdkDelegate.showTapUserProfile(
            SessionUtils.generateSessionId(),
            activity,
            UserProfileDialogArguments(openId, unionId)
        )
    }

    /**
     * Opens the leaderboard UI for a specific leaderboard ID.
     *
     * @param activity Activity context for showing the dialog
     * @param leaderboardId Unique identifier of the leaderboard to display
     * @param collection Collection of the leaderboard to display
     */
    @JvmStatic
    fun openLeaderboard(activity: Activity, leaderboardId: String, collection: String) {
        // Here the collection is a plain String, unlike the LeaderboardCollection taken by the
        // load methods.
        sdkDelegate.openLeaderboard(
            SessionUtils.generateSessionId(),
            activity,
            LeaderboardDialogArguments(leaderboardId, collection)
        )
    }

    /**
     * Registers a callback for leaderboard events.
     *
     * @param callback Callback to handle leaderboard events
     */
    @JvmStatic
    fun registerLeaderboardCallback(callback: TapTapLeaderboardCallback?) {
        sdkDelegate.registerLeaderboardCallback(
            SessionUtils.generateSessionId(),
            callback
        )
    }

    /**
     * Mirrors registerLeaderboardCallback, and a null callback is forwarded unchanged as with
     * registration.
     */
    @JvmStatic
    fun unregisterLeaderboardCallback(callback: TapTapLeaderboardCallback?) {
        sdkDelegate.unregisterLeaderboardCallback(
            SessionUtils.generateSessionId(),
            callback
        )
    }

    /**
     * Retrieves all currently registered leaderboard callbacks.
     *
     * @return List of registered callbacks
     */
    @JvmStatic
    fun getRegisteredLeaderboardCallbacks(): List<TapTapLeaderboardCallback> =
        sdkDelegate.getRegisteredLeaderboardCallbacks()

    @JvmStatic
    var shareCallback: ITapTapLeaderboardShareCallback?
        get() = sdkDelegate.getShareCallback()
        set(value) {
            sdkDelegate.setShareCallback(SessionUtils.generateSessionId(), value)
        }
}
