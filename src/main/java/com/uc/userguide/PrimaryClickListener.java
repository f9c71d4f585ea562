/*
 * Closes the user guide when its primary button is clicked, by calling onClose on the layout's
 * handler if one is set; no action id is sent.
 */
package com.uc.userguide;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
    
    PrimaryClickListener(UserGuideLayout guideLayout) {
        this.layout = guideLayout;
    }

    private UserGuideLayout layout;
    
    @Override
    public final void onClick(View v) {
        if (layout.listener != null) {
            layout.listener.onClose();
        }
    }

}
