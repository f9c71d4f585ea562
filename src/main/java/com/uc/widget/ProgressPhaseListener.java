/*
 * Tracks the loading animator's phases. Its start marks the bar as loading, and its end moves the
 * bar to state 2 and starts the shimmer loop, unless a hide has begun in the meantime.
 */
package com.uc.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressPhaseListener extends AnimatorListenerAdapter {
    private UCCustomProgressBar progressBar;

    ProgressPhaseListener(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        progressBar.state = 1;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // States 3 and 4 mean a hide is under way. ProgressStartTask ends the loading animator
        // while the state is 4, so this guard keeps the shimmer from starting again.
        if (progressBar.state != 3 && progressBar.state != 4) {
        	progressBar.state = 2;
            if (progressBar.shimmerAnimator != null) {
            	progressBar.shimmerAnimator.start();
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
