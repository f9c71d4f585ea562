/*
 * Button handler for state 4 that shows a non-cancelable dialog in the host's parent context,
 * falling back to its own context.
 */
package com.uc.plugin;

import android.view.View;

import unnamed.AlertDialogBuilder;
import unnamed.ThemeResourceManager;

final class ShowConfirmDialogListener implements
		View.OnClickListener {

	private PluginHost host;

	ShowConfirmDialogListener(
			PluginHost pluginHost) {
		host = pluginHost;
	}

	@Override
	public final void onClick(View v) {
		AlertDialogBuilder ad = null;
		if (host.parentContext == null) {
			ad = new AlertDialogBuilder(host.context);
		} else {
			ad = new AlertDialogBuilder(host.parentContext);
		}
		ad.setTitle(ThemeResourceManager.getInstance().getString(
				773));
		ad.setCancelable(false);
		ad.setMessage(ThemeResourceManager.getInstance().getString(
				753));
		// Positive detaches the button's click listener and dismisses; negative only dismisses.
		ad.setPositiveButton(742, new DismissConfirmListener().withView(v));
		ad.setNegativeButton(741, new DismissListener());
		ad.show();
	}
}
