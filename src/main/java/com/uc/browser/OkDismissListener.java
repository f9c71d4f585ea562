/*
 * Dismiss-only button handler: the dialog closes and nothing else happens.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class OkDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        dialog.dismiss();
    }
}
