/*
 * Receives search outcomes: onClose, which the listeners here call on an empty query, and onSearch
 * with a string.
 */
package com.uc.browser;

public interface SearchCallback {
	void onClose();
	void onSearch(String str);
}
