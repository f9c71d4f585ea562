/*
 * Copies each value of the sweep animator, from 0 to the measured width, into sweepOffset and
 * redraws; onDraw uses that value as the left edge of its clip in state 3.
 */
package com.uc.widget;

import android.animation.ValueAnimator;

final class ProgressOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {
    private UCCustomProgressBar progressBar;

    ProgressOffsetUpdater(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        progressBar.sweepOffset = ((Integer) animation.getAnimatedValue()).intValue();
        progressBar.invalidate();
    }
}
