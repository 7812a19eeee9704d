/*
 * Routes tinting through one call to Drawable.setTint with a packed ARGB color.
 */
package drawable

import android.graphics.drawable.Drawable

object DrawableTintHelper {
    fun setTint(drawable: Drawable, color: Int) {
        drawable.setTint(color)
    }
}
