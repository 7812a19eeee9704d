/*
 * Receiver of a size block: the width and height, as ints, for the target GradientDrawable.
 */
package com.taptap.sdk.components.androidx.kdrawable.size

import android.graphics.drawable.GradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.annotation.DrawableDslMarker

@DrawableDslMarker
interface KSize {
    val target: GradientDrawable
    var width: Int
    var height: Int
}
