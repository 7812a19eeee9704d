/*
 * Lookup tables for Base64: encodeTable maps 0 to 63 to ASCII letters, and decodeTable maps a byte
 * back, so 'B' gives 1.
 */
package codec

/** The Base64 alphabet (RFC 4648) and its inverse: -1 for characters skipped, -2 for padding. */
object Base64Tables {
    @JvmField
    val encodeTable: ByteArray = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toByteArray(Charsets.US_ASCII)

    @JvmField
    val decodeTable: IntArray = IntArray(256) { -1 }.also { table ->
        encodeTable.forEachIndexed { i, c -> table[c.toInt()] = i }
        table['='.code] = -2
    }
}
