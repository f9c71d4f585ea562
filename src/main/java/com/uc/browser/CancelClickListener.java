/*
 * Dialog button listener that cancels the dialog, so any cancel listener on it also fires.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
