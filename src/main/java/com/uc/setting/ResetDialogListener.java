/*
 * Dialog button handler that asks the owner to reset with the key "reset" and only then dismisses
 * the dialog.
 */
package com.uc.setting;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    private SettingController owner;

    ResetDialogListener(SettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onReset("reset");
        dialog.dismiss();
    }
}
