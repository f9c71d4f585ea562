/*
 * A stateless button listener that dismisses its dialog and does nothing else with the click.
 */
package com.uc.browser.bookmark;

import android.content.DialogInterface;

final class HideDialogListener implements DialogInterface.OnClickListener {
    HideDialogListener() {
        super();
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
