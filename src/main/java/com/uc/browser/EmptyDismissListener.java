/*
 * Dialog dismiss listener whose callback does nothing.
 */
package com.uc.browser;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener
{

	@Override
	public final void onDismiss(DialogInterface di)
	{
	}
	
}
