/*
 * A single callback; implementations receive the view along with its current InsetsCompat.
 */
package viewcompat

import android.view.View

/** Told of new window insets; returns the insets left for the children. */
interface OnApplyInsetsListener {
    fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat
}
