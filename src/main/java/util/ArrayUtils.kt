/*
 * Holds shared empty arrays, a factory for an ArrayIterator over an IndexedCollection, and binary
 * searches over the first size elements of sorted int and long arrays.
 */
package util

object ArrayUtils {

    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

    val EMPTY_INT_ARRAY = intArrayOf()

    val EMPTY_LONG_ARRAY = longArrayOf()

    fun indexedIterator(collection: IndexedCollection): ArrayIterator {
        return ArrayIterator((collection))
    }

    /**
     * The first size elements must be sorted ascending. A hit returns the match's index; a miss
     * returns the inverse of the insertion point. For example, searching [1, 3, 5] with size 3 for
     * 4 moves low to 2 and returns -3, and -(-3) - 1 = 2 is where 4 would go.
     */
    fun binarySearchInt(size: Int, target: Int, array: IntArray): Int {
        // Return the index of the matching element if found
        var low = 0
        var high = size - 1

        while (low <= high) {
            // Shifting the sum right without sign halves it correctly even when low + high
            // overflows Int.
            var mid = (low + high).ushr(1)
            var midValue = array[mid]


            if (midValue < target) {
                low = mid + 1
            } else if (midValue > target) {
                high = mid - 1
            } else {
                return mid; // key found
            }
        }
        return low.inv()  // key not found.
    }

    /**
     * Follows the same rules as binarySearchInt, but takes the array first and the size second.
     */
    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var low = 0

        var high = size - 1

        while (low <= high) {
            var mid = (low + high).ushr(1)
            var midValue = array[mid]

            if (midValue < value) {
                low = mid + 1
            } else if (midValue > value) {
                high = mid - 1
            } else {
                return mid
            }
        }
        return low.inv()
    }



}
