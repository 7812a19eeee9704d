/*
 * Collects per-corner radii and writes them into the target GradientDrawable as an eight-value
 * radii array with two equal entries per corner, in the order top-left, top-right, bottom-right,
 * bottom-left. Corners that are left unset or negative use the shared radius.
 */
package com.taptap.sdk.components.androidx.kdrawable.corners

import android.graphics.drawable.GradientDrawable

class KCornersBuilder(override val target: GradientDrawable) : KCorners {
    override var radius: Float = 0f
    override var topLeft: Float = Float.NaN
    override var topRight: Float = Float.NaN
    override var bottomLeft: Float = Float.NaN
    override var bottomRight: Float = Float.NaN

    // Negative or unset (NaN) corner values fall back to the shared radius
    internal fun orRadius(value: Float): Float {
        return value.takeIf { it >= 0f } ?: radius
    }

    fun build(): KCorners {
        // With radius 8 and topLeft 4, the array becomes 4,4,8,8,8,8,8,8.
        target.cornerRadii = floatArrayOf(
            orRadius(topLeft),
            orRadius(topLeft),
            orRadius(topRight),
            orRadius(topRight),
            orRadius(bottomRight),
            orRadius(bottomRight),
            orRadius(bottomLeft),
            orRadius(bottomLeft)
        )
        return this
    }
}
