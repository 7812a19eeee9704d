/*
 * Supplies empty, final start and repeat callbacks, so subclasses implement only onAnimationEnd.
 */
package miretro;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
