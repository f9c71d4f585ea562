/*
 * Handles the confirm button of the exit dialog by writing its two check boxes into the app config
 * and then exiting without asking again.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.widget.CheckBox;

import unnamed.AppConfig;
import unnamed.StatLogger;

final class ConfirmCheckBoxListener implements DialogInterface.OnClickListener {

    private BrowserController owner;
    private CheckBox checkBox;
    private boolean flag;
    private CheckBox secondCheckBox;
    
    ConfirmCheckBoxListener(BrowserController owner, CheckBox check, boolean flag, CheckBox secondCheck) {
        this.owner = owner;
        this.checkBox = check;
        this.flag = flag;
        this.secondCheckBox = secondCheck;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int checkId;
        
        // If the first box is checked and flag is set, the exit option is disabled; if flag is
        // clear, saved state is reset and logged only when the box's id is exit_check.
        if (this.checkBox.isChecked()) {
            if (this.flag) {
                AppConfig.getInstance().setExitOptionEnabled(false);
            } else {
                checkId = this.checkBox.getId();
                if (checkId == R.id.exit_check) {
                    BrowserController.resetSavedState(this.owner);
                    StatLogger.recordStat(StatLogger.EXIT_RESET);
                }
            }
        }
        
        // Exit confirmation stays on only while the second box is unchecked, and it is written
        // before the exit call.
        AppConfig.getInstance().setExitConfirm(this.secondCheckBox.isChecked() ? false : true);
        owner.exitWithoutConfirm();
    }
}
