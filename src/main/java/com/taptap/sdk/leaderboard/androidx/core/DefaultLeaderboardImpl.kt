/*
 * Implements the leaderboard interface by forwarding score loads, score submission, error reports
 * and profile requests to a LeaderApiViewModel, and by opening the leaderboard dialog directly. It
 * also keeps the registered leaderboard callbacks and a share callback, which other code reads
 * back through the two getters. The view model is taken from a ViewModelStore owned by this object
 * rather than from an activity or fragment. None of the methods use their sessionId argument.
 */
package com.taptap.sdk.leaderboard.androidx.core

import android.app.Activity
import androidx.lifecycle.ViewModelStore
import com.taptap.sdk.leaderboard.androidx.dialog.PlatformLeaderboardDialogFragment
import com.taptap.sdk.leaderboard.androidx.utils.softReference
import com.taptap.sdk.leaderboard.androidx.utils.viewModels
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderApiViewModel
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardResponseCallback
import com.taptap.sdk.leaderboard.callback.ITapTapLeaderboardShareCallback
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
import com.taptap.sdk.leaderboard.core.LeaderboardInterface
import com.taptap.sdk.leaderboard.data.error.LeaderboardError
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.data.model.UserProfileDialogArguments
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse

internal class DefaultLeaderboardImpl : LeaderboardInterface {

    /**
     * This store is private and not tied to any activity or fragment lifecycle, and nothing here
     * clears it.
     */
    private val viewModelStore = ViewModelStore()

    private val viewModel by viewModels<LeaderApiViewModel>({ viewModelStore })

    /**
     * Stored through the softReference delegate; getShareCallback returns whatever the delegate
     * yields, which may be null.
     */
    private var leaderboardShareCallback: ITapTapLeaderboardShareCallback? by softReference()
    /**
     * A read-only list that register and unregister replace with a new list on each change, so a
     * list returned earlier by getRegisteredLeaderboardCallbacks does not see later changes.
     */
    private var leaderboardCallbacks: List<TapTapLeaderboardCallback> = emptyList()

    override fun getRegisteredLeaderboardCallbacks(): List<TapTapLeaderboardCallback> {
        return leaderboardCallbacks
    }

    override fun getShareCallback(): ITapTapLeaderboardShareCallback? {
        return leaderboardShareCallback
    }

    override fun loadCurrentPlayerLeaderboardScore(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        callback: ITapTapLeaderboardResponseCallback<UserScoreResponse>,
    ) {
        viewModel.loadCurrentPlayerLeaderboardScore(
            leaderboardId,
            leaderboardCollection,
            periodToken,
            callback
        )
    }

    override fun loadLeaderboardScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        pageToken: String?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>,
    ) {
        viewModel.loadLeaderboardScores(
            leaderboardId,
            leaderboardCollection,
            periodToken,
            pageToken,
            callback
        )
    }

    override fun loadPlayerCenteredScores(
        sessionId: String,
        leaderboardId: String,
        leaderboardCollection: LeaderboardCollection,
        periodToken: String?,
        limit: Int?,
        callback: ITapTapLeaderboardResponseCallback<LeaderboardScoresResponse>,
    ) {
        viewModel.loadPlayerCenteredScores(
            leaderboardId,
            leaderboardCollection,
            periodToken,
            limit,
            callback
        )
    }

    override fun openLeaderboard(
        sessionId: String,
        activity: Activity,
        arguments: LeaderboardDialogArguments,
    ) {
        // The dialog is shown straight away, without going through the view model.
        PlatformLeaderboardDialogFragment.show(activity, arguments)
    }

    override fun registerLeaderboardCallback(
        sessionId: String,
        callback: TapTapLeaderboardCallback?,
    ) {
        // A null callback is ignored and duplicates are kept, so registering callback A twice
        // gives [A, A].
        callback?.let { leaderboardCallbacks += callback }
    }

    override fun setShareCallback(sessionId: String, callback: ITapTapLeaderboardShareCallback?) {
        leaderboardShareCallback = callback
    }

    override fun showTapUserProfile(
        sessionId: String,
        activity: Activity,
        arguments: UserProfileDialogArguments,
    ) {
        // Only openId and unionId are passed on; the activity argument is not used.
        viewModel.showProfile(arguments.openId, arguments.unionId)
    }

    override fun submit(leaderboardError: LeaderboardError) {
        viewModel.submit(leaderboardError)
    }

    override fun submitScores(
        sessionId: String,
        scores: List<SubmitScoresRequest.ScoreItem>,
        callback: ITapTapLeaderboardResponseCallback<SubmitScoresResponse>,
    ) {
        viewModel.submitScores(scores, callback)
    }

    override fun unregisterLeaderboardCallback(
        sessionId: String,
        callback: TapTapLeaderboardCallback?,
    ) {
        // Removes only the first matching entry, so after registering A twice, one unregister
        // leaves [A]; a null callback is ignored.
        callback?.let { leaderboardCallbacks -= callback }
    }
}
