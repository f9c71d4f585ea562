package com.uc.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.ThemeResourceManager;

/**
 * The title of a dialog's title bar (edit_bookmark): one line, centred vertically, in the title
 * bar's text colour.
 */
public class TitleBarTextView extends TextView {
	public TitleBarTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(ThemeResourceManager.getColor(20));
	}
}
