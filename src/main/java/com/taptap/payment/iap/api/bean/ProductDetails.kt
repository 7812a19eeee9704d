/*
 * Holds a product as the IAP API hands it out, with its optional one-time offer nested beside it;
 * the offer gives its price as display text, in micros and as a currency code.
 */
package com.taptap.payment.iap.api.bean

/**
 * A product as the IAP API hands it out; built from ProductDetailInternalBean.
 */
class ProductDetails(
    type: String?,
    val productId: String?,
    val name: String?,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?,
    val description: String?,
    regionId: String?,
    val icon: String?
) {
    class OneTimePurchaseOfferDetails(
        priceFormatted: String?,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String?
    ) {
        val formatterPrice: String? = priceFormatted
    }
}
