/*
 * On a button click, calls the session hooks' onBegin and then dismisses the dialog; the hooks
 * must be non-null.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class CacheClearListener implements DialogInterface.OnClickListener {
    
    private CacheSession session;
    
    CacheClearListener(CacheSession session) {
        this.session = session;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        session.store.onBegin();
        dialog.dismiss();
    }
}
