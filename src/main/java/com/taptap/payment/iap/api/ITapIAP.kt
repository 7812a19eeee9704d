/*
 * Billing entry points that all accept nullable arguments. Launching returns a result at once,
 * while purchase updates, product details, unfinished purchases and finish results arrive through
 * the listeners.
 */
package com.taptap.payment.iap.api

import android.app.Activity
import com.taptap.payment.protocol.bean.TapPaymentResult

interface ITapIAP {
    fun launchBillingFlow(
        activity: Activity?,
        params: BillingFlowParams?,
        listener: PurchaseUpdatedListener?
    ): TapPaymentResult

    fun queryProductDetailsAsync(
        params: QueryProductDetailsParams?,
        productType: String?,
        listener: ProductDetailsResponseListener?
    )

    fun queryUnfinishedPurchaseAsync(productType: String?, listener: PurchasesResponseListener?)

    fun finishPurchaseAsync(params: FinishPurchaseParams?, listener: FinishPurchaseResponseListener?)
}
