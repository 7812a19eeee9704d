/*
 * Defines the receiver of shapeDrawable's block. Its properties write into the wrapped
 * GradientDrawable target. Its block functions pass that same target to the corner, stroke, size
 * and gradient builders and return what they build, so nested blocks and plain properties all
 * change one drawable.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.GradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.annotation.DrawableDslMarker
import com.taptap.sdk.components.androidx.kdrawable.corners.KCorners
import com.taptap.sdk.components.androidx.kdrawable.corners.KCornersBuilder
import com.taptap.sdk.components.androidx.kdrawable.gradient.KGradient
import com.taptap.sdk.components.androidx.kdrawable.gradient.KGradientBuilder
import com.taptap.sdk.components.androidx.kdrawable.shape.KShape
import com.taptap.sdk.components.androidx.kdrawable.size.KSize
import com.taptap.sdk.components.androidx.kdrawable.size.KSizeBuilder
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStroke
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStrokeBuilder

@DrawableDslMarker
interface KGradientDrawable {
    /**
     * The values equal GradientDrawable's LINEAR_GRADIENT, RADIAL_GRADIENT and SWEEP_GRADIENT
     * constants, which are 0, 1 and 2.
     */
    enum class Type(val value: Int) {
        LINEAR_GRADIENT(0),
        RADIAL_GRADIENT(1),
        SWEEP_GRADIENT(2)
    }

    /**
     * Each entry wraps the platform orientation of the same name, and value is the object passed
     * on to GradientDrawable.
     */
    enum class Orientation(val value: GradientDrawable.Orientation) {
        TOP_BOTTOM(GradientDrawable.Orientation.TOP_BOTTOM),
        TR_BL(GradientDrawable.Orientation.TR_BL),
        RIGHT_LEFT(GradientDrawable.Orientation.RIGHT_LEFT),
        BR_TL(GradientDrawable.Orientation.BR_TL),
        BOTTOM_TOP(GradientDrawable.Orientation.BOTTOM_TOP),
        BL_TR(GradientDrawable.Orientation.BL_TR),
        LEFT_RIGHT(GradientDrawable.Orientation.LEFT_RIGHT),
        TL_BR(GradientDrawable.Orientation.TL_BR)
    }

    val target: GradientDrawable

    var shape: KShape

    fun corners(block: KCornersBuilder.() -> Unit): KCorners

    /**
     * Sets one radius for every corner, whereas corners opens a builder over the same target for
     * finer control.
     */
    var cornerRadius: Float

    var solidColor: Int

    fun stroke(block: KStrokeBuilder.() -> Unit): KStroke

    fun size(block: KSizeBuilder.() -> Unit) : KSize

    /**
     * Single-value form that the implementation applies as both width and height. The size block
     * is the builder alternative.
     */
    var size: Int

    fun gradient(block: KGradientBuilder.() -> Unit): KGradient
}
