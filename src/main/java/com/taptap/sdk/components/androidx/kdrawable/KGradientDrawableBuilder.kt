/*
 * Implements the gradient DSL over one GradientDrawable. Every setter writes through to target at
 * once, so the drawable receives changes in the order the caller's block makes them. Nested
 * builders get the same target, so their calls interleave freely with the plain properties. build
 * returns this builder itself.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.GradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.corners.KCorners
import com.taptap.sdk.components.androidx.kdrawable.corners.KCornersBuilder
import com.taptap.sdk.components.androidx.kdrawable.error.NoGetterError
import com.taptap.sdk.components.androidx.kdrawable.gradient.KGradient
import com.taptap.sdk.components.androidx.kdrawable.gradient.KGradientBuilder
import com.taptap.sdk.components.androidx.kdrawable.shape.KShape
import com.taptap.sdk.components.androidx.kdrawable.size.KSize
import com.taptap.sdk.components.androidx.kdrawable.size.KSizeBuilder
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStroke
import com.taptap.sdk.components.androidx.kdrawable.stroke.KStrokeBuilder
import com.taptap.sdk.components.androidx.kdrawable.utils.VersionUtil

class KGradientDrawableBuilder(override val target: GradientDrawable) : KGradientDrawable {
    /**
     * The backing field remembers the last shape assigned. The initial Rectangle is never pushed
     * to target, because a property initializer does not run the setter.
     */
    override var shape: KShape = KShape.Rectangle
        set(value) {
            target.shape = value.raw
            field = value
        }

    override fun corners(block: KCornersBuilder.() -> Unit): KCorners {
        return KCornersBuilder(target).apply(block).build()
    }

    /**
     * GradientDrawable.getCornerRadius exists only from API 24, so older devices read NaN instead.
     */
    override var cornerRadius: Float
        get() = if (VersionUtil.isAtLeastN()) target.cornerRadius else Float.NaN
        set(value) {
            target.cornerRadius = value
        }

    /**
     * Reads back intrinsicWidth, which setSize makes equal to the value set. For example, size =
     * 48 yields a 48 by 48 drawable that reads back as 48.
     */
    override var size: Int
        get() = target.intrinsicWidth
        set(value) {
            target.setSize(value, value)
        }

    /**
     * This property is write-only: reading it throws NoGetterError, and writing it sets a single
     * fill color.
     */
    override var solidColor: Int
        get() = throw NoGetterError()
        set(value) {
            target.setColor(value)
        }

    override fun size(block: KSizeBuilder.() -> Unit): KSize {
        return KSizeBuilder(target).apply(block).build()
    }

    override fun stroke(block: KStrokeBuilder.() -> Unit): KStroke {
        return KStrokeBuilder(target).apply(block).build()
    }

    override fun gradient(block: KGradientBuilder.() -> Unit): KGradient {
        return KGradientBuilder(target).apply(block).build()
    }

    fun build(): KGradientDrawable = this
}
