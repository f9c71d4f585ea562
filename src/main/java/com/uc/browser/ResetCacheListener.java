/*
 * On a button click, calls the session hooks' onCancel and then dismisses the dialog; the hooks
 * must be non-null.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class ResetCacheListener implements DialogInterface.OnClickListener {
    
    private CacheSession session;
    
    ResetCacheListener(CacheSession session) {
        this.session = session;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        session.store.onCancel();
        dialog.dismiss();
    }
}
