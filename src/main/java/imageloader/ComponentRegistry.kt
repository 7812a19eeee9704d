/*
 * Holds an image loader's interceptors, its mappers and fetchers each paired with a class, and its
 * decoders each paired with a string. The add methods append to the fetcher and mapper lists in
 * place.
 */
package imageloader

import fetch.Fetcher
import mapper.Mapper

class ComponentRegistry(
    val interceptors: List<Interceptor>,
    val mappers: List<Pair<Mapper<*, *>, Class<*>>>,
    val fetchers: List<Pair<Fetcher<*>, Class<*>>>,
    val decoders: List<Pair<Decoder, String>>
) {
    /**
     * Copies each list into a new mutable list, so fetchers or mappers added to the copy do not
     * change the registry it was copied from.
     */
    constructor(other: ComponentRegistry) : this(
        interceptors = other.interceptors.toMutableList(),
        mappers = other.mappers.toMutableList(),
        fetchers = other.fetchers.toMutableList(),
        decoders = other.decoders.toMutableList()
    )

    fun addFetcher(fetcher: Fetcher<*>, type: Class<*>) {
        (fetchers as MutableList<Pair<Fetcher<*>, Class<*>>>).add(fetcher to type)
    }

    fun addMapper(mapper: Mapper<*, *>, type: Class<*>) {
        (mappers as MutableList<Pair<Mapper<*, *>, Class<*>>>).add(mapper to type)
    }
}
