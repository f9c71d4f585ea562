/*
 * Dialog button handler whose only action is to dismiss the dialog it belongs to.
 */
package com.uc.setting;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
