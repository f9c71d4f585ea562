/*
 * Applies one progress value to a host on the handler's thread.
 */
package com.uc.plugin;

import com.uc.browser.R;

import android.widget.ProgressBar;

final class ProgressRunnable implements Runnable {

	private PluginHost host;
	int progress;

	ProgressRunnable(PluginHost pluginHost) {
		host = pluginHost;
	}

	@Override
	public final void run() {
		// A negative value marks failure and shows the done page.
		if (progress < 0) {
			host.showDonePage();
		} else {
			// On leaving another page, the plugin is told BACKGROUND before the progress page
			// replaces it.
			if (host.state != 1) {
				host.postEvent("BACKGROUND", null);
				host.showProgressPage();
			}
			ProgressBar progressBar = (ProgressBar) host.layout
					.findViewById(R.id.plugin_progress_bar);
			// The bar lookup is null-checked because the current layout may have no progress bar.
			if (progressBar != null) {
				progressBar.setProgress(progress);
				progressBar.postInvalidate();
			}
		}
	}
}
