package com.uc.browser.media.myvideo.view;

import com.uc.widget.tabbar.OnTabChangedListener;

/**
 * OnTabChangedListener with empty callbacks, so tab events are ignored.
 */
final class MyVideoTabListener implements OnTabChangedListener {
    @Override
    public void onTabsLoaded() {
    }

    @Override
    public void onTabChanged(int index, int previousIndex) {
    }

    @Override
    public void onTabSelected(int index) {
    }
}
