/*
 * Shows a Flash plugin inside FlashWrapperView, with a bottom bar holding a single close item.
 * onCreate passes the "src" extra and the flash_width and flash_height dimensions to
 * PluginManager.createFlashPlugin and forwards an optional cookie. onStart gives PluginManager
 * this activity as its context and onStop sets it to null, so the context is set only while the
 * activity is started.
 */
package com.uc.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.uc.browser.media.myvideo.view.MyVideoMarker;
import com.uc.plugin.PluginHost;
import com.uc.plugin.PluginLayout;
import com.uc.plugin.PluginManager;
import com.uc.widget.SelectListener;
import com.uc.widget.TabItem;

import java.util.Vector;

import unnamed.ThemeResourceManager;

public class ActivityFlash extends Activity implements MyVideoMarker,
		SelectListener {
	private FlashWrapperView flashView;

	private PluginLayout flashLayout;

	private BarLayout barLayout;

	private TabItem closeItem;


	@Override
    public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
                
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityBrowser.applyScreenSettings(this);
                
                    setContentView(R.layout.flash_layout);
       

		barLayout = (BarLayout) findViewById(R.id.barlayout);
		ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
		int bottomHMargin = themeManager.getDimensionPixelSize2(R.dimen.button_margin_bottom);
		int space = themeManager.getDimensionPixelSize2(R.dimen.k_button_space);
		int barTextSize = themeManager.getDimensionPixelSize2(R.dimen.k_bar_text_size);
		int barOffY = themeManager.getDimensionPixelSize2(R.dimen.k_bar_offy);
		barLayout.bar.setSpacing(bottomHMargin, space);
		// The bar is emptied before closeItem is added, so closeItem ends up as its only item.
		barLayout.bar.clearItems();

		getResources();
		closeItem = new TabItem(116, 0, 0);
		closeItem.clearIcon();
		closeItem.setTextSize(barTextSize);
		closeItem.setText(ThemeResourceManager.getInstance().getString(
				116));
		closeItem.setOffsetY(barOffY);
		closeItem.setTextColor(ThemeResourceManager.getColor(16));
		closeItem.setEnabled(true);
		barLayout.addItem(closeItem);

		barLayout.bar.refreshItems();
		barLayout.setOnBarItemClickListener(this);

		Intent i = getIntent(); // getIntent the intent that started this
		Bundle b = i.getExtras();

		flashView = (FlashWrapperView) findViewById(R.id.flash_layout);

		Vector names = new Vector();
		Vector values = new Vector();
		String cookie = null;
		// Without extras the name and value lists stay empty and no cookie is sent. Each name is
		// added at the same index as its value.
		if (b != null) {

			names.add("src");
			values.add(b.getString("src"));

			names.add("width");
			values.add(String.valueOf((int) getResources().getDimension(
					R.dimen.flash_width)));

			names.add("height");

			values.add(String.valueOf((int) getResources().getDimension(
					R.dimen.flash_height)));

			cookie = b.getString("cookie");
		}

		PluginHost pluginHost = PluginManager.createFlashPlugin(
				"application/x-shockwave-flash", names, values, this);

		// The cookie reaches the plugin as a "COOKIE" event, sent before the plugin's layout is
		// added to the view.
		if (cookie != null) {
			pluginHost.postEvent("COOKIE", cookie);
		}

		flashLayout = pluginHost.getLayout();
		flashView.addView(flashLayout);
		flashView.setFlashView(flashLayout);
		flashView.requestFocus();

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onSelect(int event) {
		switch (event) {
		// Event 116, the id given to closeItem, closes the activity.
		case 116:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 86 ending with RESULT_OK closes this activity.
		if (requestCode == 86) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		PluginManager.setContext((Context) this);

		super.onStart();
	}

	@Override
	protected void onStop() {
		PluginManager.setContext((Context) null);
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Focus is handed back to the flash view each time the window regains it.
		if (hasFocus) {
			flashView.requestFocus();
		}
	}
}
