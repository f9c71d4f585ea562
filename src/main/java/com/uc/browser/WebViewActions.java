package com.uc.browser;

/**
 * Told by ViewWebSch when the address bar scrolls in or out: onOpen and onRefresh when a move
 * starts (shown, hidden), onClose and onDismiss when it ends.
 */
public interface WebViewActions {
	void onOpen();

	void onClose();

	void onRefresh();

	void onDismiss();
}
