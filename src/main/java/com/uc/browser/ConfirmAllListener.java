package com.uc.browser;

import android.content.DialogInterface;

/**
 * OK of the engine's multiple-choice list: hands the engine the numbers of the chosen options as the
 * field's value.
 */
final class ConfirmAllListener implements DialogInterface.OnClickListener {
	private WebViewJUC view;

	ConfirmAllListener(WebViewJUC view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		StringBuilder chosen = new StringBuilder();
		for (int i = 0; view.items != null && i < view.items.size(); i++) {
			if (((int[]) ((Object[]) view.items.get(i))[2])[0] == 1) {
				chosen.append((char) i);
			}
		}
		view.setJsObject(chosen.toString());
		dialog.dismiss();
	}
}
