@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cache

import bitmap.ReferenceCounter
import memory.StrongMemoryCache
import memory.WeakMemoryCache

/** An LRU cache of maxSize bytes; what it evicts moves to the weak cache. */
class RealStrongMemoryCache(weakMemoryCache: WeakMemoryCache, referenceCounter: ReferenceCounter, maxSize: Int) :
    StrongMemoryCache(coil.memory.StrongMemoryCache.invoke(weakMemoryCache.cache, referenceCounter.counter, maxSize, null))
