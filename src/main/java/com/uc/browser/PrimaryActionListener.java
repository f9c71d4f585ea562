/*
 * First button of a session dialog: runs the session's onBegin hook, then dismisses the dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class PrimaryActionListener implements DialogInterface.OnClickListener {
    private CacheSession holder;

    PrimaryActionListener(CacheSession holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.store.onBegin();
        dialog.dismiss();
    }
}
