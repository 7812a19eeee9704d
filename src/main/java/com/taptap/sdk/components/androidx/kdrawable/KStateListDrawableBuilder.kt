/*
 * Fills a StateListDrawable through named state helpers. Each helper calls addState with the
 * matching KDrawableStates array, and creator is invoked immediately, once per call.
 * StateListDrawable uses the first entry whose set matches, so entries are tried in insertion
 * order. A defaultState added early therefore hides every entry added after it.
 */
package com.taptap.sdk.components.androidx.kdrawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet
import com.taptap.sdk.components.androidx.kdrawable.error.NoGetterError

class KStateListDrawableBuilder(override val target: StateListDrawable) : KStateListDrawable {
    /**
     * StateSet.WILD_CARD is an empty set, which matches every state.
     */
    override fun defaultState(creator: () -> Drawable) {
        addState(StateSet.WILD_CARD, creator)
    }

    override fun checkedState(creator: () -> Drawable) {
        addState(KDrawableStates.Checked.value, creator)
    }

    override fun uncheckedState(creator: () -> Drawable) {
        addState(KDrawableStates.UnChecked.value, creator)
    }

    override fun enableState(creator: () -> Drawable) {
        addState(KDrawableStates.Enabled.value, creator)
    }

    override fun disabledState(creator: () -> Drawable) {
        addState(KDrawableStates.Disabled.value, creator)
    }

    override fun pressedState(creator: () -> Drawable) {
        addState(KDrawableStates.Pressed.value, creator)
    }

    override fun unpressedState(creator: () -> Drawable) {
        addState(KDrawableStates.UnPressed.value, creator)
    }

    override fun selectedState(creator: () -> Drawable) {
        addState(KDrawableStates.Selected.value, creator)
    }

    override fun unselectedState(creator: () -> Drawable) {
        addState(KDrawableStates.UnSelected.value, creator)
    }

    override fun addState(stateSet: IntArray, creator: () -> Drawable) {
        target.addState(stateSet, creator())
    }

    /**
     * This property is write-only, and reading it throws NoGetterError. The Long is narrowed with
     * toInt, so values beyond Int range lose their high bits.
     */
    override var exitFadeDuration: Long
        get() = throw NoGetterError()
        set(value) {
            target.setExitFadeDuration(value.toInt())
        }

    fun build(): KStateListDrawable = this
}
