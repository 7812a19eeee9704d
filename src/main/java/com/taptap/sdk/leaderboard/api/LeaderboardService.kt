/*
 * A ServiceManager service that opens one leaderboard for one user inside a fragment and reports
 * through a LeaderboardCallback.
 */
package com.taptap.sdk.leaderboard.api

import androidx.fragment.app.Fragment
import com.taptap.sdk.kit.internal.callback.LeaderboardCallback
import com.taptap.sdk.servicemanager.ServiceManager

interface LeaderboardService : ServiceManager.Service {
    fun showLeaderboard(fragment: Fragment, leaderboardId: String, sdkUserId: String, callback: LeaderboardCallback)
}
