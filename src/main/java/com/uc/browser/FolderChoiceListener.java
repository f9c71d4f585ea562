package com.uc.browser;

import android.content.DialogInterface;

/**
 * A pick in the engine's single-choice list (a select field): marks that option alone as chosen and
 * hands the engine the chosen option number as the field's value.
 */
final class FolderChoiceListener implements DialogInterface.OnClickListener {
	private WebViewJUC view;

	FolderChoiceListener(WebViewJUC view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.selectedItem = which;
		for (int i = 0; view.items != null && i < view.items.size(); i++) {
			((int[]) ((Object[]) view.items.get(i))[2])[0] = i == which ? 1 : 0;
		}
		view.setJsObject(String.valueOf((char) which));
		dialog.dismiss();
	}
}
