package com.uc.browser.homepage.view;

import android.view.View;
import android.view.animation.Animation;

final class WidgetAnimationListener implements Animation.AnimationListener {

    /**
     * 所属的WidgetCenter
     */
    private WidgetCenter owner;

    /**
     * 揭示开启或隐藏动画标志.
     */
    private boolean show;

    WidgetAnimationListener(WidgetCenter obj, boolean reveal) {
        owner = obj;
        show = reveal;
    }

    @Override
    public final void onAnimationStart(Animation animaiton) {
    }

    @Override
    public final void onAnimationEnd(Animation animaiton) {
        // At the end of a show, state 0 becomes 2, and state 1 becomes 3 with the panel widgets in edit state. A hide
        // reverses this. Other states are left unchanged.
        if (show) {
            owner.folderPanel.setVisibility(View.VISIBLE);
            if (owner.state == 0) {
                owner.state = 2;
            } else if (owner.state == 1) {
                owner.state = 3;
                owner.folderPanel.invalidateWidgets();
            }
        } else {
            owner.folderPanel.setVisibility(View.INVISIBLE);
            if (owner.state == 2) {
                owner.state = 0;
            } else if (owner.state == 3) {
                owner.setState((byte) 1);
            }
            // Runs on every hide end, whatever the state was.
            owner.folderPanel.clearWidgets();
            WidgetCenter.clearFolderWidget(owner);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animaiton) {
    }

}
