/*
 * Runnable that asks the activity's InputMethodManager to show the input method picker when run;
 * it does nothing if the service lookup returns null.
 */
package com.uc.browser;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class InputMethodPickerTask implements Runnable {
	private ActivityWithUCMenu activity;
	
	InputMethodPickerTask(ActivityWithUCMenu activity) {
		this.activity = activity;
	}
	
	@Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }
}
