package com.uc.widget;

import android.animation.ValueAnimator;

/**
 * Copies the loading animator's value (0 to 80), or the finish animator's (up to 100), into
 * progress and redraws.
 */
final class ProgressPercentUpdater implements ValueAnimator.AnimatorUpdateListener {

    private UCCustomProgressBar progressBar;

    ProgressPercentUpdater(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        progressBar.progress = progress;
        progressBar.invalidate();
    }
}
