/*
 * When the animation ends, removes the e_2 view from its d_2 container, passes url to the
 * container's i.b and clears f_2.
 */
package miretro;

import android.view.animation.Animation;

import com.alipay.sdk.m.x.d_2;
import com.alipay.sdk.m.x.e_2;

public final class FadeOutRemoveListener extends AnimationListenerAdapter {
    public final d_2 container;
    public final String url;
    public final e_2 webView;

    public FadeOutRemoveListener(d_2 container, e_2 webView, String url) {
        this.container = container;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        e_2 webView = this.webView;
        d_2 container = this.container;
        // Removal waits for the animation to end, so the view stays on screen while the animation
        // runs.
        container.removeView(webView);
        container.i.b(url);
        container.f_2 = false;
    }
}
