/*
 * Flips the stored check box's checked state on each click of the view this listener is set on.
 */
package com.uc.browser;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleClickListener implements View.OnClickListener {

    private CheckBox checkBox;
    
    CheckBoxToggleClickListener(CheckBox check) {
        checkBox = check;
    }

    @Override
    public final void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
