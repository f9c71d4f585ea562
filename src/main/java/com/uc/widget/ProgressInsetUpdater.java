package com.uc.widget;

import unnamed.AnimationUpdateListener;
import unnamed.ProgressAnimator;

/**
 * Feeds the shimmer value, 0 to 80% of the width, into edgeOffset, which shifts the edge drawable
 * in state 2.
 */
final class ProgressInsetUpdater implements AnimationUpdateListener {
    private UCCustomProgressBar progressBar;

    ProgressInsetUpdater(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationUpdate(ProgressAnimator animation) {
    	progressBar.edgeOffset = ((Integer) animation
                .getAnimatedValue()).intValue();
        progressBar.invalidate();
    }
}
