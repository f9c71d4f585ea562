/*
 * Ends folder-name editing when the keyboard's Done action fires and reports it handled; any other
 * action returns false so the editor's default behavior runs.
 */
package com.uc.browser.homepage.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FolderEditorActionListener implements TextView.OnEditorActionListener {
    private FolderPanel panel;

    FolderEditorActionListener(FolderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            panel.finishEditing();
            handled = true;
        }
        return handled;
    }
}
