/*
 * On any click, loads the guide click animation from resources and asks the shared guide animator
 * to play it on the stored layout. Because it reads static controller fields,
 * BrowserController.context and guideAnimator must be set before the first click.
 */
package com.uc.browser;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

final class GuideAnimationClickListener implements View.OnClickListener {

    private SpeedModeGuideLayout layout;
    
    GuideAnimationClickListener(SpeedModeGuideLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final void onClick(View v) {
        Animation anim = AnimationUtils.loadAnimation(BrowserController.context,
                R.anim.guide_animation_click_listener_anim);
        BrowserController.guideAnimator.playAnimation(this.layout, anim);
    }
}
