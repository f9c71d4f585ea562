/*
 * Negative button of the card-limit dialog: dismisses it, clears the stored flag for the card's
 * position and unchecks its box.
 */
package com.uc.browser.core.homepage.card.view;

import android.content.DialogInterface;
import android.widget.CompoundButton;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private CardManagerLayout layout;
	private int position;
	private CompoundButton button;
	
	CancelClickListener(CardManagerLayout layout, int position, CompoundButton button) {
		this.layout = layout;
		this.position = position;
		this.button = button;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		this.layout.checked[this.position] = false;
		// While the box still carries the adapter's listener, setChecked(false) fires it, which
		// reports status 0 and stores false again.
		this.button.setChecked(false);
	}
}
