/*
 * Ends the sweep-out animation by cancelling the bar's timer, hiding the bar and zeroing its
 * progress and state.
 */
package com.uc.widget;

import android.view.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressHideListener extends AnimatorListenerAdapter {
    private UCCustomProgressBar progressBar;

    ProgressHideListener(UCCustomProgressBar widget) {
        this.progressBar = widget;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // A bar already reset to state 0 is left alone. Android's ValueAnimator calls
        // onAnimationEnd right after onAnimationCancel, so after a cancel this branch is skipped
        // and the timer survives.
        if (progressBar.state != 0) {
            if (progressBar.progressTimer != null) {
                progressBar.progressTimer.cancel();
                progressBar.progressTimer = null;
            }
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.resetProgress();
        }
    }


    /**
     * A cancel hides and resets in every state, but it leaves the timer in place.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.resetProgress();
    }
}
