/*
 * Saves the popup checkbox state directly to PlatformPrefs; unlike the other toggles, it notifies
 * no layout listener.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

import com.uc.platform.PlatformPrefs;

final class PopupCheckListener implements CompoundButton.OnCheckedChangeListener {
@Override
public final void
onCheckedChanged(CompoundButton notifyCheck, boolean isChecked) {
    PlatformPrefs.setFacebookScreenlockPushLight(isChecked);
  }
}
