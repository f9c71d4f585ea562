/*
 * Reacts to the sound toggle by refreshing every row that depends on it: lock, setup link, wake
 * and popup.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

final class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
  private FacebookNoteLayout context;

  SoundCheckListener(FacebookNoteLayout context) {
    this.context = context;
  }

  @Override
  public final void
  onCheckedChanged(CompoundButton notifyCheck, boolean isChecked) {
    if (this.context.listener != null) {
      this.context.listener.onSoundToggled(isChecked);
      // lockCheck follows the sound toggle only while a listener is set. Setting it fires
      // LockCheckListener when the state changes, which reports onLockToggled with the same value.
      this.context.lockCheck.setChecked(isChecked);
    }

    this.context.updateLockRowEnabled();
    this.context.updateSetupLinkVisibility();
    this.context.updateWakeRowEnabled();
    this.context.updatePopupRowEnabled();
  }
}
