/*
 * Turns a click on the page's title bar into a back request on the page's screen listener; the
 * click is ignored when no listener is set.
 */
package com.uc.setting;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private SettingScreenPageView page;

    BackClickListener(SettingScreenPageView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (page.pageListener != null) {
            page.pageListener.onBack();
        }
    }
}
