/*
 * Screen listener that finishes the given settings activity when the user goes back; clicks on the
 * bottom bar are ignored.
 */
package com.uc.browser;

import com.uc.setting.ScreenListener;

final class ActivityFinishCallback implements ScreenListener {
    private ActivityAccessSetting activity;

    ActivityFinishCallback(ActivityAccessSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onBack() {
        activity.finish();
    }

    @Override
    public void onBottomClick(String s) {
    }
}
