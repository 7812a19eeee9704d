/*
 * DSL receiver types for building drawables: KRippleDrawable exposes the drawable it builds.
 * KStateListDrawable adds one drawable per view state to a StateListDrawable through creator
 * blocks, and addState takes any raw state set. The DSL marker keeps nested blocks from calling an
 * outer receiver implicitly.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.taptap.sdk.components.androidx.kdrawable.annotation.DrawableDslMarker

@DrawableDslMarker
interface KRippleDrawable {
    val target: Drawable
}

@DrawableDslMarker
interface KStateListDrawable {
    val target: StateListDrawable
    fun defaultState(creator: () -> Drawable)
    fun checkedState(creator: () -> Drawable)
    fun uncheckedState(creator: () -> Drawable)
    fun enableState(creator: () -> Drawable)
    fun disabledState(creator: () -> Drawable)
    fun pressedState(creator: () -> Drawable)
    fun unpressedState(creator: () -> Drawable)
    fun selectedState(creator: () -> Drawable)
    fun unselectedState(creator: () -> Drawable)
    fun addState(stateSet: IntArray, creator: () -> Drawable)
    /**
     * How long the drawable of a state being left fades out.
     */
    var exitFadeDuration: Long
}
