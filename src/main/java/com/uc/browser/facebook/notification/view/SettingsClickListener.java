/*
 * Handles taps on the setup link. It notifies the layout listener when one is set, and records the
 * fb_noti_set stat on every tap either way.
 */
package com.uc.browser.facebook.notification.view;

import android.view.View;

import unnamed.StatLogger;

final class SettingsClickListener implements View.OnClickListener {
  private FacebookNoteLayout context;

  SettingsClickListener(FacebookNoteLayout context) {
    this.context = context;
  }

@Override
public final void
onClick(View view) {
    if (this.context.listener != null) {
      this.context.listener.onSettingsOpened();
    }
    StatLogger.recordStat("fb_noti_set");
  }
}
