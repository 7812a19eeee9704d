/*
 * Holds the IAP client id and a context for the whole process, both set by the first init. Later
 * init calls still emit the init trace event but change nothing.
 */
package com.taptap.payment.iap.initializers

import android.content.Context
import com.taptap.payment.protocol.track.PaymentTrackManager
import com.taptap.sdk.kit.internal.TapLogger
import java.lang.ref.WeakReference

internal object TapIAPStarter {
    const val TAG = "TapIAPInternal"

    @Volatile
    private var hasInited = false

    var clientId: String = ""
        private set

    /**
     * This is a weak reference, so it does not keep the context alive, and get() may return null.
     */
    var context: WeakReference<Context> = WeakReference(null)

    fun hasInited(): Boolean = hasInited

    fun init(context: Context, clientId: String) {
        PaymentTrackManager.traceBusiness(mapOf(
            "action" to "init"
        ))
        if (hasInited) {
            TapLogger.logd(TAG, "TapPaymentInternal has been inited")
            return
        }
        hasInited = true
        this.context = WeakReference(context)
        this.clientId = clientId
    }
}
