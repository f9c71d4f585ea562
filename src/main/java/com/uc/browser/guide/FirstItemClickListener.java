package com.uc.browser.guide;

import android.view.View;

import unnamed.PopupAction;

final class FirstItemClickListener implements View.OnClickListener {
	private PinFacebookToLauncherLayout owner;
	FirstItemClickListener(PinFacebookToLauncherLayout layout) {
		this.owner = layout;
	}
	@Override
	public final void onClick(View v) {
		// Forwards items[0], the positive button's action. Nothing happens until both the
		// listener and the data are set.
		if(owner.listener != null && owner.data != null && owner.data.items != null) {
			PopupAction action = (PopupAction)owner.data.items.get(0);
			owner.listener.onPopupAction(action);
		}
	}
}
