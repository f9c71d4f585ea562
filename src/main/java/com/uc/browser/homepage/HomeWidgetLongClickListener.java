/*
 * Long-press handler for home widgets that does nothing while the widget center is connecting.
 * Otherwise it shows the add button when the center is not expanded. It then starts a drag for
 * widgets whose item is not hidden from the menu and only focuses the rest. It returns true in
 * every case, so the long press is always consumed.
 */
package com.uc.browser.homepage;

import android.view.View;

import com.uc.browser.homepage.view.HomeWidget;

/**
 * 首页，区块长按监听器<br>
 */
final class HomeWidgetLongClickListener implements View.OnLongClickListener {

    private HomePageController homePC;

    HomeWidgetLongClickListener(HomePageController homePC) {
        this.homePC = homePC;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (!homePC.widgetCenter.isConnecting()) {
            if (!homePC.widgetCenter.isExpanded()) {
                HomePageController.showAddButton(homePC);
            }
            HomeWidget widget = (HomeWidget) v;
            if (!widget.getItem().isHiddenFromMenu()) {
                HomePageController.startDrag(homePC, widget);
            } else {
                homePC.widgetCenter.setFocusWidget(widget);
            }
        }
        return true;
    }

}
