// Stands in for the app's shrunk coordinatorlayout copy, whose insets fields its glue reads and writes.
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout in this stub, unlike the library's CoordinatorLayout, which extends ViewGroup and
 * lays out its children through their behaviors.
 */
public class CoordinatorLayout extends FrameLayout {
    public Object mLastInsets;
    public boolean mDrawStatusBarBackground;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
