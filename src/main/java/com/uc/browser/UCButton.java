package com.uc.browser;

import android.content.Context;
import android.widget.Button;

import unnamed.ThemeResourceManager;

/**
 * A dialog button in the theme's text colour.
 */
public class UCButton extends Button {
	public UCButton(Context context) {
		super(context);
		ThemeResourceManager.getInstance();
		setTextColor(ThemeResourceManager.getColor(175));
	}
}
