/*
 * Persists the wake checkbox to PlatformPrefs and logs fb_lock_open only when it is switched on.
 * It then re-evaluates the popup row, which needs both wake and sound checked.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

import com.uc.platform.PlatformPrefs;

import unnamed.StatLogger;

final class WakeCheckListener implements CompoundButton.OnCheckedChangeListener {
  private FacebookNoteLayout context;

  WakeCheckListener(FacebookNoteLayout context) {
    this.context = context;
  }

@Override
public final void
onCheckedChanged(CompoundButton notifyCheck, boolean isChecked) {
    if (isChecked) {
        StatLogger.recordStat("fb_lock_open");
    }
    PlatformPrefs.setFacebookScreenlockPush(isChecked);
    this.context.updatePopupRowEnabled();
  }
}
