package com.uc.widget.tabbar;

/**
 * Hears TabWidget's tabs: the current page changed, a tab was tapped, a tab was added.
 */
public interface OnTabChangedListener {
	void onTabChanged(int index, int previousIndex);

	void onTabSelected(int index);

	void onTabsLoaded();
}
