/*
 * Runnable that sets the given FacebookUploadTips GONE; the banner posts it after its show
 * animation ends.
 */
package com.uc.browser.upload;

import android.view.View;

final class HideTipsTask implements Runnable {
  private FacebookUploadTips tips;

  HideTipsTask(FacebookUploadTips tips) {
    this.tips = tips;
  }

  @Override
  public final void run() {
    tips.setVisibility(View.GONE);
  }
}
