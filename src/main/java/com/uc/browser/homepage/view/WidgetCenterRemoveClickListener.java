/*
 * On click, reports the center's current widget to onWidgetLongPressed and then sets the center's
 * state to 0.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterRemoveClickListener implements View.OnClickListener {
    private WidgetCenter center;

    WidgetCenterRemoveClickListener(WidgetCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(View v) {
        center.callBack.onWidgetLongPressed(center.getCurrentWidget());
        center.setState((byte) 0);
    }
}
