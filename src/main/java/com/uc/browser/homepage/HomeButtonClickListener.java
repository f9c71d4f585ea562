/*
 * Click listener that ignores which view was clicked and asks its HomePageController to show the
 * add-widget layout.
 */
package com.uc.browser.homepage;

import android.view.View;

/**
 * 首页添加按钮，监听器<br>
 */
final class HomeButtonClickListener implements View.OnClickListener {

    private HomePageController homePC;

    HomeButtonClickListener(HomePageController homePC) {
        this.homePC = homePC;
    }

    @Override
    public final void onClick(View v) {
        homePC.showAddWidgetLayout();
    }

}
