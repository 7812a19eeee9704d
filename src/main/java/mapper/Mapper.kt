/*
 * Lets this package name Coil's Mapper, with both type parameters passed through.
 */
package mapper

typealias Mapper<T, V> = coil.map.Mapper<T, V>
