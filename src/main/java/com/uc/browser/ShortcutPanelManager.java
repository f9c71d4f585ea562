/*
 * Keeps the shortcut panel's state in a singleton: the four ItemHolders and the current dialog.
 * show builds fresh items, themes them, creates a ShortcutPanelDialog, places its window at the
 * top right below the visible frame's top and the content offset, and calls showPanel. The dialog
 * calls onPanelDismissed when its window closes, which allows the next show, and findItem and
 * getItem let the dialog map views and indices back to holders.
 */
package com.uc.browser;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.Settings2;
import unnamed.AppConfig;
import unnamed.SliderDrawable;
import unnamed.StatKeys;
import unnamed.ThemeResourceManager;

public final class ShortcutPanelManager {
	private static ShortcutPanelManager instance = new ShortcutPanelManager();
	private List items;
	private ShortcutPanelDialog panel;
	/**
	 * True from show until the dialog reports its dismissal; while set, show does nothing,
	 * including during the hide animation.
	 */
	private boolean showing = false;

	private ShortcutPanelManager() {
	}

	public static ShortcutPanelManager getInstance() {
		return instance;
	}

	public final ItemHolder getItem(int index) {
		// Returns null before initItems; once the list exists, an index outside it throws.
		return this.items == null ? null : ( ItemHolder) this.items.get(index);
	}

	public final ItemHolder findItem(View view) {
		if (this.items != null) {
			Iterator iterator = this.items.iterator();

			while (iterator.hasNext()) {
				ItemHolder item = ( ItemHolder) iterator.next();
				// Compares identity; showPanel ties each holder to its view.
				if (item.itemView == view) {
					return item;
				}
			}
		}

		return null;
	}

	public final void show(Activity activity) {
		int top = 0;
		if (!this.showing) {
			this.showing = true;
			this.initItems();
			this.panel = new ShortcutPanelDialog(activity);
			ItemHolder first = this.getItem(0);
			ItemHolder second = this.getItem(1);
			ItemHolder third = this.getItem(2);
			ItemHolder fourth = this.getItem(3);
			ThemeResourceManager theme = ThemeResourceManager.getInstance();
			// Only the first two items, the kind 1 toggles, get disabled and pressed icons; all
			// four get the normal icon.
			first.normalIcon = theme.getDrawable2( 10340);
			first.disabledIcon = theme.getDrawable2( 10345);
			first.pressedIcon = theme.getDrawable2( 10346);
			second.normalIcon = theme.getDrawable2( 10340);
			second.disabledIcon = theme.getDrawable2( 10345);
			second.pressedIcon = theme.getDrawable2( 10346);
			third.normalIcon = theme.getDrawable2( 10340);
			fourth.normalIcon = theme.getDrawable2( 10340);
			SliderDrawable background = new SliderDrawable(new Drawable[]{
			      theme.getDrawable2( 10342), theme.getDrawable2( 10343), theme.getDrawable2( 10344)});
			background.setPosition(0.905F);
			this.panel.textColor =  ThemeResourceManager.getColor(287);
			this.panel.setPanelBackground(background);
			this.panel.applyIconColors();
			ShortcutPanelDialog dialog = this.panel;
			Window window = dialog.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			// -2 is WRAP_CONTENT for both sizes, and gravity 53 is TOP | RIGHT (48 | 5).
			attributes.width = -2;
			attributes.height = -2;
			attributes.verticalMargin = 0.0F;
			attributes.gravity = 53;
			boolean fullscreen = ActivityBrowser.fullscreen;
			// Outside fullscreen the top of the activity's visible frame pushes the panel down; in
			// fullscreen that part is 0.
			if (!fullscreen) {
				Rect frame = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				top = frame.top;
			}

			attributes.y = top +  BrowserController.getInstance().getContentOffset();
			// 262144 is FLAG_WATCH_OUTSIDE_TOUCH.
			window.addFlags(262144);
			window.setCallback(dialog);
			window.setAttributes(attributes);
			this.panel.showPanel();
		}
	}

	public final List getItems() {
		return this.items;
	}

	public final void initItems() {
		// Replaced on each call; 3 is only the initial capacity, and the list grows to four.
		this.items = new ArrayList(3);
		ItemHolder modeItem = new ItemHolder();
		modeItem.kind = 1;
		modeItem.position = StatKeys.MSG_SHORTCUT_TOGGLE_MODE;
		Settings2 settings =  AppConfig.getSettings();
		// Bit 1 marks a toggle as on: the mode item when the browser mode is 0, the option item
		// when the option is enabled.
		if (settings.getBrowserMode() == 0) {
			modeItem.flags |= 1;
		}

		modeItem.title =  ThemeResourceManager.getInstance().getString(684);
		ItemHolder optionItem = new ItemHolder();
		optionItem.kind = 1;
		optionItem.position = StatKeys.MSG_SHORTCUT_TOGGLE_OPTION;
		if (settings.isOptionEnabled()) {
			optionItem.flags |= 1;
		}

		optionItem.title =  ThemeResourceManager.getInstance().getString(526);
		ItemHolder openItem = new ItemHolder();
		openItem.kind = 0;
		openItem.position = StatKeys.MSG_SHORTCUT_OPEN;
		openItem.title =  ThemeResourceManager.getInstance().getString(683);
		ItemHolder pageItem = new ItemHolder();
		pageItem.kind = 0;
		pageItem.position = StatKeys.MSG_SHORTCUT_PAGE_ACTION;
		pageItem.title =  ThemeResourceManager.getInstance().getString(478);
		// The order sets the indices 0 to 3 that showPanel binds to the first to fourth item
		// views, so the page action item lands on the fourth view.
		this.items.add(modeItem);
		this.items.add(optionItem);
		this.items.add(openItem);
		this.items.add(pageItem);
	}

	public final void onPanelDismissed() {
		this.showing = false;
	}

	/**
	 * The reference is dropped at once while the hide animation may still run; showing stays true
	 * until that animation ends.
	 */
	public final void dismissPanel() {
		if (this.panel != null && this.showing) {
			this.panel.dismiss();
			this.panel = null;
		}
	}

	public final boolean isShowing() {
		return this.showing;
	}
}
