/*
 * Third button of a three-way session dialog: runs the session's onCancel hook, then dismisses the
 * dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class TertiaryActionListener implements DialogInterface.OnClickListener {
    private CacheSession holder;

    TertiaryActionListener(CacheSession holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.store.onCancel();
        dialog.dismiss();
    }
}
