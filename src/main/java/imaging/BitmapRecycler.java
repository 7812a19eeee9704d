/*
 * Has no logic of its own: it stores one BitmapConsumer, whose consume method is the single hook
 * for each bitmap.
 */
package imaging;

import android.graphics.Bitmap;

/**
 * 把不再使用的Bitmap交给bitmapConsumer
 */
public class BitmapRecycler {

    public interface BitmapConsumer {
        void consume(Bitmap bitmap);
    }

    public final BitmapConsumer bitmapConsumer;

    public BitmapRecycler(BitmapConsumer bitmapConsumer) {
        this.bitmapConsumer = bitmapConsumer;
    }
}
