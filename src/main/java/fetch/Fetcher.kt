/*
 * Lets code name Coil's Fetcher through this package; the two types are identical.
 */
package fetch

typealias Fetcher<T> = coil.fetch.Fetcher<T>
