/*
 * Aliases that let this package name Coil's Interceptor and Decoder types.
 */
package imageloader

typealias Interceptor = coil.intercept.Interceptor

typealias Decoder = coil.decode.Decoder
