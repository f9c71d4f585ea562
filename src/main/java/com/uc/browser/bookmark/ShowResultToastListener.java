/*
 * On click, moves the stored item through BookmarkHelper.moveNode with a null first argument and 1
 * as the last. It then shows a short toast whose theme string is picked by the returned code.
 * Codes 0, 1 and 2 each pick their own string, and any other code shows no toast. The dialog is
 * dismissed in every case.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.TabManager2;
import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;

final class ShowResultToastListener implements DialogInterface.OnClickListener {
    private UrlItem2 item;
    private Context context;

    ShowResultToastListener(UrlItem2 item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TabManager2.getInstance().getBookmarkManager();
        // The result code alone selects the message below; the item is not touched again here.
        int result = BookmarkHelper.moveNode(null, item, 1);
        if (result == 0) {
            Toast.makeText(this.context,
                    ThemeResourceManager.getInstance().getString(483),
                    Toast.LENGTH_SHORT).show();
        } else if (1 == result) {
            Toast.makeText(this.context,
                    ThemeResourceManager.getInstance().getString(39),
                    Toast.LENGTH_SHORT).show();
        } else if (2 == result) {
            Toast.makeText(this.context,
                    ThemeResourceManager.getInstance().getString(40),
                    Toast.LENGTH_SHORT).show();
        }
        // Dismissal happens after the toast is queued, whatever the result code was.
        dialog.dismiss();
    }

}
