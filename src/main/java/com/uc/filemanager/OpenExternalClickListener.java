/*
 * Dialog button listener that passes the stored path and the layout's context to
 * PluginUpdater.install, then dismisses the dialog.
 */
package com.uc.filemanager;

import android.content.DialogInterface;

import com.uc.plugin.PluginUpdater;

final class OpenExternalClickListener implements DialogInterface.OnClickListener {

	private FileManagerLayout layout;
	private String path;
	
	OpenExternalClickListener(FileManagerLayout layout, String path) {
		super();
		this.layout = layout;
		this.path = path;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PluginUpdater.install(layout.getContext(), path);
		dialog.dismiss();
	}
}
