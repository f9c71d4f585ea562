/*
 * Themed guide panel that, once inflated, looks up its logo, dividers, arrow, close icon, title
 * and OK button, fills the two texts from ThemeResourceManager strings and then paints everything
 * through onThemeChanged. The styling reads the view fields that onFinishInflate assigns, and its
 * null checks let it run before inflation without touching any child. The one outside hook is
 * setOKClickListener, which only works after inflation.
 */
package com.uc.browser.guide;

import com.uc.browser.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class AddSiteGuideLayout extends LinearLayout implements ThemeAware {
	private LinearLayout container;
	private ImageView logoView;
	private ImageView topDivider;
	private ImageView bottomDivider;
	private ImageView arrowView;
	private ImageView closeView;
	private TextView titleText;
	private TextView okButton;
	public AddSiteGuideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public final void onThemeChanged() {
		// The root background is set without a check; every later step is guarded because the
		// child fields stay null until onFinishInflate assigns them.
		setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10251));
		if(container != null)
			container.setBackgroundColor(ThemeResourceManager.getInstance().getColor(346));
		int dividerColor = ThemeResourceManager.getInstance().getColor(352);
		if(topDivider != null)
			topDivider.setBackgroundColor(dividerColor);
		if(bottomDivider != null)
			bottomDivider.setBackgroundColor(dividerColor);
		if(logoView != null) {
			logoView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10297));
			logoView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10000));
		}
		if(arrowView != null)
			arrowView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10299));
		if(closeView != null)
			closeView.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10298));
		if(titleText != null)
			titleText.setTextColor(ThemeResourceManager.getInstance().getColor(347));
		if(okButton != null) {
			okButton.setTextColor(ThemeResourceManager.getInstance().getColor(349));
			int notableBackgroundColor = ThemeResourceManager.getInstance().getColor(348);
			// LayerDrawable draws in index order, so the solid colour is painted first and
			// drawable 10400 on top of it.
			Drawable bg[] = new Drawable[2];
			bg[0] = new ColorDrawable(notableBackgroundColor);
			bg[1] = ThemeResourceManager.getInstance().getDrawable2(10400);
			LayerDrawable ld = new LayerDrawable(bg);	
			this.okButton.setBackgroundDrawable(ld);
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.container = (LinearLayout)findViewById(R.id.addsite_guide_container);
		// This lookup and the four after it search inside container, so the layout must contain
		// addsite_guide_container; the title and OK button are searched from the whole layout.
		this.logoView = (ImageView)container.findViewById(R.id.logo);
		this.topDivider = (ImageView)container.findViewById(R.id.top_divider);
		this.bottomDivider = (ImageView)container.findViewById(R.id.bottom_divider);
		this.arrowView = (ImageView)container.findViewById(R.id.arrow);
		this.closeView = (ImageView)container.findViewById(R.id.close);
		this.titleText = (TextView)findViewById(R.id.addsite_guide_text);
		this.titleText.setText(ThemeResourceManager.getInstance().getString(8));
		this.okButton = (TextView)findViewById(R.id.addsite_guide_ok);
		this.okButton.setText(ThemeResourceManager.getInstance().getString(532));
		// Called last so the styling sees every field assigned above.
		this.onThemeChanged();
	}
		
	public void setOKClickListener(View.OnClickListener clickListener) {
		// Before inflation okButton is null and the listener is dropped without effect, so callers
		// must attach it after onFinishInflate.
		if(this.okButton != null)
			this.okButton.setOnClickListener(clickListener);
	}

}
