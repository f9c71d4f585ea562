/*
 * Dialog button listener whose only action is to dismiss the dialog it belongs to.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class CloseListener implements DialogInterface.OnClickListener {
    CloseListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
