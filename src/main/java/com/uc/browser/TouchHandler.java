/*
 * Touch listener that consumes every touch while the browser view's overlay is enabled and
 * showing, and dismisses the overlay when the finger lifts.
 */
package com.uc.browser;

import android.view.MotionEvent;
import android.view.View;

final class TouchHandler implements View.OnTouchListener
{
	private BrowserController browser;
	
	
	TouchHandler(BrowserController browser)
	{
		this.browser = browser;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		// Consume touches while the overlay is active; dismiss it on ACTION_UP
		if (browser.browserView.isOverlayEnabled() && browser.browserView.isOverlayShowing())
		{
			// Action 1 is ACTION_UP. Other actions return true too, so they do not reach the view
			// underneath.
			if (event.getAction() == 1)
			{
				browser.browserView.dismissOverlay();
				return true;
			}
			return true;
		}
		
		return false;
	}
	
}
