package com.uc.browser;

import com.uc.widget.tabbar.TabBarListener;

import unnamed.StatLogger;

final class TabBarCallback implements TabBarListener {

    @Override
    final public void onTabsChanged() {
    }

    /**
     * Only tab clicks are logged; tab changes are ignored.
     */
    @Override
    final public void onTabClicked(int index) {
        StatLogger.logAction("ms28");
    }
}
