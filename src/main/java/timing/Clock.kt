/*
 * One method, now, whose Long result callers read as the time.
 */
package timing

/** The current time in milliseconds. */
interface Clock {
    fun now(): Long
}
