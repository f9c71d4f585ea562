package com.uc.browser.core.homepage.card.view;

/**
 * Clicks on a CardFrame's close (menu), change, more, update and tips views. No arguments are
 * passed with them.
 */
public interface CardEventListener {
	void onCloseClicked();
	void onChangeClicked();
	void onMoreClicked();
	void onUpdateClicked();
	void onTipsClicked();
}
