/*
 * Keeps FirstMarketingView's page indicator row in step with the page being shown.
 */
package com.uc.userguide;

import com.uc.browser.R;

import android.view.View;

import com.uc.widget.tabbar.OnTabChangedListener;

final class TabChangeListener implements OnTabChangedListener {
	private FirstMarketingView view;

	TabChangeListener(FirstMarketingView tipsView) {
		this.view = tipsView;
	}

	@Override
	public final void onTabChanged(int index, int previousIndex) {
		// the page indicator is hidden on the privacy page
		if (index != 2) {
			view.tabContainer.setVisibility(View.VISIBLE);
		} else {
			view.tabContainer.setVisibility(View.INVISIBLE);
		}
		// Every indicator is reset to unfocused first, then the one at the new index is marked
		// focused, so at most one is highlighted. getChildAt returns null for an index past the
		// row's children, which the null checks skip.
		for (int i = 0; i < view.tabContainer.getChildCount(); i++) {
			View child = view.tabContainer.getChildAt(i);
			if (child != null)
			{
				child.setBackgroundResource(R.drawable.tab_unfocused);
			}
		}
		View focusedView = view.tabContainer.getChildAt(index);
		if (focusedView != null) {
			focusedView.setBackgroundResource(R.drawable.tab_focused);
		}
	}

	/**
	 * Selection and load events need no indicator change.
	 */
	@Override
	public final void onTabSelected(int index) {
	}

	@Override
	public final void onTabsLoaded() {
	}

}
