/*
 * Calls the session hooks' onEnd when the dialog is cancelled; the session and its hooks must be
 * non-null.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class CacheCancelListener implements DialogInterface.OnCancelListener {
    
    private CacheSession session;
    
    CacheCancelListener(CacheSession session) {
        this.session = session;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        session.store.onEnd();
    }
}
