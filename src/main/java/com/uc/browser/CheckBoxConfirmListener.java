/*
 * Confirm button for a dialog with an opt-in check box. If the box is checked, it records a stat
 * and sets ask mode 2. It then runs the session's begin hook and dismisses the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.widget.CheckBox;

import unnamed.AppConfig;
import unnamed.StatLogger;

final class CheckBoxConfirmListener implements DialogInterface.OnClickListener {
    private CheckBox checkBox;

    private CacheSession holder;

    CheckBoxConfirmListener(CheckBox checkBox, CacheSession holder) {
        this.checkBox = checkBox;
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked()) {
            StatLogger.recordStat("dialog_as1");
            AppConfig.getSettings().setAskMode(2);
        }
        holder.store.onBegin();
        dialog.dismiss();
    }
}
