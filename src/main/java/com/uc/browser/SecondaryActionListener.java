package com.uc.browser;

import android.content.DialogInterface;

/**
 * Second button of a three-way dialog: calls onEnd on the session hooks, then closes.
 */
final class SecondaryActionListener implements DialogInterface.OnClickListener {
    private CacheSession holder;

    SecondaryActionListener(CacheSession holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.store.onEnd();
        dialog.dismiss();
    }
}
