/*
 * Sends payment tracking events to an injected openlog reporter. Business and technical events
 * each carry their own increasing sequence number.
 */
package com.taptap.payment.protocol.track

import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import java.util.concurrent.atomic.AtomicInteger

object PaymentTrackManager {

    /**
     * Stays null until `init` runs. Until then, events are silently dropped, although the counters
     * still advance.
     */
    private var openlog: ITapOpenlog? = null
    @Volatile
    private var businessIndex = AtomicInteger()
    @Volatile
    private var technologyIndex = AtomicInteger()
    fun init(openlog: ITapOpenlog?) {
        this@PaymentTrackManager.openlog = openlog
    }

    /**
     * Works on a copy, so the caller's map is not changed. `log_index` overrides any key of that
     * name the caller passed. The event name comes from "action".
     */
    fun traceBusiness(properties: Map<String, String>) {
        val logProperties = properties.toMutableMap()
        logProperties["log_index"] = businessIndex.incrementAndGet().toString()
        val eventName = properties["action"] ?: "business_action"
        openlog?.reportBusinessLog(null, eventName, logProperties)
    }

    fun traceTechnology(properties: Map<String, String>) {
        val logProperties = properties.toMutableMap()
        logProperties["log_index"] = technologyIndex.incrementAndGet().toString()
        val eventName = properties["action"] ?: "technical_action"
        // The technical event name is prefixed: action "paymentDuration" is reported as
        // "payment__paymentDuration".
        openlog?.reportTechnicalLog("payment__$eventName",logProperties)
    }
}
