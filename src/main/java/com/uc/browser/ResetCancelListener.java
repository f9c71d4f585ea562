/*
 * Button listener that reloads the current window's view, if there is one, and then cancels the
 * dialog, so its cancel listener also runs.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener {
    private BrowserController owner;

    ResetCancelListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.getCurrentWindow() != null) {
            owner.getCurrentWindow().reloadView();
        }
        dialog.cancel();
    }
}
