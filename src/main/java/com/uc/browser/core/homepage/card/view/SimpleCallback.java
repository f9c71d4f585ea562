/*
 * Callback that takes no arguments and returns nothing; its one method is onCallback.
 */
package com.uc.browser.core.homepage.card.view;

public interface SimpleCallback {
	void onCallback();
}
