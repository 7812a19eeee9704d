/*
 * onPrepare comes before onDecoded, which gets the bitmap together with the BitmapStore that
 * bitmaps can be handed back to.
 */
package decode;

import android.graphics.Bitmap;

import pool.BitmapStore;

/** Hears the steps of a bitmap decode: bounds read, then the decoded bitmap. */
public interface DecodeListener {
    void onPrepare();

    void onDecoded(BitmapStore store, Bitmap bitmap);
}
