/*
 * Positive button of the card-limit dialog: dismisses it and stores true for the card at position,
 * so the box the user checked stays checked.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private CardManagerLayout layout;
	private int position;
	
	ConfirmClickListener(CardManagerLayout layout, int position) {
		this.layout = layout;
		this.position = position;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		this.layout.checked[this.position] = true;
	}
}
