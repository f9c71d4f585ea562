/*
 * Dialog button listener that sends the dismiss-notify UI message to the controller and then
 * dismisses the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.StatKeys;

final class NotifyDismissListener implements DialogInterface.OnClickListener {
    NotifyDismissListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BrowserController.sendUiMessage(StatKeys.MSG_DISMISS_NOTIFY);
        dialog.dismiss();
    }
}
