/*
 * Closes the dialog on any button press, whichever button it was.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface pDialog, int pWhichButton) {
        pDialog.dismiss();
    }
}
