/*
 * Builds and caches one process-wide ImageLoader. getImageLoader returns the cached instance or
 * creates it under a lock. createImageLoader reads a MemoryCacheConfig and sizes the memory cache
 * from the device's memory class. It then picks the bitmap pool, weak cache, reference counter and
 * strong cache, and combines them into a MemoryCache. That cache, a lazily built call factory and
 * an empty ComponentRegistry are passed to the ImageLoader.
 */
package imageloader

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.ContextCompat
import bitmap.BitmapPool
import bitmap.CountingReferenceCounter
import bitmap.LruBitmapPool
import bitmap.NoOpReferenceCounter
import bitmap.ReferenceCounter
import cache.RealStrongMemoryCache
import lambdas.CallFactoryInitializer
import memory.EmptyCaches
import memory.MemoryCache
import memory.RealWeakMemoryCache
import memory.StrongMemoryCache
import memory.WeakMemoryCache
import pool.EmptyBitmapPool
import request.ForwardingMemoryCache
import support.LazyService

object ImageLoaderProvider {
    @JvmField
    @Volatile
    var instance: ImageLoader? = null
    
    /**
     * Uses double-checked locking: the volatile read skips the lock once an instance exists, and
     * the second check inside synchronized stops two threads that both saw null from each building
     * a loader.
     */
    fun getImageLoader(context: Context): ImageLoader {
        return instance ?: synchronized(this) {
            instance ?: run {
                context.applicationContext
                createImageLoader(context)
                    .also { instance = it }
            }
        }
    }
    
    fun createImageLoader(context: Context): ImageLoader {
        // The config holds the application context, so the loader built here never keeps a
        // reference to the caller's shorter-lived context.
        val config = MemoryCacheConfig(context)
        
        // Calculate memory cache size
        val memoryClass = try {
            // Throws when the service is missing, so the catch below handles a missing service and
            // other failures the same way.
            val activityManager = ContextCompat.getSystemService(config.context, ActivityManager::class.java)
                ?: throw IllegalStateException(
                    "System service of type " + ActivityManager::class.java + " was not found."
                )
            // Apps that request a large heap get largeMemoryClass; all others get memoryClass.
            // Both values are in megabytes.
            if ((config.context.applicationInfo.flags and
                ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
                activityManager.largeMemoryClass
            } else {
                activityManager.memoryClass
            }
        } catch (e: Exception) {
            // Any exception while reading the memory class falls back to 256.
            256 // Default to 256MB if we can't get the memory class
        }
        
        // Converts megabytes to bytes and keeps the configured share. For example, 0.20 × 256 ×
        // 1024 × 1024 = 53,687,091.2, which toLong truncates to 53,687,091 bytes.
        val availableCacheSize = (config.memoryCachePercent * memoryClass * 1024 * 1024).toLong()
        
        // The bitmap pool gets no share of the cache size
        val bitmapPoolSize = (0.0 * availableCacheSize).toInt()
        // With the pool share at 0, the memory cache gets the whole budget: 53,687,091 in the
        // example above.
        val memoryCacheSize = (availableCacheSize - bitmapPoolSize).toInt()
        
        // Create components
        val bitmapPool: BitmapPool = if (bitmapPoolSize == 0) {
            // The pool size computed above is always 0, so this branch is the one taken.
            EmptyBitmapPool(25)
        } else {
            LruBitmapPool(bitmapPoolSize)
        }
        
        // The weak cache choice also decides the fallback strong cache below, so the order of
        // these assignments matters.
        val weakMemoryCache: WeakMemoryCache = if (config.weakReferencesEnabled) {
            RealWeakMemoryCache()
        } else {
            EmptyCaches.weak
        }
        
        // The counter receives both the weak cache and the pool; when strong references are
        // disabled, a no-op counter is used instead.
        val referenceCounter: ReferenceCounter = if (config.strongReferencesEnabled) {
            CountingReferenceCounter(weakMemoryCache, bitmapPool)
        } else {
            NoOpReferenceCounter
        }
        
        // Uses a sized strong cache whenever the byte budget is positive. Otherwise it forwards to
        // a real weak cache if there is one, and falls back to the empty strong cache.
        val strongMemoryCache: StrongMemoryCache = when {
            memoryCacheSize > 0 -> RealStrongMemoryCache(
                weakMemoryCache, referenceCounter, memoryCacheSize
            )
            weakMemoryCache is RealWeakMemoryCache -> ForwardingMemoryCache(weakMemoryCache)
            else -> EmptyCaches.strong
        }
        
        val memoryCache = MemoryCache(
            strong = strongMemoryCache,
            weak = weakMemoryCache,
            referenceCounter = referenceCounter,
            bitmapPool = bitmapPool
        )

        // lazy delays building the call factory until the service first needs it.
        val lazyService = LazyService(lazy(CallFactoryInitializer(6, config)))
        val dispatcher = DispatcherProvider.dispatcher
        // Starts with four empty lists, so the loader has no custom interceptors, mappers,
        // fetchers or decoders.
        val components = ComponentRegistry(emptyList(), emptyList(), emptyList(), emptyList())
        
        return ImageLoader(
            config.context,
            config.defaults,
            bitmapPool,
            memoryCache,
            lazyService,
            components,
            config.eventListenerFactory
        )
    }
}
