/*
 * Handles the keyboard Done action on the add-widget search box. Non-empty text is sent to the
 * layout's listener as a submitted search, empty text shows a short toast instead, and the
 * keyboard is hidden in both cases.
 */
package com.uc.browser.homepage.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ThemeResourceManager;

final class AddWidgetEditorActionListener implements
        TextView.OnEditorActionListener {
    private AddWidgetLayout layout;
    
    AddWidgetEditorActionListener(AddWidgetLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            if (layout.searchInput.getText().length() != 0) {
                if (layout.listener != null) {
                    layout.listener.onSearchSubmitted(layout.searchInput.getText().toString());
                }
            } else {
                // The toast text is string 497 from the theme manager; showing it takes the place
                // of submission, so an empty query never reaches the listener.
                Toast.makeText(layout.context, ThemeResourceManager.getInstance().getString(497),
                                     Toast.LENGTH_SHORT).show();
            }
            layout.hideKeyboard(layout.searchInput);
        }

        // Returns true for every action id, Done or not, so the editor's default action handling
        // never runs.
        return true;
    }
}
