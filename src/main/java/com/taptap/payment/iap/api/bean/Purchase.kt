/*
 * Carries one order to IAP API callers; the item, quantity and account values are constructor
 * inputs, and only the listed properties are kept.
 */
package com.taptap.payment.iap.api.bean

/**
 * An order as the IAP API hands it out; built from PurchaseInternalBean. purchaseState is 1 for
 * PAID, 0 otherwise; a finished (COMPLETED) order counts as acknowledged.
 */
class Purchase(
    obfuscatedAccountId: String?,
    val orderId: String?,
    val purchaseState: Int,
    itemId: String?,
    itemQty: Int,
    orderToken: String?,
    val purchaseToken: String?,
    val purchaseTime: Long,
    isAutoConsume: Boolean
) {
    /**
     * productId exposes the constructor's itemId under the API's name.
     */
    val productId: String? = itemId
    /**
     * Takes the isAutoConsume flag exactly as the caller passes it.
     */
    val acknowledged: Boolean? = isAutoConsume
}
