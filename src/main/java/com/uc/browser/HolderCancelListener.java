/*
 * Cancel listener that forwards a dialog cancel, such as a back press, to the session's onCancel
 * hook.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class HolderCancelListener implements DialogInterface.OnCancelListener {
    private CacheSession holder;

    HolderCancelListener(CacheSession holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        holder.store.onCancel();
    }
}
