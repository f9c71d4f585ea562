/*
 * A stateless dialog button listener that only dismisses the dialog it belongs to, whichever
 * button was pressed.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    CancelDialogListener2() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
