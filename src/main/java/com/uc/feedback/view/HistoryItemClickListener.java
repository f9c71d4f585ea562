/*
 * Opens a history entry: it clears its unread count from the preference total and the item,
 * refreshes the list and manager, then requests the entry by id.
 */
package com.uc.feedback.view;

import android.view.View;

import com.uc.platform.PlatformPrefs;

import unnamed.Feedback;
import unnamed.FeedbackManager;

final class HistoryItemClickListener implements View.OnClickListener {
	private FeedbackHistoryAdapter adapter;
	private Feedback item;

	HistoryItemClickListener(FeedbackHistoryAdapter adapter, Feedback item) {
		super();
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// Subtracted before the reset below; the other order would subtract zero.
		PlatformPrefs.addFeedbackUnreadCount(-item.getUnreadCount());
		item.setUnreadCount(0);
		
		adapter.notifyDataSetChanged();
		
		final FeedbackManager manager = FeedbackManager.getInstance();
		manager.rebuildList();

		if (adapter.callback != null) {
			adapter.callback.onRequest(item.getId());
		}
	}

}
