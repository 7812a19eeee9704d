// Stand-in for the vendor SDK's start-up service (outside code, not served): the leaderboard page
// address comes from the setting tap.leaderboard.url.
package com.taptap.sdk.initializer.api.service

import com.taptap.sdk.servicemanager.ServiceManager

interface InitializerService : ServiceManager.Service {
    fun getLeaderboardUrl(): String?
}

class InitializerServiceImpl : InitializerService {
    override fun getLeaderboardUrl(): String? =
        System.getProperty("tap.leaderboard.url", "https://www.leaderboard-web.example/")
}
