/*
 * Inflates a layout holding a text label and a button and exposes setters for both; click
 * listeners set on this layout go to the button only. setAlpha fades both at once by rewriting the
 * text color's alpha byte and the button background's alpha.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewReadingPageTail extends RelativeLayout {

	public ViewReadingPageTail(Context context) {
		super(context);
		initViews(context);
	}

	public ViewReadingPageTail(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ViewReadingPageTail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Called by every constructor right after super, so both child fields are set before any
	 * setter can run.
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.reading_page_tail, this);
		this.textView = (TextView) this.findViewById(R.id.reading_page_tail_text);
		this.button = (Button) findViewById(R.id.reading_page_tail_button);
	}

	private TextView textView;
	private Button button;

	public void setAlpha(int alpha) {
		// alpha is expected in 0-255. The default text color keeps its RGB bits and takes alpha as
		// its top byte, e.g. 0xFF336699 with alpha 128 becomes 0x80336699.
		textView.setTextColor((textView.getTextColors().getDefaultColor() & 0xffffff) | alpha << 24);
		Drawable background = button.getBackground();
		if (background != null)
			background.setAlpha(alpha);
	}

	public void setButtonBackground(Drawable drawable) {
		button.setBackgroundDrawable(drawable);
	}

	public void setButtonVisibility(int visibility) {
		button.setVisibility(visibility);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setTextColor(int textColor) {
		textView.setTextColor(textColor);
	}

}
