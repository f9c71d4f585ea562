/*
 * Click listener for home widgets. Null views and views that are not HomeWidget instances are
 * ignored. Otherwise the widget center's expanded flag decides between the static
 * HomePageController helpers focusWidget and openWidget.
 */
package com.uc.browser.homepage;

import android.view.View;

import com.uc.browser.homepage.view.HomeWidget;

final class HomeWidgetClickListener implements View.OnClickListener {

    private HomePageController homePC;

    HomeWidgetClickListener(HomePageController homePC) {
        this.homePC = homePC;
    }

    /**
     * 处理首页区块的单击事件：编辑模式下选中区块，否则打开区块。
     */
    @Override
    public final void onClick(View v) {
        if (v != null && v instanceof HomeWidget) {
            if (homePC.widgetCenter.isExpanded()) {
                HomePageController.focusWidget(homePC, (HomeWidget) v);
            } else {
                HomePageController.openWidget(homePC, (HomeWidget) v);
            }
        }
    }

}
