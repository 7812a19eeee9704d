/*
 * Exposes the shared `TapPaymentTechnologyTrack.PaymentDuration` recorder as an `ITapPayTechTrack`
 * service. Each override forwards to one recorder method, so other modules can stamp steps and set
 * the end type.
 */
package com.taptap.payment.protocol.track

import com.taptap.sdk.servicemanager.annotation.Service

@Service
class TapPayTechTrackImpl : ITapPayTechTrack {

    override fun confirmPurchaseRequestTime() {
        TapPaymentTechnologyTrack.PaymentDuration.confirmPurchaseRequestTime()
    }

    override fun setBrainIntentType(type: String) {
        TapPaymentTechnologyTrack.PaymentDuration.setBrainIntentType(type)
    }

    /**
     * `message` is always forwarded, so this replaces any stored message, even with "".
     */
    override fun setPaymentDurationEndType(endType: String, message: String) {
        TapPaymentTechnologyTrack.PaymentDuration.endType(endType, message)
    }

    override fun setPaymentDurationOpenUrlTime() {
        TapPaymentTechnologyTrack.PaymentDuration.openUrlTime()
    }

    override fun setPaymentDurationReturnUrlTime() {
        TapPaymentTechnologyTrack.PaymentDuration.returnUrlTime()
    }

}
