/*
 * Navigation button handler that records a stats event, then asks the navi view's listener for
 * page mode -3 when one is set.
 */
package com.uc.feedback.view;

import android.view.View;

import unnamed.StatsReporter;

final class NaviSecondClickListener implements View.OnClickListener {
	private FeedbackNaviView naviView;

	NaviSecondClickListener(FeedbackNaviView naviView) {
		super();
		this.naviView = naviView;
	}

	@Override
	public final void onClick(View view) {
		StatsReporter.reportFeedbackCount("_fclih");
		if (naviView.listener != null) {
			naviView.listener.onRequest(-3);
		}
	}

}
