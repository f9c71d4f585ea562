/*
 * Receives the result of a follow-up send started by DetailsSubmitClickListener. It finds the item
 * with the returned id, marks it as sent (3) or failed (1), writes the list back and rebuilds the
 * feedback list. It then posts a runnable so the details view refreshes on its own thread.
 */
package com.uc.feedback.view;

import java.util.ArrayList;

import unnamed.ResultCallback;
import unnamed.FeedbackManager;
import unnamed.FeedbackItem;

final class SubmitCallback implements ResultCallback {
	DetailsSubmitClickListener outer;

	SubmitCallback() {
	}

	SubmitCallback(DetailsSubmitClickListener i) {
		outer = i;
	}

	/**
	 * Scans backward from the last item and stops at the first id match. If no item matches,
	 * nothing is marked, but the list is still written back and rebuilt.
	 */
	public final void onFailure(String id) {
		ArrayList items = outer.owner.currentFeedback.getItems();
		for (int i = items.size() - 1; i >= 0; i--) {
			FeedbackItem item = (FeedbackItem) items.get(i);
			if (item.getId().equals(id)) {
				item.setStatus(1);
				break;
			}
		}

		outer.owner.currentFeedback.setItems(items);
		FeedbackManager.getInstance().rebuildList();
		// View.post runs the refresh on the view's UI thread, since this callback can arrive from
		// the sending thread.
		outer.owner.post(new HideDetailsRunnable(this));
	}

	/**
	 * Uses the same search as onFailure but sets status 3, which the adapter shows as a static
	 * icon in place of the spinner.
	 */
	public final void onSuccess(String id) {
		ArrayList items = outer.owner.currentFeedback.getItems();
		for (int i = items.size() - 1; i >= 0; i--) {
			FeedbackItem item = (FeedbackItem) items.get(i);
			if (item.getId().equals(id)) {
				item.setStatus(3);
				break;
			}
		}

		outer.owner.currentFeedback.setItems(items);
		FeedbackManager.getInstance().rebuildList();
		outer.owner.post(new ShowToastRunnable(this));
	}
}
