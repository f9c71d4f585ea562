/*
 * Confirm handler of the rename dialog. It validates the typed name, renames the target through
 * FileUtils.renameFile and reports the outcome. Unlike folder creation, the name is used
 * untrimmed.
 */
package com.uc.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

import unnamed.FileUtils;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

final class RenameClickListener implements DialogInterface.OnClickListener {

	private FileManagerLayout layout;
	private EditText nameInput;
	private Context context;
	private File target;
	
	RenameClickListener(FileManagerLayout layout, EditText nameInput, 
			Context context, File target) {
		super();
		this.layout = layout;
		this.nameInput = nameInput;
		this.context = context;
		this.target = target;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String newName = nameInput.getText().toString();
		String nameHint = StringUtils.validateFileName(newName);
		if (nameHint != null) {
			Toast.makeText(context, nameHint, Toast.LENGTH_SHORT).show();
		} else {
			byte msgCode = FileUtils.renameFile(target, newName);
			// Code 2 shows string 169, and code 0 reloads the list. Any other code shows string
			// 375 if the target is not writable, otherwise 169.
			if (2 == msgCode) {
				String error = ThemeResourceManager.getInstance().getString(169);
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			} else {
				if (msgCode == 0) {
					layout.adapter.refresh();
				} else {
					if (!target.canWrite()) {
						String error = ThemeResourceManager.getInstance().getString(375);
						Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					} else {
						String error = ThemeResourceManager.getInstance().getString(169);
						Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Runs after any rename attempt, but not when validation rejected the name.
			dialog.dismiss();
		}
	}
}
