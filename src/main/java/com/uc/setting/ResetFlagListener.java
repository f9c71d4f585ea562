/*
 * Action callback that only clears the owner's transitioning flag, the same step PageBackListener
 * ends with.
 */
package com.uc.setting;

import com.uc.browser.ActionCallback;

final class ResetFlagListener implements ActionCallback {
    private SettingController owner;

    ResetFlagListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        owner.transitioning = false;
    }
}
