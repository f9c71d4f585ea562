/*
 * Reports the notify checkbox's new state to the layout listener when one is set. Then it
 * refreshes the lock row and setup link from the current registration and sound state.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

final class NotifyCheckListener implements CompoundButton.OnCheckedChangeListener {
  private FacebookNoteLayout context;

  NotifyCheckListener(FacebookNoteLayout context) {
    this.context = context;
  }

@Override
public final void
  onCheckedChanged(CompoundButton notifyCheck, boolean isChecked) {
    if (this.context.listener != null) {
      this.context.listener.onNotifyToggled(isChecked);
    }
    this.context.updateLockRowEnabled();
    this.context.updateSetupLinkVisibility();
  }
}
