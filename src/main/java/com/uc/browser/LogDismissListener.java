/*
 * Dialog button listener that records the h10 stat and then dismisses the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.StatLogger;

final class LogDismissListener implements DialogInterface.OnClickListener {
    LogDismissListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatLogger.recordStat("h10");
        dialog.dismiss();
    }
}
