package com.uc.browser.bookmark;

import android.content.DialogInterface;
import android.widget.Toast;

import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;

/**
 * Confirmation button for moving or copying a bookmark node. It runs BookmarkHelper.moveNode with
 * the stored source, target and mode through the controller's validator and shows a toast chosen
 * by the result code. Then it refreshes the page, hides the edit dialog and dismisses this dialog.
 */
final class TransferResultListener implements DialogInterface.OnClickListener {

	TransferResultListener(BookmarkController bookmarkController, UrlItem2 node, UrlItem2 node2, int iMode) {

		this.host = bookmarkController;
		this.source = node;
		this.target = node2;
		this.mode = iMode;
	}
		
	@Override
	public final void onClick(DialogInterface dialog, int i) {

		BookmarkHelper helper = host.validator;
		int result = helper.moveNode(source, target, mode);

		switch (result) {

			case 0:

				// For result 0, mode 1 shows string 483 and any other mode shows string 485.
				if (1 == mode) {
					
					Toast.makeText(BookmarkController.appContext, ThemeResourceManager
							.getInstance().getString(483), 0).show();
					
				} else {

					Toast.makeText(BookmarkController.appContext, ThemeResourceManager
							.getInstance().getString(485), 0).show();
				}

			break;

			// Result 1 shows string 39 and result 2 shows string 40; any other code shows no
			// toast.
			case 1:

				Toast.makeText(BookmarkController.appContext, ThemeResourceManager
						.getInstance().getString(39), 0).show();
			break;

			case 2:

				Toast.makeText(BookmarkController.appContext, ThemeResourceManager
						.getInstance().getString(40), 0).show();
			break;
		}

		// The refresh and hide run for every result, including failures.
		host.refreshPage();
		host.hideEditDialog();
		dialog.dismiss();
	}

	private BookmarkController host;

	private UrlItem2 source;

	private UrlItem2 target;

	private int mode;
}
