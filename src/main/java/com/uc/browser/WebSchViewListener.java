package com.uc.browser;

/**
 * What the address/search bar (ViewWebSch) reports: its focus, a click on its first (address) area and
 * on its second (search) area, with the text it shows. ActionRouter holds one per bar mode.
 */
public interface WebSchViewListener {
	void onFocusChanged(ViewWebSch view, boolean hasFocus);

	void onPrimaryClick(String message);

	void onSecondaryClick(String message);
}
