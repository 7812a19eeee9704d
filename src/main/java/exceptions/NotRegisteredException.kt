/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package exceptions

class NotRegisteredException(message: String) : RuntimeException(message)
