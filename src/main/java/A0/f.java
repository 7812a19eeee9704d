package A0;

import android.graphics.drawable.Drawable;

/** The error result of an image request and its drawable. */
public final class f extends l_2 {
    public final Drawable a;

    public f(Drawable a) {
        this.a = a;
    }
}
