/*
 * Closes the user guide when its confirm button is clicked, by calling onClose on the layout's
 * GuideCallbackHandler if one is set.
 */
package com.uc.userguide;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    
    ConfirmClickListener(UserGuideLayout guideLayout) {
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
