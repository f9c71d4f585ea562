package com.uc.browser.core.homepage.card.view;

/**
 * Notifications about changes to cards. No arguments are passed with them.
 */
public interface CardEventListener {
	void onCardAdded();
	void onCardRemoved();
	void onCardMoved();
	void onCardChanged();
	void onCardDismissed();
}
