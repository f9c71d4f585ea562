package com.uc.widget.tabbar;

/**
 * Hears where a slide across TabWidget's pages ends: it settled, and if it reached another page,
 * which page it left.
 */
public interface TabBarPageListener {
	void onPageSettled();

	void onPageLeft(int previousPage);
}
