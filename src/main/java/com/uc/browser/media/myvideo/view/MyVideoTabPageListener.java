/*
 * Tab bar page listener whose two callbacks are empty, so page events are ignored.
 */
package com.uc.browser.media.myvideo.view;

import com.uc.widget.tabbar.TabBarPageListener;

final class MyVideoTabPageListener implements TabBarPageListener {
    @Override
    public void onPageSettled() {
    }

    @Override
    public void onPageLeft(int previousPage) {
    }
}
