/*
 * Confirm button handler for a multi-choice dialog: hands the owner the checked array as it stands
 * at click time, records a stat event and then dismisses the dialog.
 */
package com.uc.setting;

import android.content.DialogInterface;

import unnamed.StatLogger;

final class MultiChoiceConfirmListener implements DialogInterface.OnClickListener {
    private SettingController owner;

    private boolean[] checked;

    MultiChoiceConfirmListener(SettingController owner, boolean[] checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.clearSelectedData(checked);
        StatLogger.recordStat("s139");

        dialog.dismiss();
    }

}
