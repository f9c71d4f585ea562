/*
 * Only dismisses the clicked dialog; the button index plays no part.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class NoopDismissListener implements DialogInterface.OnClickListener {
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
