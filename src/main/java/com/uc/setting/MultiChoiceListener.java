/*
 * Writes each checkbox toggle into the held array at the clicked position; which must lie within
 * the array's bounds.
 */
package com.uc.setting;

import android.content.DialogInterface;

final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private boolean[] checked;

    MultiChoiceListener(boolean[] checked) {
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
