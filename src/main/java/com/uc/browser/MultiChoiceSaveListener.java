/*
 * Copies each check change into the caller's array, so its holder sees the live choices; which
 * must lie within the array bounds.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class MultiChoiceSaveListener implements DialogInterface.OnMultiChoiceClickListener {

    private boolean[] checkedStates;
    
    MultiChoiceSaveListener(boolean[] defaults) {
        this.checkedStates = defaults;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checkedStates[which] = isChecked;
    }
    
}
