/*
 * Every click asks the center's callBack to reset the layout through onLayoutReset; callBack must
 * be non-null.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetCenterEditClickListener implements View.OnClickListener {
    private WidgetCenter center;

    WidgetCenterEditClickListener(WidgetCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(View v) {
        center.callBack.onLayoutReset();
    }
}
