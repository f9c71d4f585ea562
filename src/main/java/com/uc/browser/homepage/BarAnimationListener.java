/*
 * Acts only when an animation ends: unless ActivityBrowser reports the app is exiting, it has
 * ViewMainBar refresh the window count on every registered bar.
 */
package com.uc.browser.homepage;

import android.view.animation.Animation;

import com.uc.browser.ActivityBrowser;

final class BarAnimationListener implements Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (!ActivityBrowser.isExiting()) {
            ViewMainBar.refreshWindowState();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
        
    }

}
