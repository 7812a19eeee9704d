/*
 * A thread-safe, process-wide map from name to string; get returns null for names never put.
 */
package cache

import java.util.concurrent.ConcurrentHashMap

/** Values computed once per process, by name. */
object ValueCache {
    private val values = ConcurrentHashMap<String, String>()

    fun get(name: String): String? = values[name]

    fun put(name: String, value: String) {
        values[name] = value
    }
}
