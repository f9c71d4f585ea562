/*
 * Click listener for an ImageView whose Integer tag holds a view mode. Tag 1 or 0 scrolls the page
 * to that mode, other tags do nothing, and VIEW_MODE_CLICK is posted in every case.
 */
package com.uc.browser;

import android.view.View;
import android.widget.ImageView;

import unnamed.AppContext;
import unnamed.StatKeys;

final class ViewModeClickListener implements View.OnClickListener
{
	private BrowserController browser;
	
	
	ViewModeClickListener(BrowserController browser)
	{
		this.browser = browser;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Needs an Integer tag on the clicked view, otherwise the cast or unboxing throws.
		int state = ((Integer) ((ImageView)v).getTag()).intValue();
		if (state == 1)
		{
			browser.pageScrollTo(1);
		}
		else
		{
			if (state == 0)
			{
				browser.pageScrollTo(0);
			}
		}
		
		AppContext.dispatcher.post(StatKeys.VIEW_MODE_CLICK);
	}
	
}
