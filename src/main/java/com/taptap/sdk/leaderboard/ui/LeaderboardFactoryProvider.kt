/*
 * Chooses a leaderboard factory at run time by class name. The first read of factory tries the
 * AndroidX implementation, then the Support one, and keeps whichever is created first. getInstance
 * hands every caller the same provider, so the lookup runs once per process. If neither class can
 * be created, the lazy initializer throws IllegalStateException, and the next read of factory runs
 * the lookup again.
 */
package com.taptap.sdk.leaderboard.ui

import android.util.Log
import h5.b_2

/**
 * 排行榜工厂提供者
 * 用于在运行时选择合适的 LeaderboardFactory 实现
 */
class LeaderboardFactoryProvider private constructor() {

    companion object {
        private const val TAG = "LeaderboardProvider"
        private const val ANDROIDX_LEADERBOARD_FACTORY =
            "com.taptap.sdk.leaderboard.androidx.AndroidxLeaderboardFactory"
        private const val SUPPORT_LEADERBOARD_FACTORY =
            "com.taptap.sdk.leaderboard.support.SupportLeaderboardFactory"

        // 单例实例
        @Volatile
        private var cachedProvider: LeaderboardFactoryProvider? = null

        /**
         * Double-checked locking: the volatile read skips the lock once a provider is set, and the
         * second check inside synchronized keeps two threads that both saw null from each building
         * a provider.
         */
        fun getInstance(): LeaderboardFactoryProvider {
            return cachedProvider ?: synchronized(this) {
                cachedProvider ?: LeaderboardFactoryProvider().also {
                    cachedProvider = it
                }
            }
        }
    }

    /**
     * 获取缓存的工厂实例
     * 懒加载模式，只在首次访问时进行反射加载
     */
    val factory: ILeaderboardFactory by lazy {
        loadFactoryByReflect()
    }

    // 通过反射按类名创建实例
    private fun createFactoryByReflect(className: String): ILeaderboardFactory =
        b_2.j(className).d().b as ILeaderboardFactory


    /**
     * 使用反射加载工厂实例
     * 按优先级尝试不同的实现，同时兼容 AndroidX 和 Support 环境
     */
    private fun loadFactoryByReflect(): ILeaderboardFactory {
        // 首先尝试 AndroidX 版本
        try {
            // Only Exception subclasses are caught, including a failed cast, so those fall through
            // to the Support attempt; an Error thrown by the lookup propagates.
            return checkNotNull(createFactoryByReflect(ANDROIDX_LEADERBOARD_FACTORY))
        } catch (e: Exception) {
            Log.d(TAG, "AndroidX implementation not available: ${e.message}")
        }

        // 如果 AndroidX 版本不可用，尝试 Support 版本
        try {
            return checkNotNull(createFactoryByReflect(SUPPORT_LEADERBOARD_FACTORY))
        } catch (e: Exception) {
            Log.d(TAG, "Support implementation not available: ${e.message}")
        }

        // 如果都不可用，抛出异常
        throw IllegalStateException("No suitable implementation found for LeaderboardFactory")
    }
}
