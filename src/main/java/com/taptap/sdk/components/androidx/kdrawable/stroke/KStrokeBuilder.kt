/*
 * Gathers stroke width, color, dash width and dash gap, each -1 by default, and passes all four to
 * the target drawable's setStroke when build runs.
 */
package com.taptap.sdk.components.androidx.kdrawable.stroke

import android.graphics.drawable.GradientDrawable

class KStrokeBuilder(override val target: GradientDrawable) : KStroke {
    override var width: Int = -1

    override var color: Int = -1

    override var dashWidth: Float = -1f

    override var dashGap: Float = -1f

    fun build(): KStroke {
        target.setStroke(width, color, dashWidth, dashGap)
        return this
    }

}
