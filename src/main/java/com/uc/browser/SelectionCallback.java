package com.uc.browser;

import android.content.ClipboardManager;
import android.content.Context;

import com.uc.browser.widget.TabSelectListener;

import unnamed.TextSelection;

/**
 * The popup over a text selection in the engine view: 4097 copies the selected text, 4099 shares it;
 * either ends the selection.
 */
final class SelectionCallback implements TabSelectListener {
	private WebViewJUC view;

	SelectionCallback(WebViewJUC view) {
		this.view = view;
	}

	@Override
	public void onTabSelected(int value) {
		String text = TextSelection.getInstance().getSelectedText();
		if (text != null && value == 4097) {
			((ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
		} else if (text != null && value == 4099 && BrowserController.getInstance() != null) {
			BrowserController.getInstance().shareLink(text);
		}
		TextSelection.getInstance().cancel();
		view.hideOverlay();
	}
}
