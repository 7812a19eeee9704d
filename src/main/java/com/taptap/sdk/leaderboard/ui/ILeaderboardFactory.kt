/*
 * A factory builds a leaderboard dialog from its arguments, and the caller shows the dialog on an
 * activity and hides it.
 */
package com.taptap.sdk.leaderboard.ui

import android.app.Activity
import com.taptap.sdk.leaderboard.data.model.LeaderboardDialogArguments

interface ILeaderboardFactory {
    fun createLeaderboardDialog(arguments: LeaderboardDialogArguments): ILeaderboardDialogFragment
}

interface ILeaderboardDialogFragment {
    fun show(activity: Activity)
    fun hide()
}
