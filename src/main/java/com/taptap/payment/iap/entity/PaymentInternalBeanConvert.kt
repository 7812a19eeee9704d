/*
 * Converts internal payment beans to the public API beans given to callers: product details get
 * one one-time-purchase offer built from the price object, and a purchase gets an integer state
 * and auto-consume flag derived from its internal state.
 */
package com.taptap.payment.iap.entity

import com.taptap.payment.iap.api.bean.ProductDetailInternalBean
import com.taptap.payment.iap.api.bean.ProductDetails
import com.taptap.payment.iap.api.bean.Purchase
import com.taptap.payment.protocol.bean.PurchaseInternalBean

/**
 * Offer price fields come from price; the icon argument fills only the top-level field and may be
 * null.
 */
fun ProductDetailInternalBean.toApiBean(icon: String?): ProductDetails {
    return ProductDetails(
        type,
        id,
        name,
        ProductDetails.OneTimePurchaseOfferDetails(
            priceFormatted = price.formatPrice,
            priceAmountMicros = price.amount,
            priceCurrencyCode = price.currency
        ),
        description,
        regionId,
        icon
    )
}

fun PurchaseInternalBean.toApiBean(): Purchase {
    // PAID gives purchaseState 1 and any other state gives 0; isAutoConsume is true only for
    // COMPLETED, so a COMPLETED order reports state 0 with auto-consume set.
    return Purchase(
        obfuscatedAccountId = obfuscatedAccountId,
        orderId = id,
        purchaseState = if (state == PurchaseInternalBean.State.PAID) 1 else 0,
        itemId = itemId,
        itemQty = quantity,
        orderToken = orderToken,
        purchaseToken = purchaseToken,
        purchaseTime = purchaseTime,
        isAutoConsume = state == PurchaseInternalBean.State.COMPLETED,
    )
}
