/*
 * Dialog button handler that dismisses the dialog, unchecks the given check item and redraws the
 * owner's page; setChecked changes only the drawn mark and notifies no listener.
 */
package com.uc.setting;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private SettingController owner;

    private SettingCheckItem item;

    CancelDialogListener(SettingController owner, SettingCheckItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        item.setChecked(false);

        owner.pageView.invalidateScreen();
    }
}
