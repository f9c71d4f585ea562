/*
 * Handles the confirm button of the new-folder dialog. It trims and validates the typed name, then
 * asks FileUtils.makeDirectory to create that folder under the adapter's current directory, and
 * acts on the byte code it returns.
 */
package com.uc.filemanager;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.FileUtils;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;

final class CreateFolderClickListener implements DialogInterface.OnClickListener {
	
	private FileManagerLayout layout;
	private Context context;
	private EditText nameInput;

	CreateFolderClickListener(FileManagerLayout layout, EditText nameInput, Context context) {
		super();
		this.layout = layout;
		this.nameInput = nameInput;
		this.context = context;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Trimming means spaces at either end never reach the validator or the folder name.
		String newName = nameInput.getText().toString().trim();
		String nameHint = StringUtils.validateFileName(newName);

		// A non-null result from the validator is shown as a toast, and no directory is made.
		if (nameHint != null) {
			Toast.makeText(context, nameHint, Toast.LENGTH_SHORT).show();
		} else {
			byte msgCode = FileUtils.makeDirectory(layout.adapter.getCurrentDir()
					.getPath()
					+ "/" + newName);
			
			// Code 0 reloads the list so the new folder shows, then dismisses. Code 2 puts the
			// trimmed name back and shows string 162 without dismissing. Any other code shows
			// string 165 and dismisses.
			if (msgCode == 0) {
				layout.adapter.refresh();
				dialog.dismiss();
			} else {
				nameInput.setText(newName);
				if (2 == msgCode) {
					String prompt = ThemeResourceManager.getInstance().getString(162);
					Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
				} else {
					String prompt = ThemeResourceManager.getInstance().getString(165);
					Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			}
		}
	}
}
