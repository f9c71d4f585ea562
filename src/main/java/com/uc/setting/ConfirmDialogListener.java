package com.uc.setting;

import android.content.DialogInterface;

import unnamed.AlertDialogBuilder;
import unnamed.StatLogger;

/**
 * Positive button of the download-path confirmation. It checks the item, applies the path at
 * position, then logs a stat.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private SettingController owner;

    private AlertDialogBuilder dialog;

    private SettingCheckItem item;

    private int position;

    ConfirmDialogListener(SettingController owner, AlertDialogBuilder dialog,
            SettingCheckItem item, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismisses through the builder it was created with, not the dialog argument.
        this.dialog.dismiss();
        item.setChecked(true);

        owner.selectDownloadPath(position);

        StatLogger.recordStat("w02");
    }
}
