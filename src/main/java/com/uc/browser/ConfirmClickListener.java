/*
 * Negative button for the download or upgrade prompt. It dismisses the dialog and clears the
 * controller's downloadDialog reference.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.AppConfig;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private BrowserController owner;

    private int kind;

    private ShareInfo item;

    ConfirmClickListener(BrowserController owner,
            int kind, ShareInfo item) {
        this.owner = owner;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For kind 8, the upgrade is marked deferred. If extra2 names one specific package, stored
        // upgrade info is also cleared. The config is then saved and the pending download data is
        // removed.
        if (8 == kind) {
            AppConfig.getSettings().setUpgradeDeferred(true);

            if ("com.UCMobile.intl".equals(item.extra2)) {
                AppConfig.getInstance();
                AppConfig.clearUpgradeInfo();
            }
            AppConfig.getInstance().save();
            BrowserController.clearPendingDownload(BrowserController.appContext);
        }
        dialog.dismiss();
        owner.downloadDialog = null;
    }

}
