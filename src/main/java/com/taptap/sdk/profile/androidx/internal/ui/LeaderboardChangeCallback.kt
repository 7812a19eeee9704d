/*
 * Forwards every leaderboard selection change to UserProfileViewModel.onLeaderboardChange, passing
 * the id, name, nullable value and nullable extra unchanged. LeaderboardClickHandler creates a new
 * instance each time it opens the filter.
 */
package com.taptap.sdk.profile.androidx.internal.ui

import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.profile.androidx.internal.viewmodel.UserProfileViewModel

internal class LeaderboardChangeCallback(

    private val viewModel: UserProfileViewModel

) : LeaderboardCallback {

    override fun onLeaderboardChange(
        selectedLeaderboardId: String,
        selectedLeaderBoardName: String,
        leaderboardValue: Long?,
        leaderboardExtra: String?
    ) {
        viewModel.onLeaderboardChange(
            selectedLeaderboardId,
            selectedLeaderBoardName,
            leaderboardValue,
            leaderboardExtra
        )
    }
}
