/*
 * Each invoke builds another OkHttp client with a disk cache that Coil creates in the config's
 * context. Repeated calls therefore make separate clients.
 */
package lambdas

import coil.util.CoilUtils
import imageloader.MemoryCacheConfig
import okhttp3.Call
import okhttp3.OkHttpClient

/** An R8-merged lambda class; its one kind in use, 6, makes the image loader's HTTP client with its disk cache. */
class CallFactoryInitializer(private val kind: Int, private val config: MemoryCacheConfig) : () -> Call.Factory {
    override fun invoke(): Call.Factory =
        OkHttpClient.Builder().cache(CoilUtils.createDefaultCache(config.context)).build()
}
