/*
 * Holds gradient settings, which default to a top-to-bottom linear gradient with no colors.
 * Nothing reaches the target drawable until build copies the settings onto it.
 */
package com.taptap.sdk.components.androidx.kdrawable.gradient

import android.graphics.drawable.GradientDrawable
import com.taptap.sdk.components.androidx.kdrawable.KGradientDrawable

class KGradientBuilder(override val target: GradientDrawable) : KGradient {
    override var orientation: KGradientDrawable.Orientation = KGradientDrawable.Orientation.TOP_BOTTOM

    override var colors: IntArray? = null

    override var gradientType: KGradientDrawable.Type = KGradientDrawable.Type.LINEAR_GRADIENT

    /**
     * Runs the block on a center builder that wraps the same target drawable, then returns that
     * builder's build result.
     */
    override fun gradientCenter(blcok: KGradientCenterBuilder.() -> Unit): KGradientCenter {
        val result = KGradientCenterBuilder(target)
        blcok.invoke(result)
        return result.build()
    }

    fun build(): KGradient {
        target.orientation = orientation.value
        target.colors = colors
        target.gradientType = gradientType.value
        return this
    }
}
