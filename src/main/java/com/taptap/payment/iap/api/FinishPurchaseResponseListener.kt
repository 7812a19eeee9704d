/*
 * Reports a finish-purchase result together with the purchase, which may be null.
 */
package com.taptap.payment.iap.api

import com.taptap.payment.iap.api.bean.Purchase
import com.taptap.payment.protocol.bean.TapPaymentResult

interface FinishPurchaseResponseListener {
    fun onFinishPurchaseResponse(result: TapPaymentResult, purchase: Purchase?)
}
