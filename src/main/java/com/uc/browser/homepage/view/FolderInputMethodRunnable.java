/*
 * Runnable that shows or hides the soft keyboard for the folder name editor, as chosen by the flag
 * given at construction.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class FolderInputMethodRunnable implements Runnable {
    private FolderPanel panel;
    private boolean show;

    FolderInputMethodRunnable(FolderPanel panel, boolean show) {
        this.panel = panel;
        this.show = show;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) panel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            // Focus is requested first because showSoftInput only acts on the view that currently
            // has input focus.
            if (!panel.nameEditor.isFocused()) {
                panel.nameEditor.requestFocus();
            }

            imm.showSoftInput(panel.nameEditor, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by the window token, so it closes the keyboard whichever view holds
            // focus.
            imm.hideSoftInputFromWindow(panel.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
