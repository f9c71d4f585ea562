/*
 * Long-click listener that shows the layout's hint and returns true to consume the event.
 */
package com.uc.filemanager;

import android.view.View;

final class ShowMenuLongClickListener implements View.OnLongClickListener {

	private FileManagerLayout layout;

	ShowMenuLongClickListener(FileManagerLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public final boolean onLongClick(View v) {
		layout.showHint();
		return true;
	}
}
