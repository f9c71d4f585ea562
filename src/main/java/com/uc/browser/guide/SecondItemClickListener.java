package com.uc.browser.guide;

import android.view.View;

import unnamed.PopupAction;

final class SecondItemClickListener implements View.OnClickListener {
	private PinFacebookToLauncherLayout owner;
	SecondItemClickListener(PinFacebookToLauncherLayout layout) {
		this.owner = layout;
	}
	@Override
	public final void onClick(View v) {
		// Forwards items[1], the negative button's action. The size check ignores the click when
		// the data has fewer than two actions.
		if(owner.listener != null && owner.data != null && owner.data.items != null && owner.data.items.size() > 1) {
			PopupAction action = (PopupAction)owner.data.items.get(1);
			owner.listener.onPopupAction(action);
		}
	}
}
