/*
 * A RelativeLayout that consumes every key-down event while passing key-up events to the default
 * handling.
 */
package com.uc.userguide;

import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class UserPrivacyView extends RelativeLayout {


	protected UserPrivacyView() {
		super(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
}
