/*
 * Click listener that flips the given check box, so tapping a related view toggles the box.
 */
package com.uc.browser;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {
    private CheckBox checkBox;

    CheckBoxToggleListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
