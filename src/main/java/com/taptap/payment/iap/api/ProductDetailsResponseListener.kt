/*
 * Reports a query result with the product details and the ids that were unavailable, both possibly
 * null.
 */
package com.taptap.payment.iap.api

import com.taptap.payment.iap.api.bean.ProductDetails
import com.taptap.payment.protocol.bean.TapPaymentResult

interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(
        result: TapPaymentResult,
        productDetailsList: List<ProductDetails>?,
        unavailableProductIds: List<String>?
    )
}
