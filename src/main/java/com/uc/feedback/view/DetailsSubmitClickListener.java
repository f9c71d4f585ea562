/*
 * Sends a follow-up message from the details screen. The text is added to the open feedback at
 * once as a pending item, the input is cleared, and a background thread is started whose
 * SubmitCallback later updates that item by its id.
 */
package com.uc.feedback.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.uc.platform.PlatformPrefs;

import java.util.UUID;

import unnamed.ThemeResourceManager;
import unnamed.StatsReporter;
import unnamed.FeedbackDetailSubmitThread;
import unnamed.FeedbackManager;
import unnamed.FeedbackItem;

/**
 * Empty text does nothing. Until the thread's last message is a reply or a sent follow-up, a stat
 * and a toast are shown and no item is added.
 */
final class DetailsSubmitClickListener implements View.OnClickListener {
	/**
	 * Package-visible so that SubmitCallback and HideDetailsRunnable can reach the details view
	 * through this listener.
	 */
	final FeedbackDetailsView owner;

	DetailsSubmitClickListener(FeedbackDetailsView detailsview) {
		owner = detailsview;
	}

	public final void onClick(View v) {
		StatsReporter.reportFeedbackCount("_fdets");

		// The id is generated before the checks. It ties the local item to the thread's result,
		// which SubmitCallback finds by matching this id.
		String id = UUID.randomUUID().toString();
		String content = owner.editText.getText().toString();

		if (!(TextUtils.isEmpty(content))) {
			if (!owner.isLastMessageDone()) {
				StatsReporter.reportFeedbackCount("_fdetb");
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(
						owner.getContext(),
						ThemeResourceManager.getInstance().getString(347), 0)
						.show();
			} else {
				FeedbackItem detail = new FeedbackItem();
				detail.setContent(content);
				detail.setId(id);
				// Status 2 makes FeedbackListAdapter show the spinning status icon until
				// SubmitCallback sets it to 3 or 1. Type 1 selects the adapter's view type 0
				// layout.
				detail.setStatus(2);
				detail.setTime(System.currentTimeMillis());
				detail.setType(1);

				owner.currentFeedback.addItem(detail);

				owner.refreshMessages();
				owner.editText.setText("");

				FeedbackManager.getInstance().rebuildList();
				PlatformPrefs.setFeedbackTime(System.currentTimeMillis());

				FeedbackDetailSubmitThread thread = new FeedbackDetailSubmitThread(
						content, owner.currentFeedback.getId(), id,
						new SubmitCallback(this));
				thread.start();
			}
		}
	}
}
