/*
 * Lets this package name Coil's DataSource type unchanged.
 */
package request

typealias DataSource = coil.decode.DataSource
