/*
 * Handles clicks on the guide overlay. It detaches the overlay and clears both guide fields, so
 * the next showGuide builds a fresh guide.
 */
package unnamed;

import android.view.View;

final class GuideCloseListener implements View.OnClickListener {
    private PopupManager owner;

    GuideCloseListener(PopupManager popupManager) {
        this.owner = popupManager;
    }

    @Override
    public final void onClick(View item) {
        // A click after the guide has already closed finds null and does nothing.
        if (this.owner.guideOverlay != null) {
            this.owner.guideOverlay.detachView();
            this.owner.guideOverlay = null;
            this.owner.guideLayout = null;
        }
    }
}
