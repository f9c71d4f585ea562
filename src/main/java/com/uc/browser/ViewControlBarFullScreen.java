/*
 * The toolbar overlay for full-screen browsing. The constructor inflates its layout, adds the bar
 * items, applies the theme and leaves the bar hidden behind a show button. onSelect turns item
 * taps into BrowserController messages, and onClick handles the show and hide buttons. showBar and
 * hideBar switch the toolbar's visibility, run the animations and post the bar's height. The
 * toolbar's own visibility is the guard for these switches, while barVisible and navVisible record
 * state for callers and for hideBar.
 */
package com.uc.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.uc.browser.winmgr.WebWindowList;
import com.uc.widget.SelectListener;
import com.uc.widget.TabItem;
import com.uc.widget.ToggleTabItem;
import com.uc.widget.UCCustomProgressBar;

import unnamed.CountBadgeDrawable;
import unnamed.StatKeys;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

public class ViewControlBarFullScreen extends RelativeLayout implements
		ThemeAware, View.OnClickListener, SelectListener {

	private BarLayout toolBar;

	private TabItem reloadItem;
	private ToggleTabItem toggleItem;
	private TabItem tabItem;
	private CountBadgeDrawable sessionItem;
	private TabItem menuItem;
	private TabItem downloadItem;

	private View showButton;
	private View hideButton;
	private View barHandle;

	private ViewWebSch webSearchView;
	
	private UCCustomProgressBar progressBar;

	private Animation barShowAnimation;
	private Animation barHideAnimation;
	private Animation searchShowAnimation;
	private Animation searchHideAnimation;

	/**
	 * Set only by showBar and hideBar. isBarVisible returns it.
	 */
	private boolean barVisible = false;
	/**
	 * Set by setReloadState. hideBar reads it to decide whether the hide button shows while the
	 * bar is collapsed.
	 */
	private boolean navVisible;

	private ActivityBrowser browser;

	/**
	 * Optional. While null, showBar and hideBar skip the address-bar animation.
	 */
	private AnimationHelper addressBarListener;

	public ViewControlBarFullScreen(Context context) {
		super(context);


		// The context must be an ActivityBrowser, or this cast throws.
		browser = (ActivityBrowser) context;
		LayoutInflater.from(browser).inflate(R.layout.toolbar_full, this, true);

		this.toolBar = (BarLayout) this.findViewById(R.id.barlayout);		

		ThemeResourceManager rm = ThemeResourceManager.getInstance();
		rm.addObserver(this);
	
		this.toolBar.setItemSize(rm.getDimensionPixelSize2(R.dimen.bar_icon_item_width),
				rm.getDimensionPixelSize2(R.dimen.bar_icon_item_height));

		this.toolBar.setItemTextVisibility(2);
		rm.getDimensionPixelSize2(R.dimen.bar_icon_session_item_xmargin);
		rm.getDimensionPixelSize2(R.dimen.bar_icon_session_item_ymargin);
		int marginh = rm.getDimensionPixelSize2(R.dimen.bar_icon_txt_marginh);

		this.reloadItem = new TabItem(10067, 0, 0);
		this.reloadItem.setEnabled(false);
		this.toolBar.addItem(this.reloadItem);

		this.menuItem = new TabItem(10077, 0, 0);
		this.menuItem.setVisibilityMode(2);
		this.toolBar.addItem(this.menuItem);

		this.toggleItem = new ToggleTabItem();
		this.toggleItem.setEnabled(false);
		this.toolBar.addItem(this.toggleItem);

		this.tabItem = new TabItem(10073, 0, 0);
		this.tabItem.setTextSize(marginh);
		this.toolBar.addItem(this.tabItem);

		this.sessionItem = new CountBadgeDrawable(0, 0);
		this.sessionItem.setTextSize(marginh);
		this.sessionItem.setText(ThemeResourceManager.getInstance().getString(129));

		this.sessionItem.setTextX(rm.getDimensionPixelSize2(R.dimen.count_text_x));
		this.sessionItem.setTextY(rm.getDimensionPixelSize2(R.dimen.count_text_y));
		this.sessionItem.setTextSize2(rm
				.getDimensionPixelSize2(R.dimen.count_text_size));

		this.toolBar.addItem(this.sessionItem);
		
		this.downloadItem = new TabItem(10074, 0, 0);
		this.downloadItem.setTextSize(marginh);
		this.downloadItem.setText(ThemeResourceManager.getInstance().getString(124));
		this.toolBar.addItem(this.downloadItem);
		
		// Runs after every item has been added, so the bar refreshes with the full set.
		this.toolBar.bar.refreshItems();

		this.toolBar.setOnBarItemClickListener(this);

		// Sets the initial window count, which is 1 when the controller or its window list is
		// missing.
		updateSessionItem();

		this.showButton = this.findViewById(R.id.show_fullbar);
		this.showButton.setOnClickListener(this);

		this.hideButton = this.findViewById(R.id.hide_fullbar);
		this.hideButton.setOnClickListener(this);

		this.barHandle = this.findViewById(R.id.fullbar_handle);

		this.barShowAnimation = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.bar_show);
		this.barHideAnimation = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.bar_hide);
		this.searchShowAnimation = AnimationUtils.loadAnimation(this
				.getContext(), R.anim.search_show);
		this.searchHideAnimation = AnimationUtils.loadAnimation(this
				.getContext(), R.anim.search_hide);

		// Must run after the show and hide buttons are found, because onThemeChanged styles them
		// as well as the bar items.
		onThemeChanged();

		ThemeResourceManager theme = ThemeResourceManager.getInstance();
		theme.addObserver(this);

		this.webSearchView = (ViewWebSch) this.findViewById(R.id.websch);
		this.webSearchView.setEnableBackground(true);
		
		progressBar = (UCCustomProgressBar) this.findViewById(R.id.address_progress_bar);
		
		this.webSearchView.setVisibility(View.GONE);
		if (addressBarListener != null) {
			addressBarListener.clearAnimation(null);
		}
		// The view starts with the toolbar collapsed and only the show button offered.
		this.showBarButton();

	}// end constructor

	@Override
	public final void onThemeChanged() {
		// Reapplies every themed drawable and the session badge color, then redraws the toolbar.
		// Observers call it again when the theme changes.
		ThemeResourceManager pRm = ThemeResourceManager.getInstance();

		this.toolBar.setBarBackground(pRm.getDrawable2(10421));

		this.toolBar.setItemBGPress(pRm.getDrawable2(10076));

		this.menuItem.setIcon(pRm.getDrawable2(10077));

		this.toggleItem.setDrawables(ThemeResourceManager.getInstance()
				.getDrawable2(10068),
				ThemeResourceManager.getInstance().getDrawable2(10075));
		this.toggleItem.updateIcon();

		this.sessionItem.setIcon(pRm.getDrawable2(10078));
		this.sessionItem.setColor(ThemeResourceManager.getColor(18));

		this.tabItem.setIcon(pRm.getDrawable2(10073));

		this.downloadItem.setIcon(pRm.getDrawable2(10074));

		this.showButton.setBackgroundDrawable(pRm.getDrawable2(10387));
		this.hideButton.setBackgroundDrawable(pRm.getDrawable2(10388));

		this.toolBar.invalidate();
	}// end applyTheme

	@Override
	public final void onSelect(int pWhich) {

		switch (pWhich) {
		case 10067:
			if (null != BrowserController.getInstance()) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.MSG_RELOAD);
			}
			break;
		case 10068:
			if (null != BrowserController.getInstance()) {
				BrowserController.getInstance().navigateForward();
			}
			break;
		case 10073:
			if (null != BrowserController.getInstance()) {
				BrowserController.getInstance();
				// The tab action sends two messages, in this order.
				BrowserController.sendUiMessage(StatKeys.MSG_TAB_ITEM);
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.MSG_TAB_ITEM_EXTRA);
			}
			break;
		case 10074:
			if (null != BrowserController.getInstance()) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.MSG_DOWNLOAD);
				// clear下载
				this.downloadItem.setBadge(null);
			}
			break;
		case 10077:
			if (null != BrowserController.getInstance()) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.MSG_MENU);
			}
			break;
		case 10078:
			if (null != BrowserController.getInstance()) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.MSG_WINDOW_LIST);
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.MSG_WINDOW_LIST_EXTRA);
			}
			break;
		default:
			break;
		}
	}// end onSelect

	/**
	 * Picks one of two session icons from the flag, then redraws.
	 */
	public final void setItemState(boolean flag) {
		ThemeResourceManager themeResourceManager = ThemeResourceManager
				.getInstance();
		if (flag) {
			sessionItem.setIcon(themeResourceManager.getDrawable2(10079));
		} else {
			sessionItem.setIcon(themeResourceManager.getDrawable2(10078));
		}
		this.invalidate();
	}

	public final void setToggleState(boolean enabled, boolean showForward) {
		toggleItem.setEnabled(enabled);
		if (!showForward) {
			// State 0 is used when showForward is false, and 1 when it is true.
			toggleItem.setState(0);
		} else {
			toggleItem.setState(1);
		}
	}

	public final void showBarButton() {
		if (null != this.showButton) {
			this.showButton.setVisibility(View.VISIBLE);
		}
	}// end showBarButton

	public final void setReloadState(boolean flag) {
		// True enables the toggle with a new icon and marks navigation as visible. The hide button
		// appears at once only if the toolbar is collapsed. False changes nothing when there is no
		// controller.
		if (true == flag) {
			this.toggleItem
					.setIcon(ThemeResourceManager
							.getInstance()
							.getDrawable2(10077));
			this.toggleItem.setEnabled(true);
			if (this.toolBar.getVisibility() != View.VISIBLE) {
				this.hideButton.setVisibility(View.VISIBLE);
			}
			navVisible = true;
		} else if (null != BrowserController.getInstance()) {
			BrowserController.getInstance().hideSearch();
			// The reload icon follows whether the search view is still visible after hideSearch.
			setReloadIcon(BrowserController.getInstance().isSearchVisible());
			this.hideButton.setVisibility(View.INVISIBLE);
			navVisible = false;
		}
	}// end setReloadState()

	public final void updateSessionItem() {
		WebWindowList wndlist = null;
		if (null != BrowserController.getInstance()) {
			wndlist = BrowserController.getInstance().getWindowList();
		}
		if (null == wndlist) {
			this.sessionItem.setNumber(1);
		} else {
			this.sessionItem.setNumber(wndlist.getCount());
		}
	}// end updateSessionItem

	public final void setTabItemEnabled(boolean flag) {
		if (flag) {
			this.tabItem.setEnabled(true);
		} else {
			this.tabItem.setEnabled(false);
		}
	}

	/**
	 * Either branch leaves the reload item enabled; the flag only chooses between two icons.
	 */
	public final void setReloadIcon(boolean kInited) {
		if (true == kInited) {
			this.reloadItem
					.setIcon(ThemeResourceManager
							.getInstance()
							.getDrawable2(10066));
			this.reloadItem.setEnabled(true);
		} else {
			this.reloadItem
					.setIcon(ThemeResourceManager
							.getInstance()
							.getDrawable2(10067));
			this.reloadItem.setEnabled(true);
		}
		this.invalidate();
	}// end setReloadIcon

	public final boolean isBarVisible() {
		return barVisible;
	}// end isBarVisible()
	
	public final UCCustomProgressBar getProgressBar() {
		return progressBar;
	}

	/** True while the bar is on screen (full-screen mode). */
	public final boolean isShowing() {
		// Differs from isBarVisible: it checks that this overlay is attached and visible, not that
		// the toolbar inside it is expanded.
		return getParent() != null && getVisibility() == View.VISIBLE;
	}

	public final void setProgressBarVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void setDownloadIcon(boolean hasTask) {
		if (hasTask) {
			downloadItem.setBadge(ThemeResourceManager.getInstance()
					.getDrawable2(10271));
		} else {
			downloadItem.setBadge(null);
		}
	}// end setDownloadIcon

	public final ViewWebSch getSearchView() {

		return this.webSearchView;
	}

	public final void showBar(boolean animate) {
		// Only a collapsed toolbar is expanded, so repeat calls neither re-post the height nor
		// restart animations.
		if (this.toolBar.getVisibility() != View.VISIBLE) {
			if (null != BrowserController.getInstance()) {
				// The posted height comes from the item-height dimension, not from a measured
				// layout, so it is known before the toolbar is drawn.
				int height = ThemeResourceManager.getInstance()
						.getDimensionPixelSize2(R.dimen.bar_icon_item_height);
				BrowserController.getInstance();
				BrowserController.postUiMessageSimple(StatKeys.MSG_FULLSCREEN_BAR_HEIGHT,
						Integer.valueOf(height));
			}

			if (animate) {
				this.toolBar.startAnimation(barShowAnimation);
			}

			this.toolBar.setVisibility(View.VISIBLE);
			// Expanding hides the handle and the hide button and shows the search view.
			this.barHandle.setVisibility(View.INVISIBLE);
			this.hideButton.setVisibility(View.INVISIBLE);
			this.webSearchView.setVisibility(View.VISIBLE);
			this.webSearchView.animateShow(animate ? searchShowAnimation : null);
			if (addressBarListener != null) {
				addressBarListener
						.startAnimation(animate ? searchShowAnimation : null);
			}

			this.barVisible = true;
		}
	}

	public final int getBarHeight() {
		// Reports 0 while the toolbar is collapsed. The height itself stays 0 until the toolbar
		// has been laid out.
		return this.toolBar.getVisibility() == View.VISIBLE ? this.toolBar
				.getHeight() : 0;
	}

	public final void hideBar(boolean animate) {
		if (this.toolBar.getVisibility() == View.VISIBLE) {

			if (null != BrowserController.getInstance()) {
				BrowserController.getInstance();
				// Posts 0 so listeners know the bar no longer takes space.
				BrowserController.postUiMessageSimple(StatKeys.MSG_FULLSCREEN_BAR_HEIGHT,
						Integer.valueOf(0));
			}

			if (animate) {
				this.toolBar.startAnimation(barHideAnimation);
				// The handle reuses the bar's show animation as it appears.
				this.barHandle.startAnimation(barShowAnimation);
			}
			this.toolBar.setVisibility(View.GONE);
			this.barHandle.setVisibility(View.VISIBLE);
			// The hide button returns only when setReloadState last marked navigation as visible.
			if (this.navVisible) {
				this.hideButton.setVisibility(View.VISIBLE);
			}
			this.webSearchView.animateHide(animate ? searchHideAnimation : null);
			if (addressBarListener != null) {
				addressBarListener.clearAnimation(searchHideAnimation);
			}
			this.barVisible = false;
		}
	}// end hideBar

	@Override
	public void onClick(View pView) {
		if (null != BrowserController.getInstance()) {
			BrowserController.getInstance();
			BrowserController.postUiMessageWithObject(StatKeys.MSG_FULLSCREEN_BAR_CLICK, 0, Boolean
					.valueOf(false));
		}
		switch (pView.getId()) {
		case R.id.show_fullbar:
			showBar(true);
			break;
		case R.id.hide_fullbar:
			if (null != BrowserController.getInstance()) {
				BrowserController.getInstance();
				// The hide button opens the menu through the controller rather than collapsing the
				// bar.
				BrowserController.sendUiMessage(StatKeys.MSG_MENU);
			}
			break;
		default:
			break;
		}
	}// end onClick()

	public void setAddressBarListener(AnimationHelper listener) {
		this.addressBarListener = listener;
	}

}// end class
