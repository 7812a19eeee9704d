// Stands in for the app's shrunk viewpager2 copy: the current page and the user-input switch its glue reads.
package androidx.viewpager2.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewPager2 extends FrameLayout {
    public boolean mUserInputEnabled = true;
    private int currentItem;

    public ViewPager2(Context context) {
        super(context);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Only stores the item and ignores smoothScroll, unlike ViewPager2, which also scrolls to the
     * page and notifies its page-change callbacks.
     */
    public void setCurrentItemInternal(int item, boolean smoothScroll) {
        currentItem = item;
    }
}
