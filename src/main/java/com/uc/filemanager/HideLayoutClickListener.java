/*
 * Click listener that asks the layout's listener to hide the file manager, and does nothing when
 * no listener is set.
 */
package com.uc.filemanager;

import android.view.View;

final class HideLayoutClickListener implements View.OnClickListener {
	
	private FileManagerLayout layout = null;
	
	HideLayoutClickListener(FileManagerLayout layout) {
		super();
		this.layout = layout;
	}
	
	@Override
	public final void onClick(View v) {
		if (layout.listener != null)
			layout.listener.hideIfShown();
	}
}
