/*
 * A posted task whose kind picks the action; any kind other than 1 treats target as a View, so a
 * target of the wrong type makes run throw ClassCastException.
 */
package app.font.loader;

import android.view.View;

import com.alipay.sdk.m.x.c_2;

/**
 * Kind 1 closes the H5 page's activity once the page reports its result; kind 2 enables a view
 * again.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ((c_2) target).a_4.finish();
        } else {
            ((View) target).setEnabled(true);
        }
    }
}
