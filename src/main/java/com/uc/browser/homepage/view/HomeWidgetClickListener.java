/*
 * Forwards every click to the widget's widgetCallBack as onWidgetClick(widget); that callback must
 * be set before the first click.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class HomeWidgetClickListener implements View.OnClickListener {
    private HomeWidget widget;
    
    HomeWidgetClickListener(HomeWidget widget) {
        this.widget = widget;
    }
    
    @Override
    public final void onClick(View v) {
        widget.widgetCallBack.onWidgetClick(widget);
    }
}
