/*
 * Handles the confirm button of an add-shortcut dialog. It reads the typed label, checks the label
 * and the page URL, and creates a launcher shortcut that reloads that URL in the browser.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.NaviManager;
import unnamed.ThemeResourceManager;
import unnamed.LinkUtil;

final class AddShortcutListener implements DialogInterface.OnClickListener {
    private Context context;

    private EditText input;

    private String url;

    AddShortcutListener(EditText input, String url, Context context) {
        this.input = input;
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String editText = input.getText().toString();
        // The URL and the typed label must both be non-empty. Otherwise a themed error message is
        // shown and no shortcut is made.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(editText)) {
            Toast.makeText(context,
                    ThemeResourceManager.getInstance().getString(677), 100).show();
        } else if (com.google.android.gcm.AppUtils.hasShortcut(context, com.google.android.gcm.AppUtils.pageKey(url))) {
            Toast.makeText(BrowserController.appContext,
                    ThemeResourceManager.getInstance().getString(403), 0).show();
        } else {
            // The shortcut intent carries the load-URL action, loadurl_type 1 and the URL as
            // extras, so tapping the shortcut hands the page to the browser.
            Intent intent = new Intent();
            intent.setAction("com.uc.browser.intent.action.LOADURL");
            intent.putExtra("loadurl_type", 1);
            intent.putExtra("UC_LOADURL", url);
            Bitmap icon = NaviManager.getSiteIcon(
                    BrowserController.appContext, url);
            // If no site icon is found for the URL, no shortcut is added, but the dialog is still
            // dismissed.
            if (icon != null) {
                com.google.android.gcm.AppUtils.addShortcut(context, editText, icon, intent);
            }
            dialog.dismiss();
        }
        dialog.dismiss();
    }
}
