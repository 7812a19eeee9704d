@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pool

import bitmap.BitmapPool

/** A pool that keeps nothing: every get makes a new bitmap. */
@Suppress("UNUSED_PARAMETER")
fun EmptyBitmapPool(kind: Int): BitmapPool = coil.bitmap.EmptyBitmapPool()
