/*
 * A single callback that applies an accessibility action to a view.
 */
package accessibility

import android.view.View

/** An accessibility action on a view; true when it was handled. */
interface ViewCommand {
    fun onAction(view: View): Boolean
}
