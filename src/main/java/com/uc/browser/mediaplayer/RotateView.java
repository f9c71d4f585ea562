/*
 * Image view that spins its image continuously about its own center while it is visible, and stops
 * when it is hidden.
 */
package com.uc.browser.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateView extends ImageView {
    private Animation animation;

    public RotateView(Context context) {
        super(context);
        initAnimation();
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation();
    }


    /**
     * Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5f puts the pivot at the view's center. One
     * turn takes 2000 ms, and a repeat count of -1 (INFINITE) loops it forever. The spin starts at
     * once only if the view is already VISIBLE (0) during construction.
     */
    private void initAnimation() {
        this.animation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.animation.setInterpolator(new LinearInterpolator());
        this.animation.setDuration(2000);
        this.animation.setRepeatCount(-1);
        this.animation.setFillAfter(true);
        if (getVisibility() == 0) {
            startAnimation(this.animation);
        }
    }

    /**
     * Acts only on a real change. Becoming VISIBLE restarts the spin from zero degrees, and any
     * other value stops it; super is called after the animation is switched.
     */
    @Override
    public void setVisibility(int visibility) {
        if (getVisibility() != visibility) {
            if (visibility == 0) {
                clearAnimation();
                startAnimation(this.animation);
            } else {
                clearAnimation();
            }
            super.setVisibility(visibility);
        }
    }
}
