/*
 * One getter whose null result means no value, which is distinct from zero.
 */
package values

/** Gives a Double, or null when it has none. */
interface DoubleSource {
    fun getValue(): Double?
}
