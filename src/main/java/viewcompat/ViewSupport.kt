/*
 * The map holds its view keys weakly, so an entry drops once its view is otherwise unreachable.
 */
package viewcompat

import android.view.View
import java.util.WeakHashMap

/** Per-view state kept beside the views. */
object ViewSupport {
    @JvmField
    val registry = WeakHashMap<View, Any>()
}
