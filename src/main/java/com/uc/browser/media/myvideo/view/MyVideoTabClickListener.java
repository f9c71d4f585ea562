/*
 * Forwards a click to the tab layout's listener as onTitleBarClicked, when one is set; the boolean
 * that call returns is ignored.
 */
package com.uc.browser.media.myvideo.view;

import android.view.View;

final class MyVideoTabClickListener implements View.OnClickListener {
    private MyVideoTabLayout tabLayout;

    MyVideoTabClickListener(MyVideoTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View view) {
        if (this.tabLayout.tabListener != null) {
            this.tabLayout.tabListener.onTitleBarClicked();
        }
    }
}
