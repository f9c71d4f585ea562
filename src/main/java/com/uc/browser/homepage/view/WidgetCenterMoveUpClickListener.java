/*
 * On click, passes the center's snapshotProvider to onPageChanged, and does nothing unless both
 * callBack and snapshotProvider are set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterMoveUpClickListener implements View.OnClickListener {
    private WidgetCenter center;

    WidgetCenterMoveUpClickListener(WidgetCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(View v) {
        if (center.callBack != null && center.snapshotProvider != null) {
            center.callBack.onPageChanged(center.snapshotProvider);
        }
    }
}
