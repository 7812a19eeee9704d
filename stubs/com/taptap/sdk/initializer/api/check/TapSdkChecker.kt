// Stand-in for the vendor SDK's start and module checks (outside code, not served): a module is
// present when its facade class is on the class path.
package com.taptap.sdk.initializer.api.check

import com.taptap.sdk.core.TapTapSdk

object TapSdkChecker {
    private val modules = mapOf(
        "TapLeaderboard" to "com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard",
    )

    fun checkInitialize(): Boolean = TapTapSdk.isInitialized

    fun checkModule(name: String): Boolean =
        modules[name]?.let { runCatching { Class.forName(it) }.isSuccess } ?: false
}
