/*
 * Watches the add-widget search box: every text change is forwarded to the layout's listener, the
 * add button is enabled only while the box holds text, and single-character insertions call the
 * layout's onCharInserted hook.
 */
package com.uc.browser.homepage.view;

import android.text.Editable;
import android.text.TextWatcher;

final class AddWidgetTextWatcher implements TextWatcher {    
    private AddWidgetLayout layout;

    AddWidgetTextWatcher(AddWidgetLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // nothing here
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        if (layout.listener != null) {
            layout.listener.onSearchTextChanged(s);
        }
        
        if (layout.searchInput.getText().length() == 0) {
            layout.addButton.setEnabled(false);
        } else {
            layout.addButton.setEnabled(true);
        }
        
        // count is the number of characters just inserted: typing one letter gives 1, a paste of
        // five gives 5 and a deletion gives 0, so only the first calls the hook.
        if (count == 1) {
            AddWidgetLayout.onCharInserted(layout);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // nothing here
    }
}
