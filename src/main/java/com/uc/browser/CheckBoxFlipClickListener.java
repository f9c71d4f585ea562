/*
 * Inverts the stored check box's checked state on every click of whichever view carries this
 * listener.
 */
package com.uc.browser;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxFlipClickListener implements View.OnClickListener {

    private CheckBox checkBox;
    
    CheckBoxFlipClickListener(CheckBox check) {
        checkBox = check;
    }

    @Override
    public final void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
