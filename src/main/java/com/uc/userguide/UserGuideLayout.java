/*
 * Lays out one user guide card: an icon, a title, a confirm button that is always wired, and an
 * optional primary or secondary button chosen by the guide data. setUserGuideData stores the data
 * and immediately runs onThemeChanged, which pulls every colour, drawable and string from
 * ThemeResourceManager, so one method serves both first display and theme switches. Clicks reach
 * the GuideCallbackHandler set by setOnGuideClickListener through small listener classes.
 */
package com.uc.userguide;

import com.uc.browser.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class UserGuideLayout extends LinearLayout implements ThemeAware {
	/**
	 * Null until setUserGuideData; onThemeChanged does nothing while it is null.
	 */
	UserGuideData guideData;
	private TextView primaryButton;
	private TextView confirmButton;
	/**
	 * Read by the click listeners, which skip the call while it is null.
	 */
	GuideCallbackHandler listener;
	private RelativeLayout buttonLayout;
	private ImageView icon;
	private TextView titleView;
	private TextView secondaryButton;

	public UserGuideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Builds a new two-layer background, a themed colour under a themed drawable; each call makes
	 * new objects, so every button gets its own instance.
	 */
	private static LayerDrawable createBackground() {
		Drawable[] diys = {
				new ColorDrawable(ThemeResourceManager.getInstance()
						.getColor(348)),
				ThemeResourceManager.getInstance().getDrawable2(
						10400) };
		return new LayerDrawable(diys);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.guide_icon);
		titleView = (TextView) findViewById(R.id.guide_title);
		primaryButton = (TextView) findViewById(R.id.guide_btn_ok);
		secondaryButton = (TextView) findViewById(R.id.guide_btn_settings);
		confirmButton = (TextView) findViewById(R.id.guide_btn_night_confirm);
		buttonLayout = (RelativeLayout) findViewById(R.id.guide_night_action_container);
		// Only the confirm button is wired here; the optional buttons get listeners in
		// onThemeChanged once the data says which one applies.
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	public final void onThemeChanged() {
		// Theme changes before any data arrives are ignored; setUserGuideData reruns this once
		// data is set.
		if (guideData == null)
			return;
		this.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10251));
		Drawable[] confirmLayers = {
				new ColorDrawable(ThemeResourceManager.getInstance()
						.getColor(348)),
				ThemeResourceManager.getInstance().getDrawable2(
						10378) };
		this.confirmButton.setBackgroundDrawable(new LayerDrawable(confirmLayers));
		this.confirmButton.setText(ThemeResourceManager.getInstance().getString(
				46));
		this.confirmButton.setTextColor(ThemeResourceManager.getInstance()
				.getColor(349));
		if (icon != null) {
			this.icon.setImageDrawable(ThemeResourceManager.getInstance()
					.getDrawable2(guideData.imageResId));
		}
		if (titleView != null) {
			this.titleView.setTextColor(ThemeResourceManager.getInstance()
					.getColor(347));
			this.titleView.setText(ThemeResourceManager.getInstance().getString(
					guideData.textResId));
		}
		// Without a ButtonInfo only the background, confirm button, icon and title are themed.
		if (guideData.button == null)
			return;
		// Type 1 shows the single primary button, which closes the guide; type 2 shows the action
		// container, whose button sends actionId; 0 or any other value leaves both as the layout
		// declared them.
		switch (guideData.button.buttonType) {
		case 1:
			this.primaryButton.setVisibility(VISIBLE);
			if (primaryButton != null) {
				primaryButton.setText(ThemeResourceManager.getInstance()
						.getString(805));
				this.primaryButton.setTextColor(ThemeResourceManager.getInstance()
						.getColor(349));
				primaryButton.setBackgroundDrawable(createBackground());
				// A new listener is set on each run and replaces the previous one.
				primaryButton.setOnClickListener(new PrimaryClickListener(this));
			}
			break;
		case 2:
			buttonLayout.setVisibility(VISIBLE);
			this.secondaryButton.setTextColor(ThemeResourceManager.getInstance()
					.getColor(349));
			this.secondaryButton.setBackgroundDrawable(createBackground());
			this.secondaryButton.setText(ThemeResourceManager.getInstance()
					.getString(47));
			this.secondaryButton.setOnClickListener(new SecondaryClickListener(this));
			break;
		case 0:
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	public void setOnGuideClickListener(GuideCallbackHandler listener) {
		this.listener = listener;
	}	
	
    public void setUserGuideData(UserGuideData data) {
    	// A null argument is ignored and the earlier data stays shown.
    	if (data != null) {
    		this.guideData = data;
            onThemeChanged();
    	}
    }
}
