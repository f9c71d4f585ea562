/*
 * Two-button popup view for pinning a site to the launcher, filled from a PopupData and reporting
 * clicks to a PopupListener. onFinishInflate binds the views and attaches FirstItemClickListener
 * and SecondItemClickListener. Those listeners read the package-private data and listener fields
 * at click time, so the two setters can be called in either order. setPopoupViewData writes the
 * texts and reruns onThemeChanged, which draws the image only once data is present. Button styles
 * follow the SDK-dependent item order that FacebookMessageHandler uses when it builds the popup
 * data.
 */
package com.uc.browser.guide;

import com.uc.browser.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.NotificationHelper;
import unnamed.PopupAction;
import unnamed.PopupData;
import unnamed.PopupListener;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class PinFacebookToLauncherLayout extends LinearLayout implements ThemeAware {
	private ImageView iconView;
	private TextView titleText,subtitleText,positiveButton,negativeButton;
	private ImageView imageView;
	PopupData data;
	PopupListener listener;
	public PinFacebookToLauncherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers with the theme manager before any child view exists; onThemeChanged's null
		// checks let it run before inflation.
		ThemeResourceManager.getInstance().addObserver(this);
	}

	@Override
	public final void onThemeChanged() {
		setBackgroundColor(ThemeResourceManager.getInstance().getColor(351));
		if(titleText != null)
			titleText.setTextColor(ThemeResourceManager.getInstance().getColor(353));
		if(subtitleText != null)
			subtitleText.setTextColor(ThemeResourceManager.getInstance().getColor(354));
		if(iconView != null)
			iconView.setImageDrawable(new ColorDrawable(ThemeResourceManager.getInstance().getColor(352)));
		// Needs data because the image comes from data.content.icon; in night mode the icon is
		// passed through wrapWithShadow first.
		if(imageView != null && this.data != null) {
			if(ThemeResourceManager.isNightMode()) {
				imageView.setImageDrawable(NotificationHelper.wrapWithShadow(this.data.content.icon));
			} else {
				imageView.setImageDrawable(this.data.content.icon);
			}
		}
		// Before Android 4.0 the two buttons swap their styles
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// On these versions items[0] is the pin action, so the positive button gets the
				// solid fill. In both branches the pin action gets the solid style and the dismiss
				// action the plain one.
				if(this.negativeButton != null) {
					this.negativeButton.setTextColor(ThemeResourceManager.getInstance().getColor(355));
					Drawable paintable;
					if(ThemeResourceManager.isNightMode()) {
						paintable = new ColorDrawable(ThemeResourceManager.getInstance().getColor(348));
					} else {
						paintable = ThemeResourceManager.getInstance().getDrawable2(10198);
					}
					Drawable bg[] = new Drawable[2];
					bg[0] = paintable;
					bg[1] = ThemeResourceManager.getInstance().getDrawable2(10400);
					LayerDrawable ld = new LayerDrawable(bg);	
					this.negativeButton.setBackgroundDrawable(ld);
				}
				if(this.positiveButton != null) {
					this.positiveButton.setTextColor(ThemeResourceManager.getInstance().getColor(356));
					int notableBackgroundColor = ThemeResourceManager.getInstance().getColor(348);
					Drawable bg[] = new Drawable[2];
					bg[0] = new ColorDrawable(notableBackgroundColor);
					bg[1] = ThemeResourceManager.getInstance().getDrawable2(10400);
					LayerDrawable ld1 = new LayerDrawable(bg);	
					this.positiveButton.setBackgroundDrawable(ld1);
				}
		} else {
			// From Android 4.0 items[0] is the dismiss action, so the positive button takes the
			// plain style: drawable 10198 by day or colour 348 at night, under the 10400 overlay.
			if(this.positiveButton != null) {
				this.positiveButton.setTextColor(ThemeResourceManager.getInstance().getColor(355));
				Drawable paintable;
				if(ThemeResourceManager.isNightMode()) {
					paintable = new ColorDrawable(ThemeResourceManager.getInstance().getColor(348));
				} else {
					paintable = ThemeResourceManager.getInstance().getDrawable2(10198);
				}
				Drawable bg[] = new Drawable[2];
				bg[0] = paintable;
				bg[1] = ThemeResourceManager.getInstance().getDrawable2(10400);
				LayerDrawable ld = new LayerDrawable(bg);	
				this.positiveButton.setBackgroundDrawable(ld);
			}
			if(this.negativeButton != null) {
				// The negative button holds items[1], which on these versions is the pin action,
				// so it gets the solid fill.
				this.negativeButton.setTextColor(ThemeResourceManager.getInstance().getColor(356));
				int notableBackgroundColor = ThemeResourceManager.getInstance().getColor(348);
				Drawable bg[] = new Drawable[2];
				bg[0] = new ColorDrawable(notableBackgroundColor);
				bg[1] = ThemeResourceManager.getInstance().getDrawable2(10400);
				LayerDrawable ld1 = new LayerDrawable(bg);	
				this.negativeButton.setBackgroundDrawable(ld1);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		// Clicks are bound to fixed indices: positive to items[0], negative to items[1].
		// Unlike refreshTheme, nothing here is null-checked, so the layout must contain every one
		// of these views.
		super.onFinishInflate();
		this.iconView = (ImageView)findViewById(R.id.pin_facebook_popup_icon);
		this.imageView = (ImageView)findViewById(R.id.pin_facebook_popup_image);
		this.titleText = (TextView)findViewById(R.id.pin_facebook_popup_title);
		this.subtitleText = (TextView)findViewById(R.id.pin_facebook_popup_subtitle);
		this.positiveButton = (TextView)findViewById(R.id.pin_facebook_popup_positive);
		this.positiveButton.setOnClickListener(new FirstItemClickListener(this));
		this.negativeButton = (TextView)findViewById(R.id.pin_facebook_popup_negative);
		this.negativeButton.setOnClickListener(new SecondItemClickListener(this));
	}
	
	public void setPopoupViewData(PopupData data) {
		this.data = data;
		// Content, note and items[0] and items[1] are read without checks. The data therefore
		// needs a message, a note and at least two actions, and the view must already be inflated.
		this.titleText.setText(data.content.message);
		this.subtitleText.setText(data.note.text);
		this.positiveButton.setText(((PopupAction)data.items.get(0)).url);
		this.negativeButton.setText(((PopupAction)data.items.get(1)).url);
		// Reapplies the theme so the image view picks up the new icon.
		this.onThemeChanged();
	}
	
	public void setPopupViewListener(PopupListener listener) {
		// Read only when a button is clicked, so a null listener just makes clicks do nothing.
		this.listener = listener;
	}
	
}
