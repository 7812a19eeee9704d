/*
 * Creates the RippleDrawable once, in the constructor, with a single-color ColorStateList over
 * content and the optional mask. build returns the builder.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

class KRippleDrawableBuilder(
    color: Int,
    content: Drawable,
    mask: Drawable?
) : KRippleDrawable {
    override val target: Drawable = RippleDrawable(
        ColorStateList.valueOf(color), content, mask
    )

    fun build(): KRippleDrawable = this
}
