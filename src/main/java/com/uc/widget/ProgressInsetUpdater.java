/*
 * Feeds each value of the repeating shimmer animator, which runs from 0 to 80% of the bar width,
 * into edgeOffset and redraws; onDraw shifts the edge drawable by that amount in state 2.
 */
package com.uc.widget;

import android.animation.ValueAnimator;

final class ProgressInsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    private UCCustomProgressBar progressBar;

    ProgressInsetUpdater(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
    	progressBar.edgeOffset = ((Integer) animation
                .getAnimatedValue()).intValue();
        progressBar.invalidate();
    }
}
