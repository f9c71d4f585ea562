/*
 * Callback for the end of an animation; CardFrameAnimationListener calls onFinished from
 * onAnimationEnd.
 */
package com.uc.browser.core.homepage.card.view;

public interface AnimationFinishedCallback {
	void onFinished();
}
