/*
 * Positive button for an upgrade or download prompt. It records a stat chosen by extra1, performs
 * the work chosen by action, clears the deferral flag for kind 8, and clears the controller's
 * downloadDialog reference.
 */
package com.uc.browser;

import android.content.DialogInterface;

import com.uc.platform.PlatformPrefs;

import unnamed.AppConfig;
import unnamed.FileTypeUtil;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.TabManager2;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
    private BrowserController owner;

    private ShareInfo item;

    private int kind;

    private int action;

    private ShareInfo oldItem;

    private int arg;

    UpgradeClickListener(BrowserController owner,
            ShareInfo item, int action, ShareInfo oldItem, int arg, int kind) {
        this.owner = owner;
        this.item = item;
        this.action = action;
        this.oldItem = oldItem;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An extra1 of "auto" records upgrade_1 and any other non-null value records upgrade_2. A
        // null extra1 records neither.
        if (item.extra1 != null) {
            if ("auto".equals(item.extra1)) {
                StatLogger.record(1, "upgrade_1");
            } else {
                StatLogger.record(1, "upgrade_2");
            }
        }
        // action picks the work. 0 saves the download data and posts a start-download message with
        // arg and the resolved file path. 1 loads app store URLs as pages and starts a download
        // for any other URL. 2 opens the silently fetched file only if its path ends in .apk,
        // ignoring case. Other values do nothing here.
        if (action == 0) {
            StatLogger.recordStat("upgrade_5");
            String[] filePath = TabManager2.resolveFilePath(item.url);
            // If the previous prompt had a different, non-null URL, a remove-download message for
            // that URL is posted before the new download data is saved.
            if (oldItem != null && oldItem.url != null
                    && !oldItem.url.equals(item.url)) {
                BrowserController.postUiMessage(StatKeys.MSG_REMOVE_DOWNLOAD, 0, 0,
                        oldItem.url);
            }
            BrowserController.saveDownloadData(BrowserController.appContext, item);
            BrowserController.postUiMessageWithObject(StatKeys.MSG_START_DOWNLOAD, arg, filePath);
        } else if (action == 1) {
            if (com.google.android.gcm.AppUtils.isAppStoreUrl(item.url)) {
                BrowserController.postUiMessageSimple(StatKeys.MSG_LOAD_URL, item.url);
            } else {
                BrowserController.postUiMessage(StatKeys.MSG_DOWNLOAD, 0, 0, item.url);
            }
        } else if (action == 2) {
            String filePath = PlatformPrefs.getSilentFileLocalPath();

            if (filePath != null && filePath.toLowerCase().endsWith(".apk")) {
                FileTypeUtil.openFile(filePath, 6);
                StatLogger.recordStat("jm02");
            }
        }
        // Accepting clears the deferral flag that ConfirmClickListener sets for the same kind.
        if (8 == kind) {
            AppConfig.getSettings().setUpgradeDeferred(false);
            AppConfig.getInstance().save();
            if ("com.UCMobile.intl".equals(item.extra2)) {
                StatLogger.recordStat("upadate_u3");
            }
        }
        dialog.dismiss();
        owner.downloadDialog = null;
    }
}
