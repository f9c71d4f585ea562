/*
 * Click handler that, only when the layout has a listener, hides the keyboard and then passes the
 * current search-box text to onWidgetAdded.
 */
package com.uc.browser.homepage.view;

import android.view.View;

final class AddWidgetClickListener implements View.OnClickListener {
    private AddWidgetLayout layout;

    AddWidgetClickListener(AddWidgetLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        if (layout.listener != null) {
            layout.hideKeyboard(layout.searchInput);
            layout.listener.onWidgetAdded(layout.searchInput.getText().toString());
        }
    }
}
