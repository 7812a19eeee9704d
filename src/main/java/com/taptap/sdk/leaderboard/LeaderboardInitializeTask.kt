package com.taptap.sdk.leaderboard

import android.content.Context
import android.util.Log
import com.taptap.sdk.initializer.api.option.TapTapSdkOptions
import com.taptap.sdk.leaderboard.event.DefaultTrackEvent
import com.taptap.sdk.leaderboard.ui.LeaderboardFactoryProvider
import com.taptap.sdk.startup.annotation.Initialize
import com.taptap.sdk.startup.task.InitializeTask
import kotlin.properties.Delegates

/**
 * Leaderboard SDK initialization task
 */
@Initialize(
    dependsOn = [
        "com.taptap.sdk.gid.GidInitializeTask",
        "com.taptap.sdk.db.DBInitializeTask",
        "com.taptap.sdk.login.LoginInitializeTask"
    ]
)
internal class LeaderboardInitializeTask: InitializeTask {
    /**
     * Reading sdkOptions before execute has assigned it throws IllegalStateException, because
     * Delegates.notNull has no default value.
     */
    companion object {
        private const val TAG = "Leaderboard"
        /**
         * SDK initialization options. Can be used globally within the leaderboard SDK.
         */
        var sdkOptions: TapTapSdkOptions by Delegates.notNull()
    }

    override fun execute(context: Context, options: TapTapSdkOptions) {
        // sdkOptions is assigned before anything that can throw, so it stays set even if the
        // factory lookup or tracking fails.
        try {
            // Initialize SDK options
            sdkOptions = options

            // Initialize the factory to ensure leaderboard components are ready
            val factory = LeaderboardFactoryProvider.getInstance().factory

            // Track initialization
            DefaultTrackEvent.Builder("init").apply {
                putArgs("func_name", "init")
            }.build().submit()

            // Log successful initialization
            Log.i(TAG, "Leaderboard factory loaded: ${factory.javaClass.simpleName}")

        } catch (e: Exception) {
            // Failures are logged and swallowed, so startup continues without the leaderboard
            // factory.
            Log.e(TAG, "Failed to initialize leaderboard factory", e)
        }
    }
}
