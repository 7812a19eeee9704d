/*
 * Rounds an ImageView's corners by clipping it to a rounded-rectangle outline. The outline's size
 * is read from the view each time the outline is requested, so it follows the view's current
 * bounds.
 */
package com.taptap.payment.checkout.page.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

fun ImageView.setCornerRadius(radius: Float) {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(
                0, 0,
                view.width,
                view.height,
                radius
            )
        }
    }
}
