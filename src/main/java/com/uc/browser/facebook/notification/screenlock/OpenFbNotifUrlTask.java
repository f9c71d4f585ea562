/*
 * Runnable that opens a notification URL in the browser from the unlock screen. It builds an
 * explicit LOADURL intent to ActivityBrowser in the app's own package. The URL goes both as intent
 * data and as an extra, together with the message title and fixed tags, and the unlock activity
 * starts the intent.
 */
package com.uc.browser.facebook.notification.screenlock;

import android.content.Intent;
import android.net.Uri;

import com.uc.browser.ActivityBrowser;

final class OpenFbNotifUrlTask implements Runnable {
  private FacebookUnLockActivity
  context;
  private String
  msgTitle;
  private String
  url;

  OpenFbNotifUrlTask(FacebookUnLockActivity context, String url, String msgTitle) {
    this.context = context;
    this.url = url;
    this.msgTitle = msgTitle;
  }

  @Override
  public final void
  run() {
    Intent intent = new Intent(this.context.getApplicationContext(), ActivityBrowser.class);
    intent.setPackage(this.context.getApplicationContext().getPackageName());
    // setFlags replaces any flags already on the intent, so NEW_TASK is the only flag set.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("com.uc.browser.intent.action.LOADURL");
    try {
         intent.setData(Uri.parse(this.url));
    } catch (Exception exc) {
         // the intent is still sent without data; the url also travels as an extra
    }
    intent.putExtra("tp", "UCM_OPEN_FB_NOTIF_URL");
    intent.putExtra("policy", "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
    intent.putExtra("url", this.url);
    intent.putExtra("msg_t", this.msgTitle);
    intent.putExtra("type_push", 2);
    this.context.startActivity(intent);
  }
}
