/*
 * A supplier that returns a new non-null value on each call.
 */
package app.font.loader

/** Makes a new value each time it is asked. */
interface ValueFactory {
    fun create(): Any
}
