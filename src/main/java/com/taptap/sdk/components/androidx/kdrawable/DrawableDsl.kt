/*
 * These are the entry points of the drawable DSL. Each one wraps a new platform drawable in its
 * builder, runs the caller's block on that builder and returns the builder's target. tintDrawable
 * tints a mutated copy made by _copy, so the drawable passed in is not tinted.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import androidx.core.graphics.drawable.DrawableCompat

fun layerDrawable(vararg layers: Drawable): Drawable = LayerDrawable(layers)

fun shapeDrawable(block: KGradientDrawable.() -> Unit): Drawable = KGradientDrawableBuilder(GradientDrawable()).apply(block)
    .build()
    .target

fun rippleDrawable(color: Int, content: Drawable, mask: Drawable? = null): Drawable = KRippleDrawableBuilder(color, content, mask)
    .build()
    .target

fun stateListDrawable(block: KStateListDrawable.() -> Unit): Drawable {
    return KStateListDrawableBuilder(StateListDrawable()).apply(block)
       .build()
       .target
}

fun tintDrawable(color: Int, drawable: Drawable?): Drawable? = drawable?._copy { }?.also {
    DrawableCompat.setTint(it, color)
}

/**
 * Throws IllegalStateException when the drawable has no constantState, because there is then
 * nothing to clone from.
 */
fun Drawable._copy(init: Drawable.() -> Unit): Drawable {
    return this.constantState?.newDrawable()?.mutate()
        ?.apply(init)
        ?: throw IllegalStateException("Required value was null.")
}
