// Stands in for Coil's ImageViewTarget under its shrunk member names (a = view, b = onSuccess,
// c = onError); the served class also needs lifecycle's DefaultLifecycleObserver.
package coil.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewTarget {
    public final ImageView a;

    public ImageViewTarget(ImageView view) {
        this.a = view;
    }

    public void b(Drawable result) {
        a.setImageDrawable(result);
    }

    public void c(Drawable error) {
        a.setImageDrawable(error);
    }
}
