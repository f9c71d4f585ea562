/*
 * Dialog button handler that makes a subfolder, named by the trimmed input, under the file
 * adapter's current directory. A result of 0 refreshes the list and closes the dialog. Any other
 * result shows a themed toast picked by the failure.
 */
package com.uc.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import unnamed.FileUtils;
import unnamed.ThemeResourceManager;
import unnamed.StringUtils;

final class CreateFolderClickListener implements android.content.DialogInterface.OnClickListener {
	private ActivityChooseFile activity;

	private EditText nameInput;

	private Context context;

	CreateFolderClickListener(ActivityChooseFile activity, EditText nameInput, Context context) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String name = nameInput.getText().toString().trim();
		// The name must be non-empty and at most 240 bytes in the default charset; e.g. 80
		// three-byte characters give exactly 240 and pass.
		if (name != null && name.length() > 0 && name.getBytes().length <= 240) {
			byte result = FileUtils.makeDirectory(activity.fileAdapter.getCurrentDir().getPath() + "/"
					+ name);
			if (result == 0) {
				activity.fileAdapter.refresh();
				dialog.dismiss();
			} else if (2 == result) {
				Toast.makeText(
						context,
						ThemeResourceManager.getInstance().getString(
								162), 0).show();
			} else {
				// For any result but 0 or 2, the name's validity picks the message, and only the
				// valid-name case closes the dialog.
				if (!StringUtils.isValidFileName(name.toString())) {
					Toast.makeText(
							context,
							ThemeResourceManager.getInstance().getString(
									166), 0).show();
				} else {
					Toast.makeText(
							context,
							ThemeResourceManager.getInstance().getString(
									165), 0).show();
					dialog.dismiss();
				}
			}
		} else if (240 < name.getBytes().length) {
			// A name that is too long leaves the dialog open so it can be edited.
			Toast.makeText(
					activity,
					ThemeResourceManager.getInstance().getString(
							709), 0).show();
		} else {
			// Reached only for an empty trimmed name; writing it back clears any whitespace that
			// was typed.
			nameInput.setText(name);
			Toast.makeText(
					context,
					ThemeResourceManager.getInstance().getString(
							161), 0).show();
		}
	}
}
