/*
 * Dialog button listener that only dismisses the dialog; it does not cancel it, so no cancel
 * listener fires.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class DismissOnlyListener implements DialogInterface.OnClickListener {
    DismissOnlyListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
