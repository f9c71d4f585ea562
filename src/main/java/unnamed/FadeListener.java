/*
 * Receives the callbacks of the fade-out that CardPager.animateIn starts on every card view; its
 * start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeListener implements Animation.AnimationListener {
    @Override
    public void onAnimationEnd(Animation animation) {
		AlphaAnimation fadealpha = new AlphaAnimation(0.0f, 1.0f);
		fadealpha.setDuration(30);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
