/*
 * Makes or reuses bitmaps by size and config, takes them back, and clears an untyped list.
 */
package services;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap createBitmap2(int width, int height, Bitmap.Config config);

    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    void recycleBitmap(Bitmap bitmap);

    void clearList(Object list);
}
