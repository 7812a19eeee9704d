/*
 * A pool contract in which obtain forwards to createBitmap2 unless an implementation overrides it.
 * Bitmaps go back through recycleBitmap.
 */
package pool;

import android.graphics.Bitmap;

/** A bitmap pool: bitmaps of a size and config to draw on, and bitmaps handed back. */
public interface BitmapStore {
    Bitmap createBitmap2(int width, int height, Bitmap.Config config);

    Bitmap createBitmapFallback(int width, int height, Bitmap.Config config);

    void recycleBitmap(Bitmap bitmap);

    /** A bitmap to draw on, cleared. */
    default Bitmap obtain(int width, int height, Bitmap.Config config) {
        return createBitmap2(width, height, config);
    }
}
