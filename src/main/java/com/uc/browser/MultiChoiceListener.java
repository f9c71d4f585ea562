package com.uc.browser;

import android.content.DialogInterface;

/**
 * A toggle in the engine's multiple-choice list: marks the option chosen or not.
 */
final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private WebViewJUC view;

	MultiChoiceListener(WebViewJUC view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		((int[]) ((Object[]) view.items.get(which))[2])[0] = isChecked ? 1 : 0;
	}
}
