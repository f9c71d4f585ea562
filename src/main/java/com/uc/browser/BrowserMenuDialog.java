/*
 * Builds and drives a bottom-anchored browser menu dialog: a two-page grid of menu items inside a
 * tab widget, a three-button toolbar row, a control bar and a sliding page view. The views are
 * created once in onCreate, which the first Dialog show triggers. showWithOffset then refreshes
 * item and button states from app settings and the controller, slides the page view and control
 * bar in, and plays the show animation. Item taps arrive in onStateChanged, which mostly closes
 * the menu, messages BrowserController and records a stat. The flags canShow, dismissed and hidden
 * are shared with package-level helpers and listener objects that finish hiding, and layout-change
 * events re-apply grid dimensions to the pages kept in menuRows.
 */
package com.uc.browser;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uc.browser.facebook.notification.FacebookPushManager;
import com.uc.platform.PlatformPrefs;
import com.uc.widget.tabbar.TabWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.Event2;
import unnamed.EventCenter;
import unnamed.EventKind;
import unnamed.EventListener;
import unnamed.LanguageManager;
import unnamed.NaviManager;
import unnamed.Settings2;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StatsReporter;
import unnamed.TabManager2;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

/**
 * One instance acts as theme observer, menu item listener and event listener, so theme changes,
 * item taps and layout-change events all arrive here.
 */
public final class BrowserMenuDialog extends Dialog implements ThemeAware, ItemStateListener, EventListener {

	/**
	 * True while the menu is not on screen. showWithOffset returns early unless it is set and
	 * clears it at the end, closeMenu sets it again, and hide acts only while it is clear.
	 */
	boolean canShow;
	private RelativeLayout rootLayout;
	private FrameLayout contentFrame;
	private ControlBarLayout controlBar;
	MenuBarContainerLayout menuBarContainer;
	ViewWebSch pageView;
	private ImageView toggleButton;
	private LinearLayout menuContent;
	private LinearLayout toolbarRow;
	private ImageView divider1;
	private ImageView divider2;
	private ImageView leftButton;
	private ImageView centerButton;
	private ImageView rightButton;
	private ImageView divider3;
	private ImageView divider4;
	private TabWidget tabWidget;

	private boolean enableBackground;
	/**
	 * When false, showWithOffset skips the page view and control bar slides, and dismissIfDone
	 * dismisses as soon as dismissed is set.
	 */
	boolean slideEnabled;
	/**
	 * Offset stored by showWithOffset and reused when show() is called without one.
	 */
	private int pageOffset;

	/**
	 * ItemState arrays in page order. showWithOffset reads entries by fixed index, so the item
	 * order built in onCreate must match those indices.
	 */
	private List menuPages;
	/**
	 * Menu item views keyed by item id, filled by buildMenuPage so state refreshes can find the
	 * view that shows a given item.
	 */
	private ConcurrentHashMap menuItemViews;

	/**
	 * Set together with hidden by closeMenu, and set by markDismissed; cleared by each show. hide
	 * skips the hide animation when it is already set.
	 */
	boolean dismissed;
	boolean hidden;
	/**
	 * Guards the one-time view construction in onCreate.
	 */
	private boolean initialized;

	/**
	 * When set, the page view slides over the show animation's duration; when clear, -1 is passed
	 * in place of a duration.
	 */
	private boolean animateShow;
	/**
	 * Same choice as animateShow, but for the control bar's smooth scroll.
	 */
	private boolean animateControlBar;

	/**
	 * Played on the menu bar by hide, which attaches a new listener to it each time.
	 */
	private Animation hideAnimation;
	/**
	 * Played on the menu bar when showing; its duration also times the slides and the delayed
	 * hideRunnable.
	 */
	private Animation showAnimation;

	private ThemeResourceManager themeManager;

	/**
	 * Finishes a hide; hide either runs it at once or posts it on the page view for the show
	 * animation's duration, depending on animateShow.
	 */
	private Runnable hideRunnable;

