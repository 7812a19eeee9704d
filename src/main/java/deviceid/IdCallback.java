/*
 * Only failures are reported here, as the exception the lookup raised.
 */
package deviceid;

/** Receives the result of an identifier lookup. */
public interface IdCallback {
    void onError(Exception e);
}
