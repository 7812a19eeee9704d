/*
 * Implements LeaderboardService by showing a filter dialog built from the leaderboard ID and SDK
 * user ID, passing the caller's callback through to it.
 */
package com.taptap.sdk.leaderboard.androidx

import androidx.fragment.app.Fragment
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.leaderboard.androidx.dialog.AndroidxLeaderboardFilterDialogFragment
import com.taptap.sdk.leaderboard.api.LeaderboardService
import com.taptap.sdk.leaderboard.data.model.LeaderboardFilterArguments
import com.taptap.sdk.servicemanager.annotation.Service

@Service
internal class LeaderboardServiceImpl : LeaderboardService {
    override fun showLeaderboard(
        fragment: Fragment,
        leaderboardId: String,
        sdkUserId: String,
        callback: LeaderboardCallback
    ) {
        // requireActivity throws if the fragment is not attached, and the dialog is shown on the
        // host activity rather than as a child fragment.
        AndroidxLeaderboardFilterDialogFragment.newInstance(
            LeaderboardFilterArguments(leaderboardId, sdkUserId),
            callback
        ).show(fragment.requireActivity())
    }
}
