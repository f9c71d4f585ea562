/*
 * Handles the back control on the details screen: it hides the soft keyboard and, when a listener
 * is set, passes -4 to its onNavigate.
 */
package com.uc.feedback.view;

import android.view.View;

final class DetailsBackClickListener implements View.OnClickListener {
	private FeedbackDetailsView owner;

	DetailsBackClickListener(FeedbackDetailsView detailsview) {
		owner = detailsview;
	}

	public final void onClick(View v) {
		com.google.android.gcm.AppUtils.hideSoftKeyboard(owner.getContext(), owner);
		if (owner.listener != null) {
			owner.listener.onNavigate(-4);
		}
	}
}
