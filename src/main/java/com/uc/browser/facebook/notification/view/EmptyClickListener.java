package com.uc.browser.facebook.notification.view;

import android.view.View;

// Swallows clicks on the layout background.
final class EmptyClickListener implements View.OnClickListener {
 /**
  * Empty on purpose: registering it is what makes the layout consume taps.
  */
 @Override
 public final void
 onClick(View view) {
 }
}
