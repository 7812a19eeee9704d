/*
 * Wraps WindowInsets in an Impl; two wrappers are equal when their insets are, and hashCode uses
 * the insets to agree with that. topInset gives the top system window inset in pixels.
 */
package viewcompat

import android.view.WindowInsets

/** A view's window insets: the status bar height and whether they were consumed. */
class InsetsCompat(@JvmField val impl: Impl) {
    fun topInset(): Int = impl.insets.systemWindowInsetTop

    override fun equals(other: Any?): Boolean = other is InsetsCompat && other.impl.insets == impl.insets

    override fun hashCode(): Int = impl.insets.hashCode()

    class Impl(@JvmField val insets: WindowInsets) {
        fun isConsumed(): Boolean = insets.isConsumed
    }
}
