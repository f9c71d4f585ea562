/*
 * Copies the float animated value of a ProgressAnimator into the bar's progress and redraws, in
 * the same way ProgressPercentUpdater does for Android's ValueAnimator.
 */
package com.uc.widget;

import unnamed.AnimationUpdateListener;
import unnamed.ProgressAnimator;

final class ProgressRunPercentUpdater implements AnimationUpdateListener {
    private UCCustomProgressBar progressBar;

    ProgressRunPercentUpdater(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationUpdate(ProgressAnimator animation) {
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        progressBar.progress = progress;
        progressBar.invalidate();
    }
}
