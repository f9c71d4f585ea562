/*
 * Forwards a click anywhere on the settings row to its toggle button, and does nothing when no
 * button was found.
 */
package com.uc.widget;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {
	private SettingRelativeLayout layout;

    ClickForwarder(SettingRelativeLayout widget) {
        this.layout = widget;
    }

    @Override
    public final void onClick(View v) {
        if (layout.toggleButton != null) {
        	layout.toggleButton.performClick();
        }
    }
}
