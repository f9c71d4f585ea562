package com.uc.widget;

import unnamed.AnimationUpdateListener;
import unnamed.ProgressAnimator;

/**
 * Copies the loading animator's value (0 to 80) into progress and redraws.
 */
final class ProgressPercentUpdater implements AnimationUpdateListener {

    private UCCustomProgressBar progressBar;

    ProgressPercentUpdater(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationUpdate(ProgressAnimator animation) {
        float progress = ((Float) animation.getAnimatedValue()).floatValue();
        progressBar.progress = progress;
        progressBar.invalidate();
    }
}
