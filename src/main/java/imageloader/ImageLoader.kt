/*
 * Builds Coil's real image loader from this program's wrapper types. The default request options
 * are unwrapped, the memory cache is cast to its concrete class, and each registered component is
 * copied into Coil's own registry builder.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package imageloader

import android.content.Context
import bitmap.BitmapPool
import coil.EventListener
import coil.RealImageLoader
import coil.fetch.Fetcher
import coil.map.Mapper
import coil.memory.MemoryCache
import coil.memory.RealMemoryCache
import coil.util.ImageLoaderOptions
import okhttp3.Call
import request.ImageOptions

typealias ImageLoader = coil.ImageLoader

/**
 * memoryCache must be a RealMemoryCache, or the cast throws ClassCastException before any loader
 * exists.
 */
fun ImageLoader(
    context: Context,
    defaults: ImageOptions,
    bitmapPool: BitmapPool,
    memoryCache: MemoryCache,
    callFactory: Call.Factory,
    components: ComponentRegistry,
    eventListenerFactory: EventListener.Factory
): ImageLoader = RealImageLoader(
    context, defaults.requestOptions, bitmapPool, memoryCache as RealMemoryCache, callFactory, eventListenerFactory,
    coil.ComponentRegistry.Builder().apply {
        components.interceptors.forEach { add(it) }
        // Each mapper and fetcher is added with the class it handles. The casts widen the generics
        // so that Coil's add accepts them.
        components.mappers.forEach { (mapper, type) -> add(mapper as Mapper<Any, *>, type as Class<Any>) }
        components.fetchers.forEach { (fetcher, type) -> add(fetcher as Fetcher<Any>, type as Class<Any>) }
        components.decoders.forEach { add(it.first) }
    }.build(),
    ImageLoaderOptions(), null
)
