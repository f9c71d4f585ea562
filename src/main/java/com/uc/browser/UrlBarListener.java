/*
 * Receives URL bar events: close, submitted text and text changes.
 */
package com.uc.browser;

public interface UrlBarListener {
	void onClose();
	void onSubmit(String str);
	void onUrlChange(String str);
}
