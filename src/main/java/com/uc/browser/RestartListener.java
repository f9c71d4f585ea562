/*
 * Restart button: dismisses the dialog, then restarts the browser either in place or by
 * relaunching the browser activity.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import unnamed.DeviceUtil;
import unnamed.StatKeys;

final class RestartListener implements DialogInterface.OnClickListener {
    private Activity activity;

    RestartListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Inside the browser activity, a restart message is sent to the controller. From any other
        // activity, an intent with the restart action launches the browser activity and the
        // current activity finishes.
        if (activity instanceof ActivityBrowser) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_RESTART);
        } else {
            Intent intent = new Intent(activity, ActivityBrowser.class);
            intent.setAction("com.uc.browser.intent.action.restart");
            DeviceUtil.startActivitySafely(activity, intent);
            activity.finish();
        }
    }
}
