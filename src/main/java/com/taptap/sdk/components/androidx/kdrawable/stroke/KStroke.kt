/*
 * Receiver of a stroke block: the width and color of the target's outline, and the dash length and
 * gap.
 */
package com.taptap.sdk.components.androidx.kdrawable.stroke

import android.graphics.drawable.GradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.annotation.DrawableDslMarker

@DrawableDslMarker
interface KStroke {
    val target: GradientDrawable
    var width: Int
    var color: Int
    var dashWidth: Float
    var dashGap: Float
}
