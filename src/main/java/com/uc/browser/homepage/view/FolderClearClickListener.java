/*
 * Empties the folder name editor and shows the folder item's current title as its hint, so the old
 * name stays visible.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class FolderClearClickListener implements View.OnClickListener {
    private FolderPanel panel;

    FolderClearClickListener(FolderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        panel.nameEditor.setText("");
        panel.nameEditor.setHint(panel.folderItem.getTitle());
    }
}
