/*
 * Click handler for a suggestion row's icon that passes the row position and display text to the
 * adapter's listener, if one is set at click time.
 */
package com.uc.browser;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	private int index;
	private String title;
	private SearchAdapter adapter;

	ItemClickListener(SearchAdapter adapter, int index, String title) {
		this.adapter = adapter;
		this.index = index;
		this.title = title;
	}

	public final void onClick(View view) {
		if (this.adapter.listener != null) {
			this.adapter.listener.selectItem(index, title);
		}
	}
}
