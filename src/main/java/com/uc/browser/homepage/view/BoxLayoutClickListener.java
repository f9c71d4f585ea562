package com.uc.browser.homepage.view;

import android.view.View;

/**
 * Every click is sent to toggleExpanded; the clicked view is ignored.
 */
final class BoxLayoutClickListener implements View.OnClickListener {
    private BoxLayout layout;

    BoxLayoutClickListener(BoxLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        layout.toggleExpanded();
    }
}
