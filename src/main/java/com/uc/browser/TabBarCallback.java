package com.uc.browser;

import com.uc.widget.tabbar.TabBarPageListener;

import unnamed.StatLogger;

final class TabBarCallback implements TabBarPageListener {

    @Override
    final public void onPageSettled() {
    }

    /**
     * Only a slide that reaches another menu page is logged.
     */
    @Override
    final public void onPageLeft(int previousPage) {
        StatLogger.recordStat("ms28");
    }
}
