package com.uc.browser;

import android.view.animation.Animation;

/**
 * Told by ViewControlBarFullScreen when its address bar slides in (startAnimation) or out
 * (clearAnimation); the animation is null when the bar moves without one.
 */
public interface AnimationHelper {
	void startAnimation(Animation animation);

	void clearAnimation(Animation animation);
}
