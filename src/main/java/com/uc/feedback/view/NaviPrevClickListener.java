/*
 * Navigation button handler that sends onNavigate(-1) to the navi view's listener, or does nothing
 * without one.
 */
package com.uc.feedback.view;

import android.view.View;

final class NaviPrevClickListener implements View.OnClickListener {
	private FeedbackNaviView naviView;

	NaviPrevClickListener(FeedbackNaviView naviView) {
		super();
		this.naviView = naviView;
	}

	@Override
	public final void onClick(View view) {
		if (naviView.listener != null) {
			naviView.listener.onNavigate(-1);
		}
	}

}
