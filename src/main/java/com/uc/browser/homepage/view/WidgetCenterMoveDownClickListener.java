/*
 * On click, passes the center's snapshotProvider to onPageRemoved, and does nothing unless both
 * callBack and snapshotProvider are set.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterMoveDownClickListener implements View.OnClickListener {
    private WidgetCenter center;

    WidgetCenterMoveDownClickListener(WidgetCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(View v) {
        if (center.callBack != null && center.snapshotProvider != null) {
            center.callBack.onPageRemoved(center.snapshotProvider);
        }
    }
}
