/*
 * raw holds the GradientDrawable shape constant; Rectangle is the only shape defined.
 */
package com.taptap.sdk.components.androidx.kdrawable.shape

import android.graphics.drawable.GradientDrawable

sealed class KShape(val raw: Int) {
    object Rectangle : KShape(GradientDrawable.RECTANGLE)
}
