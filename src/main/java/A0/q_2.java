package A0;

import android.graphics.drawable.Drawable;

/** The success result of an image request and its drawable. */
public final class q_2 extends l_2 {
    public final Drawable a;

    public q_2(Drawable a) {
        this.a = a;
    }
}
