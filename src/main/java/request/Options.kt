/*
 * Lets this package name Coil's decode Options unchanged.
 */
package request

typealias Options = coil.decode.Options
