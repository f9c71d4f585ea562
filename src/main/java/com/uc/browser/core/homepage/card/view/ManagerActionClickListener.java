package com.uc.browser.core.homepage.card.view;

import android.view.View;

import unnamed.Constants;

/**
 * Footer tap asks the listener to add cards only when AppUtils.isEmpty on homepagePolicyUrl returns false.
 */
final class ManagerActionClickListener implements View.OnClickListener {
	private CardManagerLayout layout;
	
	ManagerActionClickListener(CardManagerLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onClick(View v) {
		if (!com.google.android.gcm.AppUtils.isEmpty(Constants.homepagePolicyUrl) 
				&& (this.layout.listener != null)) {
			this.layout.listener.onAddRequested();
		}
	}
}
