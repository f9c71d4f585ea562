/*
 * Posted by scheduleHide, this task runs the bar's finish phase. It builds a 150 ms decelerating
 * animator from the current progress to 100, stops the shimmer and loading animators, and then
 * starts the new animator. A finish animator that is already running is left alone.
 */
package com.uc.widget;

import android.view.animation.DecelerateInterpolator;

import android.animation.ValueAnimator;

final class ProgressStartTask implements Runnable {
    private UCCustomProgressBar progressBar;

    ProgressStartTask(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void run() {
        if (progressBar.finishAnimator == null
                || !progressBar.finishAnimator.isRunning()) {
            // A hide within one second of the last start() jumps straight to 100. The animator
            // then runs from 100 to 100, so the bar shows full for 150 ms before it hides and
            // resets.
            if (System.currentTimeMillis() - progressBar.lastShowTime < 1000) {
                progressBar.progress = 100;
                progressBar.lastShowTime = System.currentTimeMillis();
            }
            ValueAnimator finishAnimator = ValueAnimator
                    .ofFloat(progressBar.progress, 100);
            finishAnimator.setDuration(150);
            finishAnimator.setRepeatCount(0);
            finishAnimator.setInterpolator(new DecelerateInterpolator());
            finishAnimator.addListener(new ProgressResetListener(
                    progressBar));
            finishAnimator
                    .addUpdateListener(new ProgressPercentUpdater(
                            progressBar));
            progressBar.finishAnimator = finishAnimator;
            if (progressBar.shimmerAnimator != null
                    && progressBar.shimmerAnimator.isRunning()) {
            	progressBar.shimmerAnimator.end();
            }
            // Ending the loading animator fires its end callback. Because scheduleHide has already
            // set state 4, that callback does not restart the shimmer.
            if (progressBar.loadingAnimator != null
                    && progressBar.loadingAnimator.isRunning()) {
            	progressBar.loadingAnimator.end();
            }
            progressBar.finishAnimator.start();
        }
    }
}
