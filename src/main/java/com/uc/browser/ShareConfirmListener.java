/*
 * Confirms a share prompt: it dismisses the stored builder, logs yt02, marks the share guide as
 * shown in the config, shares the URL through the owner, and then shows a toast.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.StatLogger;

final class ShareConfirmListener implements DialogInterface.OnClickListener {

    private BrowserController owner;
    private AlertDialogBuilder dialog;
    private String url;
    private ThemeResourceManager strings;
    
    ShareConfirmListener(BrowserController browserController, AlertDialogBuilder builder, String url, ThemeResourceManager resources) {
        this.owner = browserController;
        this.dialog = builder;
        this.url = url;
        this.strings = resources;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        dialog.dismiss();
        
        StatLogger.recordStat("yt02");
        
        // The guide flag is written before shareLink is called, so it is already set when sharing
        // begins.
        AppConfig.getInstance().setShareGuideShown(true);
        owner.shareLink(url);
        
        Toast.makeText(owner.browserActivity, strings
                .getString(718), 1).show();

    }
}