	/**
	 * Starts in the can-show state with sliding and background enabled. The listeners and both
	 * animations are created here because onCreate wires them into the views.
	 */
	public BrowserMenuDialog(Context context) {
		super(context, R.style.BrowserMenuDialog);
		this.canShow = true;
		this.enableBackground = true;
		this.slideEnabled = true;
		this.pageOffset = 0;
		this.menuPages = new ArrayList();
		this.menuItemViews = new ConcurrentHashMap();
		this.initialized = false;
		this.hideRunnable = new HideViewRunnable(this);
		this.firstClickListener = new PromptClickListener(this);
		this.secondClickListener = new DownloadClickListener(this);
		this.thirdClickListener = new ToolClickListener(this);
		this.toggleClickListener = new TaskClickListener(this);
		new SimpleClickListener(this);
		this.hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.browser_menu_dialog_hide_animation);
		this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.browser_menu_dialog_show_animation);
		this.menuRows = new ArrayList();
	}

	/**
	 * Lays items out four per row in a vertical page, registers each view in menuItemViews and
	 * adds the page to menuRows; an empty array returns null and records nothing. Rows = (n - 1) /
	 * 4 + 1, so 8 items give 2 full rows, and 7 items give 2 rows whose last slot holds a
	 * placeholder view.
	 */
	private View buildMenuPage(ItemState[] menuItems) {
		int itemCount = menuItems.length;
		if (itemCount <= 0)
			return null;
		LinearLayout pageLayout = new LinearLayout(getContext());
		pageLayout.setOrientation(1);
		int rowCount = (itemCount - 1) / 4 + 1;
		int index = 0;
		int rowMarginTop = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_row_margin_top);
		int itemMarginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_item_margin_left);
		int rowHeight = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_row_height);
		for (int row = 0; row < rowCount; row++) {
			LinearLayout rowLayout = new LinearLayout(getContext());
			rowLayout.setOrientation(0);
			for (int i = 0; i < 4; i++) {
				// Inflated against rowLayout but not attached, so the layout params set below
				// decide its size and margins.
				MenuItemView menuItemView = (MenuItemView) LayoutInflater.from(getContext()).inflate(R.layout.browser_menu_dialog_menu_item_view,
						rowLayout, false);
				// Slots past the last item stay INVISIBLE (4) rather than GONE, so they still take
				// a weighted quarter of the row and the columns stay aligned.
				if (index >= itemCount) {
					menuItemView.setVisibility(4);
				} else {
					ItemState item = menuItems[index];
					menuItemView.setItem(item);
					menuItemView.setOnMenuItemViewListener(this);
					this.menuItemViews.put(item.getId(), menuItemView);
				}
				// Zero width with weight 1 splits the row into four equal columns. The first
				// column gets the left edge margin, the last gets item spacing plus the right edge
				// margin, and the middle two get only item spacing. onEvent repeats these rules,
				// so change both together.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, rowHeight);
				params.weight = 1.0F;
				if (i == 0) {
					params.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_left_margin);
				} else if (i == 3) {
					params.leftMargin = itemMarginLeft;
					params.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_right_margin);
				} else {
					params.leftMargin = itemMarginLeft;
				}
				rowLayout.addView(menuItemView, params);
				index++;
			}
			// Rows fill the page width and wrap their height; only the first row uses the row-top
			// margin, and the others use the general top margin.
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
			if (row == 0) {
				rowParams.topMargin = rowMarginTop;
			} else {
				rowParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_top_margin);
			}
			pageLayout.addView(rowLayout, rowParams);
		}
		// Kept so onEvent can re-apply dimensions after a layout change.
		this.menuRows.add(pageLayout);
		return pageLayout;
	}

	/**
	 * Page layouts built by buildMenuPage, in build order.
	 */
	private List menuRows;
	private View.OnClickListener firstClickListener;
	private View.OnClickListener secondClickListener;
	private View.OnClickListener thirdClickListener;
	private View.OnClickListener toggleClickListener;

	/**
	 * Package-level setter for the hidden flag; it always returns true.
	 */
	static boolean markHidden(BrowserMenuDialog dialog) {
		dialog.hidden = true;
		return true;
	}

	// Dismisses the dialog once the menu is both dismissed and hidden, or dismissed while sliding is off.
	static void dismissIfDone(BrowserMenuDialog dialog) {
		// With slideEnabled true and only dismissed set, nothing happens until hidden is also set.
		// With slideEnabled false, dismissed alone is enough.
		if (dialog.hidden && dialog.dismissed || dialog.dismissed && !dialog.slideEnabled) {
			dialog.menuBarContainer.setVisibility(4);
			dialog.dismiss();
		}
	}

	/**
	 * Applies the current theme's drawables and colors to the three toolbar buttons, the four
	 * dividers, the toolbar, menu bar and control bar backgrounds, and the toggle button. It runs
	 * after the views are built and on every theme change.
	 */
	private void updateTheme() {
		leftButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10410));
		leftButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10250));
		centerButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10410));
		centerButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10273));

		rightButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10410));
		rightButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10278));
		ThemeResourceManager.getInstance().getDrawable2(10410);

		//分割线。
		divider1.setBackgroundColor(ThemeResourceManager.getInstance().getColor(0x00000147));
		divider2.setBackgroundColor(ThemeResourceManager.getInstance().getColor(0x147));
		divider3.setBackgroundColor(ThemeResourceManager.getInstance().getColor(0x147));
		divider4.setBackgroundColor(ThemeResourceManager.getInstance().getColor(0x147));

		//底部容器背景。
		toolbarRow.setBackgroundColor(ThemeResourceManager.getInstance().getColor(0x00000141));
		menuBarContainer.setBackgroundColor(ThemeResourceManager.getInstance().getColor(0x00000142));
		controlBar.setBackgroundColor(ThemeResourceManager.getInstance().getColor(0x00000142));

		toggleButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10357));
		toggleButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10389));
	}

	/**
	 * Package-level setter for the dismissed flag; it always returns true.
	 */
	static boolean markDismissed(BrowserMenuDialog dialog) {
		dialog.dismissed = true;
		return true;
	}

	/**
	 * True only when a controller exists, the current view is neither full screen nor busy, and,
	 * after the controller refreshes its state, the window is not loading and the page can be
	 * shared. It drives the visibility of second-page index 2 and, on tap, the choice between
	 * sending PAGE_ACTION and showing a toast.
	 */
	private static boolean isPageActionAvailable() {
		boolean result = true;
		if (BrowserController.getInstance() != null) {
			boolean isUnavailable;
			if (!BrowserController.getInstance().isCurrentFullScreen()
					&& !BrowserController.getInstance().isCurrentBusy()) {
				BrowserController.getInstance();
				BrowserController.refreshCurrentState();
				isUnavailable = BrowserController.getInstance().isCurrentWindowLoading()
						|| !BrowserController.getInstance().isPageShareable();
			} else {
				isUnavailable = true;
			}
			if (isUnavailable)
				result = false;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Whether the right toolbar button is enabled.
	 */
	static boolean isForwardAvailable() {
		boolean result = true;
		if (BrowserController.getInstance() != null) {
			boolean isUnavailable = BrowserController.getInstance().isCurrentFullScreen()
					|| BrowserController.getInstance().isCurrentBusy()
					|| !BrowserController.getInstance().isPageShareable();
			if (isUnavailable)
				result = false;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Whether the center toolbar button is enabled.
	 */
	static boolean isStopAvailable() {
		boolean result = true;
		if (!BrowserController.getInstance().isCurrentFullScreen()
				&& !BrowserController.getInstance().isStopBlocked()) {
			BrowserController.getInstance();
			BrowserController.refreshCurrentState();
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public final void onThemeChanged() {
		updateTheme();
		if (tabWidget != null)
			tabWidget.refreshTheme();
	}

	/**
	 * Shows the menu unless it is already showing, and remembers offset for later show() calls.
	 * super.show() runs before the views are touched because the first show triggers onCreate,
	 * which creates them. The slides, toolbar and item states are refreshed next, and only at the
	 * end are the flags reset and the show animation started.
	 */
	public final void showWithOffset(int offset) {
		if (!canShow)
			return;
		this.pageOffset = offset;
		WindowManager wm = getWindow().getWindowManager();
		// Each show sizes the window to the display width and full height.
		int width = wm.getDefaultDisplay().getWidth();
		getWindow().setLayout(width, -1);
		// Returns without showing when the activity is finishing; canShow is still true, so a
		// later call can try again.
		if (ActivityBrowser.getInstance().isFinishing())
			return;
		super.show();
		if (this.slideEnabled) {
			this.pageView.setVisibility(0);
			ViewWebSch page = this.pageView;
			// First moves the page view by its bottom offset with duration -1. It then scrolls by
			// its content position, over the show animation's duration when animateShow is on.
			page.scrollBy(-page.getBottomOffset(), -1L);
			long duration = (this.animateShow) ? this.showAnimation.getDuration()
					: -1L;
			page.scrollBy(-page.getContentPosition(), duration);
			this.controlBar.setVisibility(0);
			// The control bar is reset to scroll 0, moved by the negated bar-offset dimension,
			// then smooth-scrolled back by the same amount. For example, a 48 px dimension gives
			// scrollBy(0, -48) followed by smoothScrollBy(48). The positive amount is posted to
			// the controller; hide posts 0.
			int barOffset = -getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_bar_offset);
			this.controlBar.scrollTo(0, 0);
			this.controlBar.scrollBy(0, barOffset);
			this.controlBar.smoothScrollBy(-barOffset,
					this.animateControlBar ? this.showAnimation.getDuration() : -1L);
			BrowserController.getInstance();
			BrowserController.postUiMessageSimple(StatKeys.CONTROL_BAR_OFFSET, Integer.valueOf(-barOffset));
		}
		if (this.toolbarRow != null) {
			// The toolbar row shows only with a controller, outside full screen, and when the page
			// can be saved; visibility is changed only when it differs.
			boolean toolbarVisible = BrowserController.getInstance() != null
					&& !BrowserController.getInstance().isCurrentFullScreen()
					&& BrowserController.getInstance().isPageSavable();
			if (!toolbarVisible) {
				if (this.toolbarRow.getVisibility() == 0) {
					this.toolbarRow.setVisibility(8);
				}
			} else {
				if (this.toolbarRow.getVisibility() != 0) {
					this.toolbarRow.setVisibility(0);
				}

				if (BrowserController.getInstance() != null && leftButton != null) {
					boolean state = BrowserController.getInstance().canDownloadCurrentPage();
					leftButton.setEnabled(state);
					leftButton.setImageDrawable(ThemeResourceManager.getInstance().getDrawable2(10250));
					// Enabled buttons draw at full alpha 255; disabled ones draw at 102, which is
					// 40% of 255. The same rule applies to all three buttons.
					if (state) {
						leftButton.setAlpha(255);
					} else {
						leftButton.setAlpha(102);
					}
				}

				if (BrowserController.getInstance() != null && centerButton != null) {
					boolean state = isStopAvailable();
					centerButton.setEnabled(state);
					if (state) {
						centerButton.setAlpha(255);
					} else {
						centerButton.setAlpha(102);
					}
				}

				if (rightButton != null) {
					boolean state = isForwardAvailable();
					rightButton.setEnabled(state);
					if (state) {
						rightButton.setAlpha(255);
					} else {
						rightButton.setAlpha(102);
					}
				}
			}
		}

		// Item states are refreshed only once pages and views exist. The first page must have
		// exactly 8 entries and the second exactly 7, matching the arrays built in onCreate. Each
		// changed item is passed back to its view through setItem so the view redraws.
		if (this.menuPages != null && !this.menuPages.isEmpty() && this.menuItemViews != null
				&& !this.menuItemViews.isEmpty()) {
			ItemState[] firstPage = (ItemState[]) this.menuPages.get(0);
			if (firstPage != null && firstPage.length == 8) {
				if (firstPage[0] != null) {
					// First-page index 0 is item 471; its locked state follows a settings flag.
					firstPage[0].setLocked(AppConfig.getSettings().isAttributeFlagTwo());
					MenuItemView itemView = (MenuItemView) this.menuItemViews.get(firstPage[0].getId());
					if (itemView != null) {
						itemView.setItem(firstPage[0]);
					}
				}
				if (firstPage[1] != null) {
					// Index 1 (item 526) switches icon id and paused state with a settings flag.
					if (AppConfig.getSettings().isItem526On()) {
						firstPage[1].setProgress(10263);
						firstPage[1].setPaused(true);
					} else {
						firstPage[1].setProgress(10262);
						firstPage[1].setPaused(false);
					}
					MenuItemView itemView = (MenuItemView) this.menuItemViews.get(firstPage[1].getId());
					if (itemView != null) {
						itemView.setItem(firstPage[1]);
					}
				}
				if (firstPage[2] != null) {
					// Index 2 (item 684): browser modes 0 and 1 each set an icon and paused state;
					// any other mode leaves the item as it was.
					int mode = AppConfig.getSettings().getBrowserMode();
					if (mode == 0) {
						firstPage[2].setProgress(10280);
						firstPage[2].setPaused(true);
					} else if (mode == 1) {
						firstPage[2].setProgress(10279);
						firstPage[2].setPaused(false);
					}
					MenuItemView itemView = (MenuItemView) this.menuItemViews.get(firstPage[2].getId());
					if (itemView != null) {
						itemView.setItem(firstPage[2]);
					}
				}
				if (firstPage[3] != null) {
					// Index 3 (item 393) follows the full-screen setting.
					if (AppConfig.getSettings().isFullScreen()) {
						firstPage[3].setProgress(10260);
						firstPage[3].setPaused(true);
					} else {
						firstPage[3].setProgress(10259);
						firstPage[3].setPaused(false);
					}
					MenuItemView itemView = (MenuItemView) this.menuItemViews.get(firstPage[3].getId());
					if (itemView != null) {
						itemView.setItem(firstPage[3]);
					}
				}

				ItemState[] secondPage = (ItemState[]) this.menuPages.get(1);
				if (secondPage != null && secondPage.length == 7) {
					if (secondPage[0] != null) {
						// Second-page index 0 is item 477; it is locked while a new feedback reply
						// exists.
						secondPage[0].setLocked(PlatformPrefs.hasNewFeedbackReply());
						MenuItemView itemView = (MenuItemView) this.menuItemViews.get(secondPage[0].getId());
						if (itemView != null) {
							itemView.setItem(secondPage[0]);
						}
					}
					if (secondPage[3] != null) {
						// Index 3 (item 510) follows the night filter state.
						if (ThemeResourceManager.isNightFilterOn()) {
							secondPage[3].setProgress(10269);
							secondPage[3].setPaused(true);
						} else {
							secondPage[3].setProgress(10268);
							secondPage[3].setPaused(false);
						}
						MenuItemView itemView = (MenuItemView) this.menuItemViews.get(secondPage[3].getId());
						if (itemView != null) {
							itemView.setItem(secondPage[3]);
						}
					}
					if (secondPage[2] != null) {
						// Index 2 (item 658) is visible only when isPageActionAvailable returns
						// true.
						secondPage[2].setVisible(isPageActionAvailable());
						MenuItemView itemView = (MenuItemView) this.menuItemViews.get(secondPage[2].getId());
						if (itemView != null) {
							itemView.setItem(secondPage[2]);
						}
					}
					if (secondPage[6] != null) {
						// Index 6 (item 464) is selected according to the push manager's
						// availability. Selected items become VISIBLE; unselected ones have any
						// running animation cleared and become INVISIBLE, keeping their grid slot.
						boolean pushAvailable = FacebookPushManager.getInstance().isFacebookPushAvailable();
						secondPage[6].setSelected(pushAvailable);
						MenuItemView itemView = (MenuItemView) this.menuItemViews.get(secondPage[6].getId());
						if (secondPage[6].isSelected()) {
							if (itemView.getVisibility() != 0)
								itemView.setVisibility(0);
						} else {
							if (itemView.getAnimation() != null) {
								itemView.clearAnimation();
							}

							if (itemView.getVisibility() == 0) {
								itemView.setVisibility(4);
							}
						}
					}
				}
			}
		}
		// The menu bar is shown on the first tab without animation. canShow is cleared and both
		// flags are reset, so hide and dismissIfDone apply to this showing.
		this.menuBarContainer.setVisibility(0);
		this.tabWidget.setCurrentTab(0, false);
		this.canShow = false;
		this.dismissed = false;
		this.hidden = false;
		this.menuBarContainer.startAnimation(this.showAnimation);

		this.menuBarContainer.postInvalidate();
		// onMenuShown pairs with the onMenuHidden calls in closeMenu and hide.
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance().onMenuShown();
		}
	}

	@Override
	public final void onStateChanged(ItemState item) {
		if (item == null)
			return;
		switch (item.getId()) {
			case 471: {
				closeMenu();
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.OPEN_MY_VIDEO);
				}
				StatsReporter.reportMyVideo("_v1");
			}
			break;
			case 462: {
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.OPEN_DOWNLOADS);
				}

				closeMenu();
				StatLogger.recordStat("ms11");
				StatsReporter.reportDownloadUserOp("dl_144");
			}
			break;
			case 405: {
				closeMenu();

				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.MENU_ITEM_405);
				}

				StatLogger.recordStat("ms25");
			}
			break;
			case 683: {
				closeMenu();
				StatLogger.recordStat("ms31");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.MENU_ITEM_683);
				}
			}
			break;
			case 481: {
				StatLogger.recordStat("ms20");
				closeMenu();

				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					// Posts OPEN_URL with the internal page address shown.
					BrowserController.postUiMessageSimple(StatKeys.OPEN_URL,
							(Object) "ext:trafficstatpage");
				}
			}
			break;
			case 684: {
				closeMenu();
				StatLogger.recordStat("ms32");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.MENU_ITEM_684);
				}
			}
			break;
			case 510: {
				closeMenu();
				Settings2 settings = AppConfig.getSettings();

				StatLogger.recordStat("ms09");

				// When night mode is off, this counts the open and asks the controller to turn
				// night mode on. When it is on, this switches straight back to theme 0 and
				// notifies the controller. Both paths mark navigation dirty.
				if (!settings.isNightMode()) {
					if (BrowserController.getInstance() != null) {
						PlatformPrefs.incrementOpenNightCount();
						BrowserController.getInstance();
						BrowserController.sendUiMessage(StatKeys.OPEN_NIGHT_MODE);
					}
				} else {
					//关闭夜间模式。
					ThemeResourceManager.getInstance().switchTheme(0);
					if (BrowserController.getInstance() != null) {
						BrowserController.getInstance().onNightModeClosed();
						BrowserController.getInstance()
								.refreshOrientation(0);
					}
				}

				NaviManager.getInstance().markDirty();
			}
			break;
			case 658: {
				closeMenu();
				if (BrowserController.getInstance() != null) {
					// With a controller, a tap sends PAGE_ACTION when the action is available and
					// otherwise shows a short toast; duration 0 is Toast.LENGTH_SHORT.
					if (isPageActionAvailable()) {
						BrowserController.getInstance();
						BrowserController.sendUiMessage(StatKeys.PAGE_ACTION);
					} else {
						String message = ThemeResourceManager.getInstance().getString(499);
						Toast.makeText(getContext(), message, 0).show();
					}
				}
				StatLogger.recordStat("ms23");
			}
			break;
			case 473: {
				closeMenu();
				Settings2 settings = AppConfig.getSettings();
				// Saves the current image quality as the backup, sets quality 0, applies the
				// settings, and later saves them. The toast formats string 717 with entry 0 of
				// string array 22.
				settings.setImageQualityBak(AppConfig.getSettings().getImageQuality());
				settings.setImageQuality(0);
				AppConfig.getInstance().applySettings();

				String format = ThemeResourceManager.getInstance().getString(717);
				Toast.makeText(getContext(),
						String.format(format, ThemeResourceManager.getInstance().getStringArray(22)[0]), 0).show();

				StatLogger.recordStat("ms16");
				AppConfig.getInstance().save();
			}
			break;
			case 472: {
				closeMenu();
				// Restores the backed-up quality, using 2 when the backup is 0, and writes it to
				// both quality and backup. The toast names entry quality - 1, so a restored
				// quality of 2 shows qualityNames[1].
				int quality = AppConfig.getSettings().getImageQualityBak();
				if (quality == 0) {
					quality = 2;
				}
				AppConfig.getSettings().setImageQuality(quality);
				AppConfig.getSettings().setImageQualityBak(quality);
				AppConfig.getInstance().applySettings();

				String format = ThemeResourceManager.getInstance().getString(717);
				Context context = getContext();
				Object[] formatArgs = new Object[1];
				String[] qualityNames = ThemeResourceManager.getInstance().getStringArray(22);
				formatArgs[0] = qualityNames[quality - 1];

				Toast.makeText(context, String.format(format, formatArgs), 0).show();
				StatLogger.record(0, StatLogger.imageQuality);
				AppConfig.getInstance().save();
			}
			break;
			case 464: {
				closeMenu();
				StatLogger.recordStat("ms33");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.MENU_ITEM_464);
				}
			}
			break;
			case 476: {
				closeMenu();
				StatLogger.recordStat("ms13");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance()
							.showExitConfirm();
				}
			}
			break;
			case 479: {
				closeMenu();
				if (BrowserController.getInstance() != null) {
					// Resets the controller's back-press count before opening settings.
					BrowserController.getInstance().backPressCount = 0;

					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.MSG_SETTINGS_OPEN);
				}
				StatLogger.recordStat("ms14");
			}
			break;
			case 477: {
				closeMenu();
				// English users get the feedback screen, with an extra stat when a reply is
				// waiting. Others have the feedback status set and both timestamps given the same
				// current time, and are sent to the stats URL only when it is non-null and
				// non-empty.
				if (LanguageManager.isEnglish()) {
					if (PlatformPrefs.hasNewFeedbackReply()) {
						StatsReporter.reportFeedbackCount("_fclikr");
					}
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.OPEN_FEEDBACK);
				} else {
					long time = System.currentTimeMillis();

					PlatformPrefs.setFeedbackStatus();
					PlatformPrefs.setFeedbackTime(time);
					PlatformPrefs.setFeedbackRequestTime(time);

					TabManager2.getInstance();
					String statsUrl = TabManager2.buildStatsUrl();
					StatLogger.recordStat("ms19");

					if ((statsUrl != null) && (!"".equals(statsUrl))) {
						BrowserController.getInstance();
						BrowserController.postUiMessage(StatKeys.OPEN_URL, 0,
								0, statsUrl);
					}
				}
			}
			break;
			case 393: {
				closeMenu();
				if (BrowserController.getInstance() != null) {
					// Posts the opposite of the current full-screen setting: 1 when not in full
					// screen, 0 when in full screen.
					int fullScreenValue = !AppConfig.getSettings().isFullScreen() ? 1 : 0;
					BrowserController.getInstance();
					BrowserController.postUiMessageSimple(StatKeys.FULLSCREEN_CHANGED, Integer.valueOf(fullScreenValue));
				}
				StatLogger.recordStat("ms12");
			}
			break;
			case 467: {
				closeMenu();
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.MENU_ITEM_467);
				}
				StatLogger.recordStat("ms07");
			}
			break;
			case 458: {
				closeMenu();
				// Goes through AppContext.dispatcher instead of the controller.
				CommandDispatcher dispatcher = AppContext.dispatcher;
				dispatcher.post(StatKeys.MENU_ITEM_458);

				StatLogger.recordStat("ms22");
			}
			break;
			case 480: {
				closeMenu();
				// closeMenu has just reset canShow, so this reopens the menu at once and stores
				// 480 as the offset that later show() calls reuse.
				showWithOffset(480);
				StatLogger.recordStat("ms24");
			}
			break;
			case 526: {
				closeMenu();
				StatLogger.recordStat("ms30");
				if (BrowserController.getInstance() != null) {
					BrowserController.getInstance();
					BrowserController.sendUiMessage(StatKeys.MENU_ITEM_526);
				}
			}
			break;
			default:
				break;
		}
	}

	@Override
	public final void onEvent(Event2 event) {
		if (event.type == EventKind.LAYOUT_CHANGED && event.payload != null) {
			int rowMarginTop = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_row_margin_top);
			int itemMarginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_item_margin_left);
			int itemHeight = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_row_height);
			int pageCount = this.menuRows.size();
			for (int page = 0; page < pageCount; page++) {
				LinearLayout pageLayout = (LinearLayout) this.menuRows.get(page);
				int rowCount = pageLayout.getChildCount();
				for (int row = 0; row < rowCount; row++) {
					LinearLayout rowLayout = (LinearLayout) pageLayout.getChildAt(row);
					int itemCount = rowLayout.getChildCount();
					for (int i = 0; i < itemCount; i++) {
						View itemView = rowLayout.getChildAt(i);
						LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
						itemParams.height = itemHeight;
						if (i == 0) {
							itemParams.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_left_margin);
						} else if (i == 3) {
							itemParams.leftMargin = itemMarginLeft;
							itemParams.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_right_margin);
						} else {
							itemParams.leftMargin = itemMarginLeft;
						}
						itemView.setLayoutParams(itemParams);
					}
					LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
					if (row == 0) {
						rowParams.topMargin = rowMarginTop;
					} else {
						rowParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.browser_menu_dialog_top_margin);
					}
					rowLayout.setLayoutParams(rowParams);
				}
			}
		}
	}

	/**
	 * Stored so onCreate can pass it to the page view, and forwarded at once if the view already
	 * exists.
	 */
	public final void setEnableBackground(boolean flag) {
		enableBackground = flag;
		if (pageView != null) {
			pageView.setEnableBackground(flag);
		}
	}

	/**
	 * Takes effect on the next showWithOffset and in dismissIfDone.
	 */
	public final void setSlideEnabled(boolean b) {
		slideEnabled = b;
	}

	/**
	 * Returns canShow, which is true whenever the menu is not showing.
	 */
	public final boolean isHidden() {
		return canShow;
	}

	/**
	 * Closes at once without slides. It marks the dialog showable again, hides the window, removes
	 * the page view from layout, sets both hidden and dismissed, and tells the controller.
	 */
	public final void closeMenu() {
		canShow = true;
		// super.hide bypasses this class's animated hide override.
		super.hide();
		if (pageView != null) {
			pageView.setVisibility(View.GONE);
		}
		hidden = true;
		dismissed = true;
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance().onMenuHidden();
		}
	}

	public final void setAnimateShow(boolean show) {
		animateShow = show;
	}

	/**
	 * Returns the height the page view reports, or 0 before onCreate has created it; it does not
	 * return the stored pageOffset.
	 */
	public final int getPageOffset() {
		return (pageView != null) ? pageView.getViewHeight() : 0;
	}

	public final void setAnimateControlBar(boolean control) {
		animateControlBar = control;
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& BrowserController.getInstance() != null) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.TOGGLE_MENU);
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				// The menu key is handled on key up.
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH
					&& BrowserController.getInstance() != null) {
				BrowserController.getInstance();
				BrowserController.sendUiMessage(StatKeys.SEARCH_KEY);

			}
		} else if (BrowserController.getInstance() != null
				&& keyEvent.getAction() == KeyEvent.ACTION_UP
				&& keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			BrowserController.getInstance();
			BrowserController.sendUiMessage(StatKeys.TOGGLE_MENU);
		}

		return true;
	}

	public final boolean isSlideEnabled() {
		return slideEnabled;
	}

	@Override
	public final void hide() {
		if (!canShow) {
			if (!canShow) {
				this.pageView.scrollBy(-this.pageView.getHeight(),
						this.animateShow ? this.showAnimation.getDuration() : -1L);
				if (this.animateShow) {
					// Removing pending callbacks first keeps at most one delayed hideRunnable
					// queued when hide is called again during the animation.
					this.pageView.removeCallbacks(this.hideRunnable);
					this.pageView.postDelayed(this.hideRunnable, this.showAnimation.getDuration());
				} else {
					this.hideRunnable.run();
				}

				int barOffset = -this.controlBar.getHeight();
				this.controlBar.smoothScrollBy(barOffset,
						this.animateControlBar ? this.showAnimation.getDuration() : -1L);
				BrowserController.getInstance();
				BrowserController.postUiMessageSimple(StatKeys.CONTROL_BAR_OFFSET, Integer.valueOf(0));
				if (!this.dismissed) {
					this.hideAnimation.setAnimationListener(new ViewAnimationListener(this));
					this.menuBarContainer.startAnimation(this.hideAnimation);
				}
			}
			if (BrowserController.getInstance() != null) {

				BrowserController.getInstance().onMenuHidden();
			}
		}
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		EventCenter.getInstance();
		EventCenter.addListener(this, EventKind.LAYOUT_CHANGED);

		if (!this.initialized) {
			this.initialized = true;
			this.themeManager = ThemeResourceManager.getInstance();
			this.themeManager.addObserver(this);

			LayoutInflater inflater = LayoutInflater.from(super.getContext());
			this.rootLayout = ((RelativeLayout) inflater.inflate(R.layout.browser_menu_dialog_root_layout, null));

			this.contentFrame = ((FrameLayout) this.rootLayout.findViewById(R.id.pageview_container));

			FrameLayout frame = this.contentFrame;
			ThemeResourceManager.getInstance();
			frame.setBackgroundColor(ThemeResourceManager.getColor(74));
			this.controlBar = ((ControlBarLayout) this.rootLayout.findViewById(R.id.control_bar));

			this.controlBar.setOnClickListener(new NoopClickListener());
			this.toggleButton = ((ImageView) this.controlBar.findViewById(R.id.toggle_button));

			this.toggleButton.setOnClickListener(this.toggleClickListener);
			this.menuContent = ((LinearLayout) inflater.inflate(R.layout.browser_menu_dialog_menu_content, null));

			this.toolbarRow = ((LinearLayout) this.menuContent.findViewById(R.id.toolbar_row));

			this.divider1 = ((ImageView) this.menuContent.findViewById(R.id.divider_1));

			this.divider2 = ((ImageView) this.menuContent.findViewById(R.id.divider_2));

			this.menuBarContainer = ((MenuBarContainerLayout) this.rootLayout.findViewById(R.id.menu_bar_container));

			this.menuBarContainer.addView(this.menuContent, new LinearLayout.LayoutParams(-1, -2));
			this.divider3 = ((ImageView) this.menuContent.findViewById(R.id.divider_3));

			this.divider4 = ((ImageView) this.menuContent.findViewById(R.id.divider_4));

			this.leftButton = ((ImageView) this.menuContent.findViewById(R.id.left_button));
			this.leftButton.setOnClickListener(this.firstClickListener);

			this.centerButton = ((ImageView) this.menuContent.findViewById(R.id.center_button));

			this.centerButton.setOnClickListener(this.secondClickListener);

			this.rightButton = ((ImageView) this.menuContent.findViewById(R.id.right_button));

			this.rightButton.setOnClickListener(this.thirdClickListener);

			this.tabWidget = ((TabWidget) this.menuContent.findViewById(R.id.menu_tab_widget));

			this.tabWidget.setOnTabSlideDestinationListener(new TabBarCallback());

			// Tab bar hidden with GONE (8); bottom cursor shown with VISIBLE (0).
			this.tabWidget.setTabbarVisible(8);
			this.tabWidget.setBottomCursorVisibility(0);

			// Array order fixes the indices showWithOffset uses: 0 is 471, 1 is 526, 2 is 684 and
			// 3 is 393.
			ItemState[] firstPageItems = { new ItemState(471, 471, 10267),
					new ItemState(526, 526, 10263),
					new ItemState(684, 684, 10280),
					new ItemState(393, 465, 10259),
					new ItemState(467, 467, 10252),
					new ItemState(405, 405, 10261),
					new ItemState(462, 462, 10256),
					new ItemState(476, 476, 10257)};

			this.menuPages.add(firstPageItems);

			View firstPageView = buildMenuPage(firstPageItems);
			this.tabWidget.addTab(firstPageView, "firstPage");

			// Second-page order likewise: 0 is 477, 2 is 658, 3 is 510 and 6 is 464.
			ItemState[] secondPageItems = new ItemState[7];
			secondPageItems[0] = new ItemState(477, 477, 10144);
			secondPageItems[1] = new ItemState(481, 481, 10253);
			secondPageItems[2] = new ItemState(658, 658, 10274);
			secondPageItems[3] = new ItemState(510, 510, 10269);
			secondPageItems[4] = new ItemState(479, 479, 10277);
			secondPageItems[5] = new ItemState(683, 683, 10270);
			secondPageItems[6] = new ItemState(464, 464, 10258);

			this.menuPages.add(secondPageItems);
			View secondPageView = buildMenuPage(secondPageItems);
			this.tabWidget.addTab(secondPageView, "secondPage");
			updateTheme();
		}

		// Flag 32 is FLAG_NOT_TOUCH_MODAL, so touches outside the window go to the windows behind
		// it; gravity 80 is BOTTOM.
		getWindow().addFlags(32);
		getWindow().setLayout(-1, -1);
		getWindow().setGravity(80);
		setContentView(this.rootLayout);
		this.pageView = ((ViewWebSch) this.rootLayout.findViewById(R.id.menu_page));
		this.pageView.setEnableBackground(this.enableBackground);
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance().bindSearchBar(this.pageView);
		}
		// Starts the page view shifted by minus its layout height and GONE; showWithOffset makes
		// it visible and scrolls it in.
		this.pageView.setContentPosition(0, -this.pageView.getLayoutParams().height);
		this.pageView.setVisibility(View.GONE);

		// The show animation's listener is attached here, once the views it refers to exist.
		this.showAnimation.setAnimationListener(new PanelAnimationListener(this));
		WindowManager wm = getWindow().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();

		// Final size is the display width by full height, replacing the match-parent width set
		// earlier.
		getWindow().setLayout(width, -1);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == 82) {
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		if (BrowserController.getInstance() != null) {
			BrowserController controller = BrowserController.getInstance();
			controller.dispatchMotion(e);
		}
		int action = e.getAction();
		if (action == 1) {
			hide();
		}
		return true;
	}

	@Override
	public final void show() {
		try {
			showWithOffset(this.pageOffset);
		} catch (Exception ignored) {
		}
	}
}
