/*
 * Puts the folder panel into rename mode unless the folder item has attribute 512: the title is
 * hidden, the name editor appears with its text selected, the clear button shows and an update is
 * scheduled.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class FolderEditClickListener implements View.OnClickListener {
    private FolderPanel panel;

    FolderEditClickListener(FolderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (!panel.folderItem.hasAttribute(512)) {
            panel.titleView.setVisibility(View.INVISIBLE);
            panel.nameEditor.setVisibility(View.VISIBLE);
            panel.nameEditor.selectAll();
            panel.clearButton.setVisibility(View.VISIBLE);
            panel.scheduleUpdate(true);
        }
    }
}
