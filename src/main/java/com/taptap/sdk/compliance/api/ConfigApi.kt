/*
 * Gives the two config fetches one entry point. The real-name config goes to a top-level function
 * of the same package, and the user anti-config runs UserAntiConfigFetcher on the IO dispatcher.
 */
package com.taptap.sdk.compliance.api

import com.taptap.sdk.compliance.bean.RealNameConfig
import com.taptap.sdk.compliance.bean.UserAntiConfig
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The config fetches of this package under one name. */
internal object ConfigApi {
    /**
     * The fully qualified name reaches the top-level function instead of calling this method
     * again.
     */
    fun fetchRealNameConfig(callback: TapTapCallback<RealNameConfig>) =
        com.taptap.sdk.compliance.api.fetchRealNameConfig(callback)

    fun fetchUserAntiConfig(callback: TapTapCallback<UserAntiConfig>) {
        // Each call creates a new scope that no caller owns, so the fetch is not cancelled with
        // any screen.
        CoroutineScope(Dispatchers.IO).launch { UserAntiConfigFetcher(callback)() }
    }
}
