/*
 * Stores the chosen dialog item as the spinner's selection, redraws the spinner and dismisses the
 * dialog.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class SpinnerSelectListener implements DialogInterface.OnClickListener {
    private UCSpinner spinner;
    
    SpinnerSelectListener(UCSpinner pSpinner) {
        spinner = pSpinner;
    }
    
    @Override
    public final void onClick(DialogInterface pDialog, int pSelectIndex) {
        // Set before invalidate so the redraw shows the new index.
        spinner.selectedIndex = pSelectIndex;
        spinner.invalidate();
        pDialog.dismiss();
    }
}
