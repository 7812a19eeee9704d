/*
 * Stores the checkout configuration once, process-wide, for other checkout code to read.
 */
package com.taptap.payment.checkout.initializer

import android.content.Context
import com.taptap.sdk.initializer.api.model.RegionType
import java.lang.ref.WeakReference

/**
 * Holds the client id, region and context from the first init call.
 */
internal object TapCheckoutStarter {
    /**
     * Volatile so a flag set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var hasInited = false

    var clientId: String? = null
        private set

    private var region: RegionType? = null

    /**
     * Only a weak reference is held, so get() returns null once the context has been collected.
     */
    var context: WeakReference<Context> = WeakReference(null)

    fun hasInited(): Boolean = hasInited

    fun getRegion(): RegionType? = region

    fun init(context: Context, clientId: String, clientRegion: RegionType?) {
        // Every call after the first returns here, even with a different client id or region.
        if (hasInited) return
        hasInited = true
        this.context = WeakReference(context)
        this.clientId = clientId
        this.region = clientRegion
    }
}
