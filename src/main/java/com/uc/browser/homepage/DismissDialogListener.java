/*
 * Dialog button listener that dismisses the dialog it was clicked on, whichever button was
 * pressed.
 */
package com.uc.browser.homepage;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
