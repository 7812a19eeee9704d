/*
 * Any no-argument function that returns a non-null value fits this alias.
 */
package function

typealias Producer = () -> Any
