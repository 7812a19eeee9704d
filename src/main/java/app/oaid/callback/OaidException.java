/*
 * Unchecked exception for OAID failures, built from a message or a cause.
 */
package app.oaid.callback;

public class OaidException extends RuntimeException {
    public OaidException(String message) {
        super(message);
    }

    public OaidException(Throwable cause) {
        super(cause);
    }
}
