/*
 * Drives the finish animator's lifecycle: its start marks the bar as finishing (state 4), its end
 * drops the timer, hides the bar and resets progress, and a cancel hides and resets.
 */
package com.uc.widget;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressResetListener extends AnimatorListenerAdapter {
    private UCCustomProgressBar progressBar;

    ProgressResetListener(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    	progressBar.state = 4;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // start() resets the bar before it cancels a running finish animator, so the end callback
        // that follows the cancel sees state 0 and keeps the timer.
        if (progressBar.state != 0) {
            if (progressBar.progressTimer != null) {
                progressBar.progressTimer.cancel();
                progressBar.progressTimer = null;
            }
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.resetProgress();
        }
    }


    @Override
    public final void onAnimationCancel(Animator animation) {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.resetProgress();
    }
}
