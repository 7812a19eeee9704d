/*
 * A callable that finds the icon image inside the given product detail view, failing if it is
 * absent.
 */
package com.taptap.payment.checkout.page.checkout.adapter

import android.widget.ImageView
import com.taptap.payment.checkout.R

internal class IconViewLookup(
    private val view: PaymentProductDetailView,
) : () -> ImageView {
    override fun invoke(): ImageView {
        return view.findViewById<ImageView>(R.id.icon)!!
    }
}
