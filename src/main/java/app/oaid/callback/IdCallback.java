/*
 * Receives either a fetched identifier string or the exception that prevented it.
 */
package app.oaid.callback;

public interface IdCallback {
   void onSuccess(String value);

   void onError(Exception e);
}
