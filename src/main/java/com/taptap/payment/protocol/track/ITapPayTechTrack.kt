/*
 * A ServiceManager tracking service that records timing marks for the request and the URL round
 * trip, plus the intent and end types of a payment.
 */
package com.taptap.payment.protocol.track

import com.taptap.sdk.servicemanager.ServiceManager

interface ITapPayTechTrack : ServiceManager.Service {
    fun confirmPurchaseRequestTime()

    fun setBrainIntentType(type: String)

    fun setPaymentDurationEndType(type: String, note: String)

    fun setPaymentDurationOpenUrlTime()

    fun setPaymentDurationReturnUrlTime()
}
