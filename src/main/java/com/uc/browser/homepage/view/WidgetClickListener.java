/*
 * Click listener that only calls hideHint on the owning WidgetCenter, whichever view was clicked.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class WidgetClickListener implements View.OnClickListener {

    /**
     * 所属的WidgetCenter
     */
    private WidgetCenter owner;

    WidgetClickListener(WidgetCenter obj) {
        owner = obj;
    }

    @Override
    public final void onClick(View view) {
        owner.hideHint();
    }

}
