/*
 * Receives the manager's outcomes: a request to add cards, and the frame ids left unchecked when
 * the manager is left.
 */
package com.uc.browser.core.homepage.card.view;

import java.util.ArrayList;

public interface CardManagerListener {
	void onAddRequested();
	void onSelectionSaved(ArrayList unselected);
}
