/*
 * Applies a multi-choice settings dialog when its button is clicked, by comparing the states array
 * with the values captured when the dialog opened and writing only what changed, then dismissing.
 */
package com.uc.browser;

import android.content.DialogInterface;

import unnamed.AppConfig;
import unnamed.StatKeys;

final class ApplySettingsListener implements DialogInterface.OnClickListener {

    /**
     * Read at click time, so changes made to this array after construction are applied; it must
     * have at least three entries.
     */
    private boolean[] initialStates;
    private boolean initialFirst;
    private boolean initialThird;
    
    ApplySettingsListener(boolean[] states, boolean first, boolean third) {
        initialStates = states;
        initialFirst = first;
        initialThird = third;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int where) {
        AppConfig.getInstance().setPrimaryEnabled(initialStates[0]);
        
        // A changed second entry is stored as mode 1 when checked and 0 when unchecked.
        if (initialStates[1] != initialFirst) {
            AppConfig.getInstance().setSecondaryMode(initialStates[1] ? 1 : 0);
        }
        
        if (initialStates[2] != initialThird) {
            BrowserController.sendUiMessage(StatKeys.SETTINGS_CHANGED);
        }
        
        dialog.dismiss();
    }
}
