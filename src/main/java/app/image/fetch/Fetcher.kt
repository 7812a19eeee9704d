/*
 * Contract for loading one kind of image data; getKey may return null, and fetch yields a drawable
 * or an undecoded source.
 */
package app.image.fetch

import coil.size.Size
import fetching.FetchCallback
import loader.ImageLoader
import request.Options

/**
 * Loads one kind of image data: matches tells whether it takes data, getKey its cache key.
 */
internal interface Fetcher {
    fun matches(data: Any): Boolean
    fun getKey(data: Any): String?
    fun fetch(pool: ImageLoader, data: Any, size: Size, options: Options, callback: FetchCallback): ImageResult
}
