/*
 * Exposes Coil's internal bitmap pool and reference counters under public names; the Suppress
 * annotation lets this code reach those internal members. The counting form ties the real counter
 * to the weak cache and the pool.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bitmap

import memory.WeakMemoryCache

typealias BitmapPool = coil.bitmap.BitmapPool

/** Counts the holders of each bitmap, so that the last release gives it back to the pool. */
open class ReferenceCounter internal constructor(internal val counter: coil.bitmap.BitmapReferenceCounter)

object NoOpReferenceCounter : ReferenceCounter(coil.bitmap.EmptyBitmapReferenceCounter)

class CountingReferenceCounter(weakMemoryCache: WeakMemoryCache, bitmapPool: BitmapPool) :
    ReferenceCounter(coil.bitmap.RealBitmapReferenceCounter(weakMemoryCache.cache, bitmapPool, null))

fun LruBitmapPool(maxSize: Int): BitmapPool = BitmapPool(maxSize)
