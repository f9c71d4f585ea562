/*
 * Intro-page button handler that opens the host's confirm dialog for the clicked view.
 */
package com.uc.plugin;

import android.view.View;

final class StartClickListener implements View.OnClickListener {

	private PluginHost host;

	StartClickListener(PluginHost pluginHost) {
		host = pluginHost;
	}

	@Override
	public final void onClick(View v) {
		host.showConfirmDialog(v);
	}
}
