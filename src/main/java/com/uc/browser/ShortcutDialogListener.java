/*
 * Adds a home-screen shortcut for the browser itself, labelled with the app name and using the app
 * icon, then dismisses the dialog.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ShortcutDialogListener implements DialogInterface.OnClickListener {
    private BrowserController owner;

    ShortcutDialogListener(BrowserController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context owner = this.owner.browserActivity;
        try {
            String label = owner.getString(R.string.app_name);
            // Reuses the package's own launch intent, made into a main launcher intent that starts
            // a new task or resets the existing one. Any failure, including a null intent, is
            // caught, and the dialog is still dismissed.
            Intent intent = owner.getPackageManager().getLaunchIntentForPackage(owner.getPackageName());
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            com.google.android.gcm.AppUtils.addShortcut(
                    owner,
                    label,
                    Intent.ShortcutIconResource.fromContext(owner, R.drawable.icon),
                    intent);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }
}
