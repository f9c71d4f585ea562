/*
 * Click handler that passes the menu item view's ItemState to its listener, and does nothing while
 * either the listener or the item is unset.
 */
package com.uc.browser;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
	private MenuItemView itemView;

	MenuItemClickListener(MenuItemView menuItem) {
		this.itemView = menuItem;
	}

	public final void onClick(View view) {
		if (this.itemView.listener != null && this.itemView.item != null) {
			this.itemView.listener.onStateChanged(this.itemView.item);
		}
	}
}
