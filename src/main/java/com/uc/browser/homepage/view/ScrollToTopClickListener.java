/*
 * Click listener that records a statistic and then smoothly scrolls the owner's widgetView back to
 * the origin, skipping the scroll while widgetView is null.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class ScrollToTopClickListener implements View.OnClickListener {

    /**
     * 所属的WidgetCenter
     */
    private WidgetCenter owner;

    ScrollToTopClickListener(WidgetCenter obj) {
        owner = obj;
    }

    @Override
    public final void onClick(View view) {
        com.google.android.gcm.AppUtils.recordCardStat(0, 0, 0, 9);
        if (owner.widgetView != null) {
            owner.widgetView.smoothScrollTo(0, 0);
        }
    }

}
