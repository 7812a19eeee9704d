/*
 * A callable that looks up the real-price text view inside the product detail view on every call,
 * failing when absent.
 */
package com.taptap.payment.checkout.page.checkout.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.taptap.payment.checkout.R

internal class RealPriceViewLookup(
    private val view: PaymentProductDetailView,
) : () -> AppCompatTextView {
    override fun invoke(): AppCompatTextView {
        return view.findViewById<AppCompatTextView>(R.id.real_price)!!
    }
}
