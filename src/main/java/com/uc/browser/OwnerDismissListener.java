/*
 * Whenever the dialog is dismissed, by any means, this calls the controller's resetPendingDialog
 * and then its resetWindowState.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class OwnerDismissListener implements DialogInterface.OnDismissListener {
    private BrowserController owner;

    OwnerDismissListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BrowserController.resetPendingDialog(owner);
        BrowserController.resetWindowState(owner);
    }
}
