/*
 * Dialog button listener that posts MSG_DIALOG_CONFIRM through the static CommandDispatcher.post
 * and then dismisses the dialog, whichever button was pressed.
 */
package com.uc.browser.homepage;

import android.content.DialogInterface;

import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.StatKeys;

final class HomeDialogConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommandDispatcher dispatcher = AppContext.dispatcher;
        CommandDispatcher.post(StatKeys.MSG_DIALOG_CONFIRM);
        dialog.dismiss();
    }

}
