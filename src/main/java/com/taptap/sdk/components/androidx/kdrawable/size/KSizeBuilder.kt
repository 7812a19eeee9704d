/*
 * Stores a width and height, both -1 by default, and passes them to the target drawable's setSize
 * on build.
 */
package com.taptap.sdk.components.androidx.kdrawable.size

import android.graphics.drawable.GradientDrawable

class KSizeBuilder(override val target: GradientDrawable) : KSize {
    override var width: Int = -1
    override var height: Int = -1

    fun build(): KSize {
        target.setSize(width, height)
        return this
    }
}
