/*
 * Forwards the lock checkbox's new checked state to the layout's FacebookNoteListener when one is
 * set. It changes no rows and writes no preferences itself.
 */
package com.uc.browser.facebook.notification.view;

import android.widget.CompoundButton;

final class LockCheckListener implements CompoundButton.OnCheckedChangeListener {
  private FacebookNoteLayout context;

  LockCheckListener(FacebookNoteLayout context) {
    this.context = context;
  }

  @Override
  public final void
  onCheckedChanged(CompoundButton notifyCheck, boolean isChecked) {
    if (this.context.listener != null) {
      this.context.listener.onLockToggled(isChecked);
    }
  }
}
