/*
 * Source of an identifier: callers check isSupported, then fetchId reports through the callback.
 */
package app.oaid.callback;

import deviceid.IdCallback;

public interface IdSupplier {
   boolean isSupported();

   void fetchId(IdCallback holder);
}
