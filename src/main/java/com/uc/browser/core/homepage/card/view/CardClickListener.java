/*
 * Receives a card tap with the url read from the card's record and the card itself.
 */
package com.uc.browser.core.homepage.card.view;

public interface CardClickListener {
	void onCardClicked(String url, BaseCard card);
}
