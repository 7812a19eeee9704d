// Stands in for the app's shrunk Material swipe-to-dismiss behavior: its direction, view check and dismiss listener.
package com.google.android.material.behavior;

import android.view.View;

/**
 * Extends no base class here, unlike Material's SwipeDismissBehavior, which is a
 * CoordinatorLayout.Behavior that tracks the drag and dismisses the view itself.
 */
public class SwipeDismissBehavior<V extends View> {
    public int swipeDirection = 2;
    public OnDismissListener listener;

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
