/*
 * Runs when a settings page goes back: releases the current page, then restores the previous page
 * from the owner's stack, or, when the stack is empty, clears the page and also applies settings.
 * Config is saved on both paths, and transitioning is reset last.
 */
package com.uc.setting;

import com.uc.browser.ActionCallback2;
import unnamed.AppConfig;

final class PageBackListener implements ActionCallback2 {
    private SettingController owner;

    PageBackListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        owner.pageView.release();

        if (!owner.pageStack.isEmpty()) {
            owner.pageView = (SettingScreenPageView) owner.pageStack.pop();

            // For a restored group whose id is 621, its child 1 becomes owner.group and the
            // download path summary is refreshed.
            if (owner.pageView.getCurrentGroup() != null
                    && owner.pageView.getCurrentGroup().getTextColor() == 621) {
                owner.group = (SettingGroup) owner.pageView.getCurrentGroup().getChild(1);
                owner.refreshDownloadPathSummary();
            }

            AppConfig.getInstance().save();
        } else {
            owner.pageView = null;

            AppConfig.getInstance().save();
            AppConfig.getInstance().applySettings();
        }

        owner.transitioning = false;
    }
}
