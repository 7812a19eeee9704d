/*
 * Lets this package name Coil's ImageRequest unchanged.
 */
package request

typealias ImageRequest = coil.request.ImageRequest
