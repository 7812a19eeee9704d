/*
 * Wraps a coroutine context as a scope that close cancels, so every coroutine launched in it stops
 * together.
 */
package com.taptap.payment.core.utils

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class PaymentCoroutineScope(val context: CoroutineContext) : Closeable,
    CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    override fun close() {
        coroutineContext.cancel()
    }

    companion object {
        fun init() {
            // SupervisorJob keeps one failing child from cancelling its siblings, and the IO
            // dispatcher suits blocking work.
            setPaymentScope(
                PaymentCoroutineScope(Dispatchers.IO + SupervisorJob())
            )
        }
    }
}
