/*
 * Handles the search dialog's callbacks by sending CLOSE_SEARCH to BrowserController, and on a
 * search also posting OPEN_URL with the chosen URL.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;

import unnamed.StatKeys;

final class DialogResultHandler implements SearchCallback
{
	private SearchDialog dialog;
	private Context context;
	
	
	DialogResultHandler(Context context, SearchDialog dialog)
	{
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClose()
	{
		BrowserController.sendUiMessage(StatKeys.CLOSE_SEARCH);
		dialog.dismiss();
	}
	
	@Override
	public final void onSearch(String url)
	{
		if (BrowserController.getInstance() != null)
		{
			BrowserController.sendUiMessage(StatKeys.CLOSE_SEARCH);
			BrowserController.postUiMessage(StatKeys.OPEN_URL, 0, 0, url);
		}
		// If the dialog sits over an activity other than the browser, that activity is finished
		// with RESULT_OK. Inside the browser activity, or with a non-activity context, only the
		// dialog is dismissed.
		if (context instanceof Activity &&
			!(context instanceof ActivityBrowser))
		{
			((Activity)context).setResult(Activity.RESULT_OK);
			((Activity)context).finish();
		}
		else
		{
			dialog.dismiss();
		}
	}
	
}
