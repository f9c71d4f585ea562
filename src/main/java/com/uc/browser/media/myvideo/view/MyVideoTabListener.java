package com.uc.browser.media.myvideo.view;

import com.uc.widget.tabbar.TabBarListener;

/**
 * TabBarListener with empty callbacks, so page events are ignored.
 */
final class MyVideoTabListener implements TabBarListener {
    @Override
    public void onPageReset() {
    }

    @Override
    public void onPageRangeChanged(int pageStart, int pageStop) {
    }

    @Override
    public void onPageCountChanged(int pageCount) {
    }
}
