/*
 * Touch listener that dispatches on an action code. Code 0 forwards the event to
 * TapAuthorizationDialog.handleTouch and returns that answer. Any other code treats target as a
 * d_2 and, on each ACTION_UP, calls u() and records the time.
 */
package com.taptap.sdk.compliance.widget.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class DialogTouchListener implements View.OnTouchListener {
    public final Object target;

    /**
     * Decides both the branch and the cast of target, so a mismatched pair throws
     * ClassCastException on the first touch.
     */
    public final int action;

    public DialogTouchListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.action) {
            case 0:
                return TapAuthorizationDialog.handleTouch((TapAuthorizationDialog) this.target, v, event);
            default:
                com.google.android.material.textfield.d_2 delegate = (com.google.android.material.textfield.d_2) this.target;
                // Other actions skip this block and fall through to return false, which leaves the
                // event to the view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Clear the flag unless the previous toggle happened within the last 300 ms.
                    long elapsed = System.currentTimeMillis() - delegate.o;
                    // A negative elapsed value is treated like a stale one. For example, with the
                    // previous stamp at 800 ms and this lift at 1000 ms, elapsed is 200, so m
                    // keeps its prior value before u() runs.
                    if (elapsed < 0L || elapsed > 300L) {
                        delegate.m = false;
                    }
                    delegate.u();
                    // m and o are updated only after u(), so u() sees the state left by the
                    // previous lift.
                    delegate.m = true;
                    delegate.o = System.currentTimeMillis();
                }
                return false;
        }
    }


}
