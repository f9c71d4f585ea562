/*
 * Callback that receives an ItemState; MenuItemClickListener calls it when a menu item is clicked.
 */
package com.uc.browser;

public interface ItemStateListener {
	void onStateChanged(ItemState state);
}
