/*
 * Cancel listener with an empty body, so cancelling the dialog triggers no action.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class NoopCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
