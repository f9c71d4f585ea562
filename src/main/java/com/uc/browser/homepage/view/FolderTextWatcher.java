/*
 * Keeps the folder name editor's clear button in step with its text: while the panel is editing
 * and the folder item lacks attribute 512, the button is visible only when the editor holds text.
 */
package com.uc.browser.homepage.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class FolderTextWatcher implements TextWatcher {
    private FolderPanel panel;

    FolderTextWatcher(FolderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // nothing here
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        if (!panel.folderItem.hasAttribute(512) &&
                panel.isEditing()) {
            String text = panel.nameEditor.getText().toString();
            // Reads the editor's current text rather than the callback's s; once the clear button
            // empties the editor, the next change lands here and hides the button again.
            if (TextUtils.isEmpty(text)) {
                panel.clearButton.setVisibility(View.INVISIBLE);
            } else {
                panel.clearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // nothing here
    }
}
