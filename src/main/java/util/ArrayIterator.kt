/*
 * Iterates over a byte, int, long or short array, or over an IndexedCollection, through a single
 * MutableIterator type. Each constructor records a kind code next to the untyped source. hasNext
 * and next switch on that code to cast the source back and read from index. Array elements are
 * returned as the matching unsigned type, and remove is never supported.
 */
package util

class ArrayIterator : MutableIterator<Any?> {

    /**
     * Position of the next element to return; next increments it after each read.
     */
    var index = 0
    /**
     * 0 means IndexedCollection, 1 byte, 2 int and 3 long. Any other value is read as a short
     * array, which only the ShortArray constructor sets, with 4.
     */
    val kind: Int
    val source: Any

    constructor(source: ByteArray) {
        this.kind = 1
        this.source = source
    }

    constructor(source: IntArray) {
        this.kind = 2
        this.source = source
    }

    constructor(source: LongArray) {
        this.kind = 3
        this.source = source
    }

    constructor(source: ShortArray) {
        this.kind = 4
        this.source = source
    }

    constructor(source: IndexedCollection) {
        this.kind = 0
        this.source = source
    }

    override fun hasNext(): Boolean {

        return when (kind) {
            // The collection's size is read on every call, so it is checked against the
            // collection's current size.
            0 -> index < (source as IndexedCollection).size()
            1 -> index < (source as ByteArray).size
            2 -> index < (source as IntArray).size
            3 -> index < (source as LongArray).size
            else -> index < (source as ShortArray).size
        }
    }

    override fun next(): Any? {
        when (kind) {
            0 -> {

                // Unlike the array branches, this one does no bounds check of its own before get.
                return (source as IndexedCollection).get(index++)
            }
            1 -> {
                val array = source as ByteArray
                if (index >= array.size) throw NoSuchElementException(index.toString())
                val v = array[index++]
                // The bits are reinterpreted without sign, so a byte of -1 comes back as 255.
                return v.toUByte()
            }
            2 -> {
                val array = source as IntArray
                if (index >= array.size) throw NoSuchElementException(index.toString())
                val v = array[index++]
                // An int of -1 comes back as 4294967295.
                return v.toUInt()
            }
            3 -> {
                val array = source as LongArray
                if (index >= array.size) throw NoSuchElementException(index.toString())
                val v = array[index++]
                return v.toULong()
            }
            else -> {
                val array = source as ShortArray
                if (index >= array.size) throw NoSuchElementException(index.toString())
                val v = array[index++]
                return v.toUShort()
            }
        }
    }

    /**
     * Every kind throws, so elements can never be removed through this iterator.
     */
    override fun remove() {
        when (kind) {
            0 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            1 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            2 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            3 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
