/*
 * Button listener whose only effect is closing the dialog that was clicked.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
