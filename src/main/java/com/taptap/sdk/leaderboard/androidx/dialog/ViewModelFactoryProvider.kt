/*
 * Supplies a leaderboard ViewModelProvider.Factory on demand.
 */
package com.taptap.sdk.leaderboard.androidx.dialog

import androidx.lifecycle.ViewModelProvider
import com.taptap.sdk.leaderboard.LeaderboardInitializeTask
import com.taptap.sdk.leaderboard.androidx.LeaderboardFactory

internal object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Each call builds a new factory from the SDK options held at that moment.
        return LeaderboardFactory(LeaderboardInitializeTask.sdkOptions)
    }
}
