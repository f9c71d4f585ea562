/*
 * Acts on a three-row page menu by row index: 0 shares the link, 1 saves the current page, and 2
 * opens the rename dialog, each logging its own stat key. Any other index does nothing, but the
 * dialog is dismissed in every case.
 */
package com.uc.browser;

import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.StatLogger;
import unnamed.TabManager2;

final class MenuChoiceListener implements DialogInterface.OnClickListener {

    private BrowserController owner;
    private ActionCallback callback;
    
    MenuChoiceListener(BrowserController owner, ActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        switch (which) {
            case 0:
                owner.shareLinkText();
                
                StatLogger.recordStat("st02");
                break;
            case 1:
                // Rows 1 and 2 act only while a current window exists; without one, nothing runs
                // and nothing is logged.
                if (owner.getCurrentWindow() != null) {
                    // The optional callback runs before the save is attempted.
                    if (callback != null) {
                        callback.onAction();
                    }
                    
                    // Without a tab manager instance the page is not saved and a toast is shown
                    // instead, but st03 is still recorded.
                    if (TabManager2.getInstance() != null) {
                        BrowserController.saveWebPage(owner.getCurrentWindow().getCurrentUrl(), owner.getCurrentWindow().getWindowTitle(),
                                owner.getCurrentWindow().getPageData());
                    } else {
                        ThemeResourceManager manager = ThemeResourceManager.getInstance();
                        Toast.makeText(owner.browserActivity,
                                manager.getString(498), 300).show();
                    }

                    StatLogger.recordStat("st03");
                }
                break;
            case 2:
                if (owner.getCurrentWindow() != null) {
                    owner.showRenameDialog(owner.getContext(), owner.getCurrentWindow().getCurrentUrl(), owner.getCurrentWindow().getWindowTitle());
                    StatLogger.recordStat("st04");
                }
                break;
        }

        dialog.dismiss();
    }
}
