/*
 * Drawable work uses the Default dispatcher, which is exposed to Java as a static field.
 */
package drawables

import kotlinx.coroutines.Dispatchers

/** Where drawable work runs. */
object DrawableSupport {
    @JvmField
    val dispatcher = Dispatchers.Default
}
