/*
 * Handles a tap on the manager's title bar by passing the frame ids of all unchecked cards to the
 * layout's listener. Nothing happens when no listener is set.
 */
package com.uc.browser.core.homepage.card.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	private CardManagerLayout layout;
	
	BackClickListener(CardManagerLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.layout.listener != null) {
			this.layout.listener.onSelectionSaved(this.layout.getUncheckedIds());
		}
	}
}
