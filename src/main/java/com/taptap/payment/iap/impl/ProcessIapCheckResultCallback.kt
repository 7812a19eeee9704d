/*
 * Bridges checkout results to the IAP implementation: each result reported by the checkout flow is
 * forwarded to TapTapIAPImpl.handleResult with the created order's id and the caller's listener,
 * and the transaction argument is ignored.
 */
package com.taptap.payment.iap.impl

import com.taptap.payment.checkout.api.TapCheckResultCallback
import com.taptap.payment.iap.api.PurchaseUpdatedListener
import com.taptap.payment.protocol.bean.PurchaseInternalBean
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.payment.protocol.bean.TapTapTransaction

class ProcessIapCheckResultCallback(
    private val impl: TapTapIAPImpl,
    private val createOrderBean: PurchaseInternalBean,
    private val listener: PurchaseUpdatedListener?
) : TapCheckResultCallback {
    override fun onCheckResultUpdated(
        result: TapPaymentResult,
        transaction: TapTapTransaction?
    ) {
        impl.handleResult(result, createOrderBean.id, listener)
    }
}
