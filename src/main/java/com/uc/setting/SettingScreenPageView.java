/*
 * Settings page layout: a title bar on top, a bottom text bar at the parent's bottom, and a
 * SettingScreen filling the space between them. Title clicks and the back key both report onBack
 * to the page listener; bottom clicks report onBottomClick with the key given to setBottomText.
 * showGroup records the group that getCurrentGroup returns and passes it to the screen.
 * invalidateScreen needs the screen, so it must not be called after release.
 */
package com.uc.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.UCTitleBar;
import com.uc.browser.R;

import unnamed.ThemeResourceManager;

public class SettingScreenPageView extends RelativeLayout {
	public SettingScreenPageView(Context context) {
		super(context);
		initViews();
	}

	public SettingScreenPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private UCTitleBar titleBar;
	private SettingScreen screen;
	private TextView bottomText;
	private SettingGroup currentGroup;

	private void initViews() {
		ThemeResourceManager res = ThemeResourceManager.getInstance();

		// title text
		titleBar = new UCTitleBar(getContext());
		titleBar.setId(R.id.SettingScreenPageTitle);
		// The whole title bar acts as a back button.
		titleBar.setOnClickListener(new BackClickListener(this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(titleBar, params);

		// setting screen
		screen = new SettingScreen(getContext());
		screen.setId(R.id.SettingScreenView);
		screen.setFocusable(true);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.SettingScreenPageTitle);
		// RelativeLayout resolves these id rules when measuring, so the bottom view can be added
		// afterwards.
		params.addRule(RelativeLayout.ABOVE, R.id.SettingScreenPageBottom);
        addView(screen, params);

		// bottom text
		bottomText = new TextView(getContext());
		bottomText.setId(R.id.SettingScreenPageBottom);
		// The size is in raw pixels from the theme dimension, not scaled sp.
		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res
				.getDimensionPixelSize2(R.dimen.setting_screen_page_view_dimen));
		bottomText.setGravity(Gravity.CENTER);
		bottomText.setTextColor(ThemeResourceManager
				.getColor(27));
		bottomText.setBackgroundDrawable(ThemeResourceManager.getInstance()
				.getDrawable2(10417));


		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        bottomText.setOnClickListener(new BottomClickListener(this));
        addView(bottomText, params);
	}


	/**
	 * Used by dialog handlers after they change an item's text or check mark.
	 */
	public final void invalidateScreen() {
		screen.onRedraw();
	}

	public final void showGroup(SettingGroup group) {
		if (screen != null) {
			// currentGroup is set only while a screen exists, so after release it keeps the last
			// group shown.
			currentGroup = group;
			screen.showGroup(group);
		}
	}

	public final void release() {
		if (screen != null) {
			screen.release();
			screen = null;
		}
	}

	public final SettingGroup getCurrentGroup() {
		return currentGroup;
	}

	/**
	 * Measured height, which is 0 before the first layout.
	 */
	public final int getBottomHeight() {
		return bottomText.getHeight();
	}

	/**
	 * Read by BackClickListener and BottomClickListener; null means back and bottom clicks are
	 * ignored.
	 */
	ScreenListener pageListener;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed whether or not a listener is set; other keys go to
		// RelativeLayout.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pageListener != null) {
				pageListener.onBack();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

    /**
     * Key passed with bottom clicks; null or empty turns the bottom callback off.
     */
    String bottomKey;

	public void setBottomText(CharSequence charSequence, String key) {
		bottomText.setText(charSequence);
        bottomKey = key;
	}

	public void setBottomViewVisible(int visible) {
		// Takes View visibility constants such as View.GONE.
		bottomText.setVisibility(visible);
	}

	public void setScreenPageListener(ScreenListener l) {
		pageListener=l;
		
	}

	public void setSettingGroupChangeListener(GroupChangeListener l) {
		if(screen!=null)
		screen.setSettingGroupChangeListener(l);
		
	}

	public void setTitle(String title) {
		if(titleBar!=null)
			titleBar.setText(title);
		
	}



}
