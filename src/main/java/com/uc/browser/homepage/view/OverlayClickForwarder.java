/*
 * Click listener on an AnchoredOverlay's container that passes each click on to the overlay's
 * current clickListener, or ignores it while that is null.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class OverlayClickForwarder implements View.OnClickListener {

    /**
     * 点击事件转发的目标Overlay
     */
    private AnchoredOverlay owner;

    OverlayClickForwarder(AnchoredOverlay obj) {
        owner = obj;
    }

    @Override
    public final void onClick(View view) {
        if (owner.clickListener != null) {
            owner.clickListener.onClick(view);
        }
    }

}
