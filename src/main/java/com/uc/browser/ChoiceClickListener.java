package com.uc.browser;

import android.content.DialogInterface;

/**
 * A pick in the engine view's option list (pauseLoading): keeps the choice and closes the list.
 */
final class ChoiceClickListener implements DialogInterface.OnClickListener {
	private WebViewJUC view;

	ChoiceClickListener(WebViewJUC view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.selectedItem = which;
		dialog.dismiss();
	}
}
