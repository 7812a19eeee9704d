/*
 * Receivers of a gradient block and of its nested center block, whose builder gathers x and y and
 * applies them only in build.
 */
package com.taptap.sdk.components.androidx.kdrawable.gradient

import android.graphics.drawable.GradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.KGradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.annotation.DrawableDslMarker

@DrawableDslMarker
interface KGradient {
    val target: GradientDrawable
    var orientation: KGradientDrawable.Orientation
    var colors: IntArray?
    var gradientType: KGradientDrawable.Type
    fun gradientCenter(blcok: KGradientCenterBuilder.() -> Unit): KGradientCenter
}

@DrawableDslMarker
interface KGradientCenter {
    val target: GradientDrawable
    var x: Float
    var y: Float
}

class KGradientCenterBuilder(override val target: GradientDrawable) : KGradientCenter {
    override var x: Float = 0.5f
    override var y: Float = 0.5f

    /**
     * Writes x and y to target; unless set, both are 0.5, the drawable's middle. Setting them
     * after build changes nothing.
     */
    fun build(): KGradientCenter {
        target.setGradientCenter(x, y)
        return this
    }
}
