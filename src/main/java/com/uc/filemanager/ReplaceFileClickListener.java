package com.uc.filemanager;

import android.content.DialogInterface;

import java.io.File;

import unnamed.FileUtils;

final class ReplaceFileClickListener implements DialogInterface.OnClickListener {

	private FileManagerLayout layout;
	private File target;
	private String newName;
	
	ReplaceFileClickListener(FileManagerLayout layout, File target, String newName) {
		super();
		this.layout = layout;
		this.target = target;
		this.newName = newName;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The copy must come before the delete, because target is its source. The delete runs
		// only when the copy succeeds.
		if (FileUtils.copyFileTo(target, newName) == 0) {
			FileUtils.deleteRecursive(target);
		}
		layout.adapter.refresh();
		dialog.dismiss();
	}
}
