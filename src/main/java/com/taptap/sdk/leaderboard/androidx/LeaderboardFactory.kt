/*
 * Builds the leaderboard ViewModels from one set of SDK options. The base URL and repository are
 * computed once in the constructor, so every ViewModel this factory instance creates reuses them,
 * while create picks the ViewModel by requested class and rejects any other.
 */
package com.taptap.sdk.leaderboard.androidx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.initializer.api.service.InitializerService
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.leaderboard.androidx.utils.NetworkUtils
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderApiViewModel
import com.taptap.sdk.leaderboard.androidx.viewmodel.LeaderboardViewModel
import com.taptap.sdk.leaderboard.repository.LeaderboardRepository
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * ViewModel factory for managing leaderboard-related ViewModels.
 *
 * This factory creates LeaderboardViewModel and LeaderApiViewModel, sharing one
 * repository built from the base URL chosen by NetworkUtils and the InitializerService
 * obtained from ServiceManager.
 */
internal class LeaderboardFactory(sdkOptions: TapTapSdkOptions) : ViewModelProvider.Factory {

    private val baseUrl: String
    /**
     * Although lazy, this is first read inside init, so the lookup happens at construction and a
     * null result fails the non-null cast there.
     */
    private val initializerService: InitializerService by lazy {
        ServiceManager.getService(InitializerService::class.java) as InitializerService
    }
    private val repository: LeaderboardRepository

    init {
        // The environment flag is read only once here, so a later change to it does not alter the
        // URL of an existing factory.
        baseUrl = NetworkUtils.getBaseUrl(TapTapKit.isRND(), sdkOptions)
        repository = LeaderboardRepository(
            NetworkUtils.provideApiService(baseUrl, sdkOptions),
            initializerService
        )
    }

    /**
     * The casts hold because each branch returns an instance of the class it just matched.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried in order, so asking for ViewModel::class itself matches the first
        // branch, since isAssignableFrom accepts supertypes.
        return when {
            modelClass.isAssignableFrom(LeaderboardViewModel::class.java) -> {
                LeaderboardViewModel(repository) as T
            }
            modelClass.isAssignableFrom(LeaderApiViewModel::class.java) -> {
                LeaderApiViewModel(baseUrl, repository) as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
