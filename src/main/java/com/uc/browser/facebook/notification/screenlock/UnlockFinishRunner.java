/*
 * Runnable whose run finishes the FacebookUnLockActivity it was built with.
 */
package com.uc.browser.facebook.notification.screenlock;

final class UnlockFinishRunner implements Runnable {
  private FacebookUnLockActivity context;

  UnlockFinishRunner(FacebookUnLockActivity activity) {
    this.context = activity;
  }

  @Override
  public final void
  run() {
    this.context.finish();
  }
}
