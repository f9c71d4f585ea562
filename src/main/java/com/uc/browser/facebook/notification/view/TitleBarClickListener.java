/*
 * Treats a tap on the title bar like a back press by calling the listener's handleBackKey; the
 * returned flag is not used here.
 */
package com.uc.browser.facebook.notification.view;

import android.view.View;

final class TitleBarClickListener implements View.OnClickListener {
  private FacebookNoteLayout context;

  TitleBarClickListener(FacebookNoteLayout context) {
    this.context = context;
  }

    @Override
    public final void
  onClick(View view) {
    if (this.context.listener != null) {
      this.context.listener.handleBackKey();
    }

  }
}
