/*
 * behavior is a public Java field, untyped and null until set.
 */
package coordinator

import android.view.ViewGroup

/** A coordinator child's layout params with its behavior. */
class ChildLayoutParams(width: Int, height: Int) : ViewGroup.LayoutParams(width, height) {
    @JvmField
    var behavior: Any? = null
}
