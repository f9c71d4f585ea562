/*
 * Handles picks in a list dialog. The chosen index is stored as the controller's searchMode and
 * selects the image picker, the camera or the file chooser. A fourth option exists only when
 * hasExtraOption is set.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.StatLogger;
import unnamed.TabManager2;

final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    private long lastClickTime;

    private boolean hasExtraOption;

    private BrowserController owner;

    private int itemId;

    private String title;

    ChoiceDialogListener(BrowserController owner, boolean hasExtraOption,
            int itemId, String title) {
        this.owner = owner;
        this.hasExtraOption = hasExtraOption;
        this.itemId = itemId;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is stored before the debounce check, so a repeat click that is ignored still
        // updates searchMode.
        owner.searchMode = which;
        // Ignore repeated clicks within 500 ms
        if (System.currentTimeMillis() - lastClickTime < 500L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // Both branches map indexes 0, 1 and 2 the same way. Only with hasExtraOption does index 3
        // flush the tab manager queue and log a stat. Any other index just dismisses the dialog.
        if (hasExtraOption) {
            if (owner.searchMode == 0) {
                owner.openImagePicker(9);
            } else if (1 == owner.searchMode) {
                owner.openCamera(itemId);
            } else if (2 == owner.searchMode) {
                owner.openFileChooser(itemId, title);
            } else if (3 == owner.searchMode) {
                TabManager2.getInstance().flushQueue();
                StatLogger.recordStat("u_43");
            }
        } else {
            if (owner.searchMode == 0) {
                owner.openImagePicker(9);
            } else if (1 == owner.searchMode) {
                owner.openCamera(itemId);
            } else if (2 == owner.searchMode) {
                owner.openFileChooser(itemId, title);
            }
        }
        dialog.dismiss();
    }
}
