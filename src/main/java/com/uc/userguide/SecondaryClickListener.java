/*
 * Runs the guide's configured action when the secondary button is clicked, passing the data's
 * ButtonInfo actionId to the handler's onAction.
 */
package com.uc.userguide;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {

    private UserGuideLayout layout;    
    
    SecondaryClickListener(UserGuideLayout guideLayout) {
        this.layout = guideLayout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onAction(layout.guideData.button.actionId);
        }
    }
}
