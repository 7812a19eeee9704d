/*
 * Chooses the leaderboard API base address and creates the Retrofit-backed LeaderboardApi client
 * for it.
 */
package com.taptap.sdk.leaderboard.androidx.utils

import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.leaderboard.service.LeaderboardApi

internal object NetworkUtils {
    /**
     * 获取基准地址
     */
    fun getBaseUrl(useDevServer: Boolean, sdkOptions: TapTapSdkOptions): String {
        // The tap.http.base system property, when set, overrides both choices; otherwise
        // useDevServer picks the dev or production host and the options' region picks CN or
        // GLOBAL, e.g. dev with GLOBAL gives the global dev host.
        return System.getProperty("tap.http.base") ?: if (useDevServer) {
            when (sdkOptions.region) {
                RegionType.CN -> "https://api-dev-cn.example"
                RegionType.GLOBAL -> "https://api-dev-global.example"
            }
        } else {
            when (sdkOptions.region) {
                RegionType.CN -> "https://api-cn.example"
                RegionType.GLOBAL -> "https://api-global.example"
            }
        }
    }

    fun provideApiService(baseUrl: String, options: TapTapSdkOptions): LeaderboardApi {
        return provideRetrofit(baseUrl, options).create(LeaderboardApi::class.java)
    }

}
