/*
 * When the animation ends, calls c() on the e_2 and then clears the container's f_2 flag.
 */
package miretro;

import android.view.animation.Animation;

import com.alipay.sdk.m.x.d_2;
import com.alipay.sdk.m.x.e_2;

public final class FadeOutListener extends AnimationListenerAdapter {
    public final d_2 container;
    public final e_2 webView;

    public FadeOutListener(d_2 container, e_2 webView) {
        this.container = container;
        this.webView = webView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        d_2 container = this.container;
        e_2 webView = this.webView;
        webView.c();
        container.f_2 = false;
    }
}
