/*
 * Progress-page button handler that opens the loader's pause/cancel download dialog.
 */
package com.uc.plugin;

import android.view.View;

final class ShowFlashClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		PluginManager.getLoader().showUpdateDialog(v);
	}

}
