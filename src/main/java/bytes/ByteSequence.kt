/*
 * Pairs raw bytes with a text cache that starts as null.
 */
package bytes

/** Immutable bytes, with their UTF-8 text once known. */
class ByteSequence(@JvmField val data: ByteArray) {
    @JvmField
    var utf8: String? = null
}
