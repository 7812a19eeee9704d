/*
 * Produces the leaderboard dialog for androidx hosts; the returned
 * PlatformLeaderboardDialogFragment implements ILeaderboardDialogFragment, so callers depend only
 * on the interface.
 */
package com.taptap.sdk.leaderboard.androidx

import com.taptap.sdk.leaderboard.androidx.dialog.PlatformLeaderboardDialogFragment
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments
import com.taptap.sdk.leaderboard.ui.ILeaderboardDialogFragment
import com.taptap.sdk.leaderboard.ui.ILeaderboardFactory

class AndroidxLeaderboardFactory: ILeaderboardFactory {
    override fun createLeaderboardDialog(arguments: LeaderboardDialogArguments): ILeaderboardDialogFragment {
        return PlatformLeaderboardDialogFragment.newInstance(arguments)
    }
}
