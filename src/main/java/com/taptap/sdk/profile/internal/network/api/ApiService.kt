package com.taptap.sdk.profile.internal.network.api

import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.leaderboard.androidx.utils.NetworkUtils

/** The profile API on the same host as the leaderboard's. */
internal fun provideApiService(): UserProfileApi =
    provideRetrofit(NetworkUtils.getBaseUrl(TapTapKit.isRND(), TapTapKit.sdkOptions), TapTapKit.sdkOptions)
        .create(UserProfileApi::class.java)
