@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package request

import bitmap.NoOpReferenceCounter
import memory.RealWeakMemoryCache
import memory.StrongMemoryCache

/** A strong cache of no size that puts every entry straight into the weak cache. */
class ForwardingMemoryCache(weakMemoryCache: RealWeakMemoryCache) :
    StrongMemoryCache(coil.memory.StrongMemoryCache.invoke(weakMemoryCache.cache, NoOpReferenceCounter.counter, 0, null))
