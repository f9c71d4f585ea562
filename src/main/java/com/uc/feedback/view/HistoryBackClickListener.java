/*
 * Back button handler for the history view; it sends onNavigate(-3) to that view's listener, doing
 * nothing when none is set.
 */
package com.uc.feedback.view;

import android.view.View;

final class HistoryBackClickListener implements View.OnClickListener {
	private FeedbackHistoryView historyView;

	HistoryBackClickListener(FeedbackHistoryView historyView) {
		super();
		this.historyView = historyView;
	}

	@Override
	public final void onClick(View v) {
		if (historyView.listener != null) {
			historyView.listener.onNavigate(-3);
		}
	}

}
