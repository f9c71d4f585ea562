/*
 * Shows or hides the center's editDoneView; WidgetView calls showHint and hideHint as the user
 * scrolls far down or comes back near the top.
 */
package com.uc.browser.homepage.view;

import android.view.View;

public final class WidgetCenterScrollHintController {
    private WidgetCenter center;

    WidgetCenterScrollHintController(WidgetCenter center) {
        this.center = center;
    }

    public final void showHint() {
        // Visibility is set only when it would change, and a null editDoneView is ignored.
        if (center.editDoneView != null && center.editDoneView.getVisibility() != View.VISIBLE) {
            center.editDoneView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideHint() {
        if (center.editDoneView != null && center.editDoneView.getVisibility() != View.GONE) {
            center.editDoneView.setVisibility(View.GONE);
        }
    }
}
