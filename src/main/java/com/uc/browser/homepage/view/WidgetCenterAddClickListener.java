/*
 * On click, reports the center's current widget to onWidgetDragEnd and then sets the center's
 * state to 0.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterAddClickListener implements View.OnClickListener {
    private WidgetCenter center;

    WidgetCenterAddClickListener(WidgetCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(View v) {
        center.callBack.onWidgetDragEnd(center.getCurrentWidget());
        center.setState((byte) 0);
    }
}
