/*
 * Wraps Coil's internal weak and strong memory caches in public types. It then assembles them,
 * with a reference counter and a bitmap pool, into Coil's real memory cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package memory

import bitmap.BitmapPool
import bitmap.NoOpReferenceCounter
import bitmap.ReferenceCounter

/** Holds bitmaps by weak reference, for as long as something else holds them. */
open class WeakMemoryCache internal constructor(internal val cache: coil.memory.WeakMemoryCache)

class RealWeakMemoryCache : WeakMemoryCache(coil.memory.RealWeakMemoryCache(null))

/** Holds bitmaps strongly. */
open class StrongMemoryCache internal constructor(internal val cache: coil.memory.StrongMemoryCache)

/** The caches that keep nothing. */
object EmptyCaches {
    val weak = WeakMemoryCache(coil.memory.EmptyWeakMemoryCache)
    /**
     * A strong cache with maximum size 0 over the empty weak cache, so nothing is kept at either
     * tier.
     */
    val strong = StrongMemoryCache(coil.memory.StrongMemoryCache.invoke(weak.cache, NoOpReferenceCounter.counter, 0, null))
}

fun MemoryCache(
    strong: StrongMemoryCache,
    weak: WeakMemoryCache,
    referenceCounter: ReferenceCounter,
    bitmapPool: BitmapPool
): coil.memory.MemoryCache = coil.memory.RealMemoryCache(strong.cache, weak.cache, referenceCounter.counter, bitmapPool)
