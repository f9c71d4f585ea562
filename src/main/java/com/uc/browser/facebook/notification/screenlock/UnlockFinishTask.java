/*
 * Runnable that calls finish on the FacebookUnLockActivity passed to its constructor.
 */
package com.uc.browser.facebook.notification.screenlock;

final class UnlockFinishTask implements Runnable {
  private FacebookUnLockActivity context;

  UnlockFinishTask(FacebookUnLockActivity activity) {
    this.context = activity;
  }

  @Override
  public final void
  run() {
    this.context.finish();
  }
}
