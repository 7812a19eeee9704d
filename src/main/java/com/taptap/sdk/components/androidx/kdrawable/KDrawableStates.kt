/*
 * Holds named state-set arrays for StateListDrawable. Each object holds one android state
 * attribute. A negated attribute matches when that state is absent, so Disabled matches any view
 * that is not enabled.
 */
package com.taptap.sdk.components.androidx.kdrawable

sealed class KDrawableStates private constructor(val value: IntArray) {
    object Enabled : KDrawableStates(intArrayOf(android.R.attr.state_enabled))
    object Disabled : KDrawableStates(intArrayOf(-android.R.attr.state_enabled))
    object Pressed : KDrawableStates(intArrayOf(android.R.attr.state_pressed))
    object UnPressed : KDrawableStates(intArrayOf(-android.R.attr.state_pressed))
    object Checked : KDrawableStates(intArrayOf(android.R.attr.state_checked))
    object UnChecked : KDrawableStates(intArrayOf(-android.R.attr.state_checked))
    object Selected : KDrawableStates(intArrayOf(android.R.attr.state_selected))
    object UnSelected : KDrawableStates(intArrayOf(-android.R.attr.state_selected))
}
