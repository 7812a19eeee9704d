/*
 * Turns a checkout response into the ordered rows of the method list and marks one method as
 * selected. All rows share the PaymentItem type.
 */
package com.taptap.payment.checkout.net.convert

import com.taptap.payment.checkout.net.bean.CheckoutBean
import com.taptap.payment.checkout.net.entity.OfferEntity
import com.taptap.payment.checkout.net.entity.PaymentItem
import com.taptap.payment.checkout.net.entity.PaymentMethodWrapper
import com.taptap.payment.checkout.net.entity.PaymentViewAllChannelEntity
import com.taptap.payment.checkout.net.entity.ProductEntity

/**
 * Rows in order: product, offer (when discounted), the shown methods, "view all" with the others.
 * The last used method is selected, else the first enabled one.
 */
object PaymentCheckOutResponseConvert {
    fun convert(bean: CheckoutBean): List<PaymentItem> {
        val list = mutableListOf<PaymentItem>()
        val price = bean.price
        // The original price is passed only when there is a discount; with a rate of 0 the product
        // row gets null.
        list.add(
            ProductEntity(
                bean.app.title, bean.app.icon.url, bean.goodsDetail?.name, price.formatPrice,
                if (price.discountRate == 0) null else price.originalPrice
            )
        )
        // For example, a rate of 20 adds an offer row holding 20, while a rate of 0 adds none.
        if (price.discountRate != 0) list.add(OfferEntity(price.discountRate))
        // Every method the server lists may be chosen
        val wrap = { m: com.taptap.payment.protocol.bean.PaymentMethodBean -> PaymentMethodWrapper(m, true, false) }
        val shown = bean.paymentMethods.map(wrap)
        val others = bean.otherPaymentMethods.map(wrap)
        (shown + others).let { all ->
            (all.find { it.enabled && it.paymentMethod.method == bean.lastUsedMethod } ?: shown.firstOrNull { it.enabled })
                ?.selected = true
        }
        // Given shown A, B and others C, a last used value matching C selects C inside the
        // view-all row, and no match selects A. With no shown methods and no match, nothing is
        // selected.
        list.addAll(shown)
        // The view-all row is added only when there are other methods, so an empty list leaves no
        // such row.
        if (others.isNotEmpty()) list.add(PaymentViewAllChannelEntity(others))
        return list
    }
}
