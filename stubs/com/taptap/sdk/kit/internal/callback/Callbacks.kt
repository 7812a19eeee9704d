// Stand-in for the vendor SDK's UI callbacks (outside code, not served).
package com.taptap.sdk.kit.internal.callback

interface ExposureCallback {
    fun onExposure()
}

interface LeaderboardCallback {
    fun onLeaderboardChange(
        selectedLeaderboardId: String,
        selectedLeaderBoardName: String,
        leaderboardValue: Long?,
        leaderboardExtra: String?
    )
}
