/*
 * Implementations give a size and an element per index; get may return null.
 */
package util

/** A collection read by index. */
interface IndexedCollection {
    fun size(): Int
    fun get(index: Int): Any?
}
