// Stands in for the wallet SDK's H5 page container base (shrunk name): a frame on its activity.
package com.alipay.sdk.m.x;

import android.app.Activity;
import android.widget.FrameLayout;

public class c_2 extends FrameLayout {
    public final Activity a_4;

    public c_2(Activity activity) {
        super(activity);
        this.a_4 = activity;
    }
}
