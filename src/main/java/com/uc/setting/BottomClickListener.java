/*
 * Passes clicks on the page's bottom text to its screen listener along with the bottom key set by
 * setBottomText; ignored when there is no listener or the key is null or empty.
 */
package com.uc.setting;

import android.text.TextUtils;
import android.view.View;

final class BottomClickListener implements View.OnClickListener {
    private SettingScreenPageView page;

    BottomClickListener(SettingScreenPageView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (page.pageListener != null && !TextUtils.isEmpty(page.bottomKey)) {
            page.pageListener.onBottomClick(page.bottomKey);
        }
    }
}
