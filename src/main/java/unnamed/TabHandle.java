/*
 * Operates on one browser window identified by an integer id, which is the handle's only state.
 * Each method either forwards the id to the TabManager2 singleton, or finds the window's
 * PageElement in that singleton's windows map and reads or acts on the element's current WebPage.
 * Nothing is cached, so a handle whose window has left the map gets defaults such as false, 0, -1
 * or null from the lookup methods. Some lookups guard against a null windows map and some do not.
 * The window() and page() helpers do guard, and the methods below them use these helpers.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.uc.browser.UrlLink;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public final class TabHandle {
	private int id;

	public TabHandle(int id) {
		this.id = 0;
		this.id = id;
	}

	public final int getId() {
		return this.id;
	}

	public final short getState() {
		return TabManager2.getInstance().getWindowPriority(this.id);
	}

	public final int getLevel() {
		return TabManager2.getInstance().getScrollRemaining(this.id);
	}

	public final int getCounter() {
		return TabManager2.getInstance().getWindowState(this.id);
	}

	/**
	 * True only for a current page whose link URL is non-null and accepted by
	 * UrlLink.isResourceLink. Requires a non-null windows map.
	 */
	public final boolean isHostLink() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		// Windows are keyed by the id as a decimal string, so window 7 is found under "7".
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab == null || tab.currentTab() == null) {
			return false;
		}
		String linkUrl = tab.currentTab().getLinkUrl();
		return (linkUrl != null && UrlLink.isResourceLink(linkUrl));
	}

	/**
	 * Three outcomes: -1 with no window; 0 with no current page, or a page whose rootPage is null;
	 * 1 when rootPage is set.
	 */
	public final byte getAvailability() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab == null) {
			return -1;
		}
		WebPage webPage = tab.currentTab();
		if (webPage == null) {
			return 0;
		}
		return (webPage.rootPage != null ? (byte) 1 : 0);
	}

	/**
	 * Null when either the window or its current page is missing. Requires a non-null windows map.
	 */
	public final String getLinkText() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab == null || tab.currentTab() == null) {
			return null;
		}
		return tab.currentTab().getLinkText();
	}

	public final void setMode(int mode) {
		TabManager2.getInstance().setWindowBookmarkState(mode, this.id);
	}

	public final boolean save(File file, byte format) {
		return TabManager2.getInstance().saveWindowImage(this.id, file, format);
	}

	/**
	 * Acts only when the current page's currentIndex is -1 and the page is not animating, and
	 * compares scrollX with half of BrowserController.viewHeight. With viewHeight 800, a scrollX
	 * of 300 sends key code 2, 500 sends 5, and exactly 400 sends nothing. Any Throwable from the
	 * lookup or the key handling is swallowed.
	 */
	public final void onScrollChanged(int scrollX) {
		try {
			TabManager2 manager = TabManager2.getInstance();
			int windowId = this.id;
			if (manager.windows != null) {
				PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
				if (tab != null) {
					WebPage webPage = tab.currentTab();
					if (webPage != null && -1 == webPage.currentIndex && !webPage.isAnimating()) {
						if (scrollX < BrowserController.viewHeight / 2) {
							int[] point = new int[1];
							point[0] = 0;
							tab.handleKeyCode(2, point);
						} else if (scrollX > BrowserController.viewHeight / 2) {
							int[] point = new int[1];
							point[0] = 0;
							tab.handleKeyCode(5, point);
						}
					}
				}
			}
		} catch (Throwable th) {
		}
	}

	public final void activate() {
		TabManager2.getInstance().handleDownloadTab(this.id);
	}

	public final void pause() {
		TabManager2.getInstance().selectWindow(this.id);
	}

	public final void setPriority(int priority) {
		TabManager2.getInstance().setWindowType(this.id, priority);
	}

	public final void stopLoading() {
		TabManager2.getInstance().stopWindow(this.id);
	}

	public final boolean isSelected() {
		return TabManager2.getInstance().isWindowReady(this.id);
	}

	/**
	 * Reads flag bit 16 of the current page; false when the map, the window or the page is
	 * missing.
	 */
	public final boolean isPinned() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		boolean result = false;
		if (manager.windows != null) {
			PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			if (tab != null) {
				WebPage webPage = tab.currentTab();
				if (webPage == null) {
					return false;
				}
				return webPage.hasFlagBit(16);
			}
		}
		return result;
	}

	/**
	 * True only when a current page exists, it is not ext:trafficstatpage, the tab is scrolling on
	 * neither axis, and its pastSlop flag is clear.
	 */
	public final boolean hasHitResult() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = null;
		if (manager.windows != null) {
			tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		}
		if (tab != null) {
			WebPage webPage = tab.currentTab();
			if (webPage == null) {
				return false;
			}
			if ("ext:trafficstatpage".equals(webPage.url)) {
				return false;
			}
			if (tab.scrollingY || tab.scrollingX) {
				return false;
			}
			return !tab.pastSlop;
		}
		return false;
	}

	/**
	 * Returns the current page's checkAuth(). Requires a non-null windows map.
	 */
	public final boolean isLoading() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		boolean result = false;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab != null) {
			WebPage webPage = tab.currentTab();
			if (webPage == null) {
				return false;
			}
			return webPage.checkAuth();
		}
		return result;
	}

	public final void reset() {
		TabManager2.getInstance().refreshWindowLayout(this.id);
	}

	/**
	 * This is a prefix test, so ext:lp:lp_help also counts here, just as it does for isSystemPage
	 * and isHelpPage.
	 */
	public final boolean isAssetPage() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		boolean result = false;
		if (manager.windows != null) {
			PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			if (tab != null) {
				WebPage webPage = tab.currentTab();
				if (webPage == null) {
					return false;
				}
				return webPage.url != null && webPage.url.startsWith("ext:lp:");
			}
		}
		return result;
	}

	/**
	 * Null with no window, and an empty list for a window without listed pages. Otherwise it
	 * holds, in tabs order, the hashCode of each non-null page, skipping ext:waiting placeholders.
	 * getCurrentIndex returns the same hashCode for the current page, so the two results can be
	 * matched.
	 */
	public final ArrayList getHistoryIds() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		ArrayList list;
		if (tab == null) {
			list = null;
		} else {
			list = new ArrayList<>();
			for (int i = 0; i < tab.tabs.size(); i++) {
				WebPage webPage = (WebPage) tab.tabs.elementAt(i);
				if (webPage != null && !"ext:waiting".equals(webPage.url)) {
					list.add(Integer.valueOf(webPage.hashCode()));
				}
			}
		}
		return list;
	}

	/**
	 * Returns the current page's kind. The value 0 also stands for a missing map, window or page,
	 * so it cannot tell those apart from a page of kind 0.
	 */
	public final byte getLoadState() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = null;
		if (manager.windows != null) {
			tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		}
		if (tab == null) {
			return 0;
		}
		WebPage webPage = tab.currentTab();
		if (webPage == null) {
			return 0;
		}
		return webPage.kind;
	}

	/**
	 * Pages that are neither isTypeTwoSubThree nor isTopLevel are shareable outright. The rest are
	 * judged by StringUtils.isShareableUrl on their link URL.
	 */
	public final boolean canShare() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab == null) {
			return false;
		}
		WebPage webPage = tab.currentTab();
		if (webPage == null) {
			return false;
		}
		if (!webPage.isTypeTwoSubThree() && !webPage.isTopLevel()) {
			return true;
		}
		return StringUtils.isShareableUrl(webPage.getLinkUrl());
	}

	/**
	 * Steps the tab by -1 and then signals its pageView with onToggle(true). It is guarded against
	 * a null map and any Throwable, unlike goForward, which lets exceptions through.
	 */
	public final void goBack() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		try {
			PageElement tab = null;
			if (manager.windows != null) {
				tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			}
			if (tab == null) {
				return;
			}
			tab.switchTab((byte) -1);
			if (tab.pageView != null) {
				tab.pageView.onToggle(true);
			}
		} catch (Throwable th) {
		}
	}

	public final void goForward() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab == null) {
			return;
		}
		tab.switchTab((byte) 1);
		if (tab.pageView != null) {
			tab.pageView.onToggle(true);
		}
	}

	public final void draw(Painter paint, int offsetX, int offsetY) {
		TabManager2.getInstance().renderWindow(paint, this.id, offsetX, offsetY);
	}

	/**
	 * Answers with the tab's own canGoBack(); false without a window.
	 */
	public final boolean hasContent() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		boolean result = false;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab != null) {
			return tab.canGoBack();
		}
		return result;
	}

	public final void addItems(int direction, Vector items, boolean clicked) {
		TabManager2.getInstance().selectItems(direction, items, this.id, clicked);
	}

	/**
	 * True for flag bit 15, or for a URL exactly equal to ext:lp:lp_help; isHelpPage instead
	 * matches that help URL as a prefix.
	 */
	public final boolean isSystemPage() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		if (manager.windows != null) {
			PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			if (tab != null) {
				WebPage webPage = tab.currentTab();
				if (webPage != null) {
					if (webPage.hasFlagBit(15) || "ext:lp:lp_help".equals(webPage.url)) {
						return true;
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Once the window exists, every action returns true, including unknown ones. Cancel resets
	 * PageElement's statics, not this tab. Returns false when windows is null, the window is
	 * missing, or anything throws.
	 */
	public final boolean onTouch(MotionEvent evt) {
		try {
			TabManager2 manager = TabManager2.getInstance();
			int action = evt.getAction();
			// The cast truncates the float coordinates toward zero, so 10.7 becomes 10.
			int eventX = (int) evt.getX();
			int eventY = (int) evt.getY();
			int windowId = this.id;
			if (manager.windows != null) {
				PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
				if (tab == null) {
					return false;
				}
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						tab.onTouchDown(eventX, eventY);
						return true;
					case MotionEvent.ACTION_UP:
						tab.onTouchUp(eventX, eventY);
						return true;
					case MotionEvent.ACTION_MOVE:
						tab.onMove(eventX, eventY);
						return true;
					case MotionEvent.ACTION_CANCEL:
						PageElement.initStatics();
						return true;
					default:
						return true;
				}
			}
		} catch (Throwable th) {
		}
		return false;
	}

	public final boolean isInFront() {
		return TabManager2.getInstance().isWindowEmpty(this.id);
	}

	/**
	 * After each touch event was handled: refreshes the window. The dragging flag lasts from the
	 * press to the lift (PageElement.onTouchDown, onTouchUp), so moves between them drag.
	 */
	public final void onTouchHandled() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		if (manager.windows != null) {
			PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			if (tab != null) {
				TabManager2.refreshWindow(tab);
			}
		}
	}

	public final int getScrollY() {
		return TabManager2.getInstance().getWindowScrollY(this.id);
	}

	public final boolean isReady() {
		return TabManager2.getInstance().canGoBack(this.id);
	}

	/**
	 * An isBottom of 0 passes (0, 0) to scrollRelative. Any other value passes pageHeight -
	 * viewHeight + scrollX as the second argument, for example 3000 - 800 + 0 = 2200. Exceptions
	 * are swallowed; Errors are not.
	 */
	public final void scrollToEdge(int isBottom) {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		try {
			if (manager.windows != null) {
				PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
				if (tab != null) {
					WebPage webPage = tab.currentTab();
					if (webPage != null) {
						if (isBottom == 0) {
							webPage.scrollRelative(0, 0);
							return;
						}
						webPage.scrollRelative(0, (webPage.pageHeight - webPage.viewHeight) + webPage.scrollX);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	public final boolean isFinished() {
		return TabManager2.getInstance().isWindowLoaded(this.id);
	}

	/**
	 * Returns the current page's picture bitmap, or null when any link from the map down to the
	 * picture is missing.
	 */
	public final Bitmap getThumbnail() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		if (manager.windows != null) {
			PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			if (tab != null) {
				WebPage webPage = tab.currentTab();
				if (webPage == null) {
					return null;
				}
				return webPage.picture != null ? webPage.picture.bitmap : null;
			}
		}
		return null;
	}

	public final void close() {
		TabManager2.getInstance().handleDownload(this.id);
	}

	/**
	 * True when scrollY + apply lies between 0 and pageHeight - viewHeight inclusive. With scrollY
	 * 100, pageHeight 3000 and viewHeight 800, an apply of -100 or 2100 passes, while -101 or 2101
	 * fails. A page shorter than its view makes every value fail.
	 */
	public final boolean canScrollTo(int apply) {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		boolean result = false;
		if (manager.windows != null) {
			PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			if (tab != null) {
				WebPage webPage = tab.currentTab();
				if (webPage == null) {
					return false;
				}
				return webPage.scrollY + apply >= 0 && webPage.scrollY + apply <= webPage.pageHeight - webPage.viewHeight;
			}
		}
		return result;
	}

	/**
	 * Returns the current page's url field; startDownload and isSecure build on it.
	 */
	public final String getReferrer() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = null;
		if (manager.windows != null) {
			tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		}
		if (tab == null) {
			return null;
		}
		WebPage webPage = tab.currentTab();
		if (webPage == null) {
			return null;
		}
		return webPage.url;
	}

	/**
	 * Returns the current page's link URL. Requires a non-null windows map.
	 */
	public final String getOriginalUrl() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab == null) {
			return null;
		}
		WebPage webPage = tab.currentTab();
		if (webPage == null) {
			return null;
		}
		return webPage.getLinkUrl();
	}

	public final int getScrollX() {
		return TabManager2.getInstance().getWindowScrollX(this.id);
	}

	/** True when the view's orientation differs from the page's, which is then laid out again. */
	public final boolean isMatch(int type) {
		WebPage webPage = page();
		if (webPage == null || webPage.viewRef == type) {
			return false;
		}
		setOrientation(type);
		return true;
	}

	public final boolean isDirty() {
		return TabManager2.getInstance().startDownload(this.id);
	}

	public final boolean checkState(int state) {
		return TabManager2.getInstance().handleKeyEvent(state, this.id);
	}

	/**
	 * Picks the text-selection anchor. An isBottom of 1 takes the centre of the visible area:
	 * scroll (0, 1000) with a 480 by 800 view gives (240, 1400). Otherwise a focused item's
	 * currentPair is used with no point, and the focus is cleared; failing both, the last tap
	 * position is used.
	 */
	public final void onTap(int isBottom) {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab == null) {
			return;
		}
		WebPage webPage = tab.currentTab();
		if (webPage == null) {
			return;
		}
		Object[] offset = null;
		int[] point = null;
		if (isBottom == 1) {
			point = new int[]{webPage.scrollX + (webPage.viewWidth / 2), webPage.scrollY + (webPage.viewHeight / 2)};
		} else if (webPage.hasCurrent()) {
			offset = webPage.currentPair();
			point = null;
			webPage.clearCurrent();
		} else {
			point = new int[]{webPage.tapPageX, webPage.tapPageY};
		}
		// A selection already in progress is never replaced. host.onStart runs only when
		// loadSelection succeeds, but a focus cleared above stays cleared either way.
		if (!TextSelection.getInstance().isSelecting() && TextSelection.getInstance().loadSelection(webPage, offset, point) && webPage.host != null) {
			webPage.host.onStart();
		}
	}

	public final void setOrder(int order) {
		TabManager2.getInstance().setZoom(order, this.id);
	}

	public final String getUrl() {
		return TabManager2.getInstance().getWindowUrl(this.id);
	}

	/**
	 * Returns the current page's hashCode, or 0 with no page. Requires a non-null windows map.
	 */
	public final int getCurrentIndex() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		WebPage webPage = null;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab != null) {
			webPage = tab.currentTab();
		}
		if (webPage == null) {
			return 0;
		}
		return webPage.hashCode();
	}

	/**
	 * Prefix test on ext:lp:lp_help or ext:trafficstatpage; a page with a null url counts as
	 * neither.
	 */
	public final boolean isHelpPage() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		boolean result = false;
		if (manager.windows != null) {
			PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			if (tab != null) {
				WebPage webPage = tab.currentTab();
				if (webPage != null && webPage.url != null) {
					if (webPage.url.startsWith("ext:lp:lp_help") || webPage.url.startsWith("ext:trafficstatpage")) {
						return true;
					}
					return false;
				}
			}
		}
		return result;
	}

	public final boolean isLoaded() {
		return TabManager2.getInstance().isWindowActive(this.id);
	}

	/**
	 * Returns the page's title. When the window exists but has no current page, resource string 24
	 * is returned, and null when there is no window.
	 */
	public final String getTitle() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		String result = null;
		if (manager.windows != null) {
			PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
			if (tab != null) {
				WebPage webPage = tab.currentTab();
				if (webPage != null) {
					return webPage.getText();
				}
				result = ThemeResourceManager.getInstance().getString(24);
			}
		}
		return result;
	}

	public final String getTitleText() {
		return TabManager2.getInstance().getWindowTitle(this.id);
	}

	/**
	 * Normalizes the URL and makes this window the host's current one before handing the URL to
	 * handleUrlCommand, together with extra and the global view size. Any Throwable stops the
	 * remaining steps and is swallowed.
	 */
	public final void loadUrl(String data, int openMode, int type, int extra) {
		try {
			data = UrlLink.normalizeUrl(data);
			makeCurrent();
			TabManager2.getInstance().handleUrlCommand(data, this.id, extra, BrowserController.viewWidth, BrowserController.viewHeight);
		} catch (Throwable th) {
		}
	}

	/**
	 * The reload goes through the BrowserController instance with this window's PageElement;
	 * nothing happens without a window.
	 */
	public final void refresh() {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = null;
		if (manager.windows != null) {
			tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		}
		if (tab == null) {
			return;
		} else {
			BrowserController.getInstance().reloadWindowPage(tab);
		}
	}

	public final void setData(Object object) {
		TabManager2.getInstance().setWindowData(object, this.id);
	}

	/**
	 * Replaces the current page's characters and then redraws the tab. A null data or a null
	 * windows map throws.
	 */
	public final void setText(String data) {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab != null && tab.currentTab() != null) {
			tab.currentTab().setCharsValue(data.toCharArray());
			tab.refresh();
		}
	}

	public final void setParam(String key, String value) {
		TabManager2.getInstance().appendToWindow(key, value, this.id);
	}

	/**
	 * Passes data to the current page's setFlag; the call is silently skipped when the window or
	 * the page is missing.
	 */
	public final void setFlag(int data) {
		TabManager2 manager = TabManager2.getInstance();
		int windowId = this.id;
		PageElement tab = (PageElement) manager.windows.get(Integer.toString(windowId));
		if (tab != null) {
			WebPage webPage = tab.currentTab();
			if (webPage != null) {
				webPage.setFlag(data);
			}
		}
	}

	/**
	 * Shared lookup for the methods below; null when the map or the entry is missing.
	 */
	private PageElement window() {
		TabManager2 manager = TabManager2.getInstance();
		return manager.windows == null ? null : (PageElement) manager.windows.get(Integer.toString(this.id));
	}

	/**
	 * The window's current page, or null when either the window or the page is missing.
	 */
	private WebPage page() {
		PageElement tab = window();
		return tab == null ? null : tab.currentTab();
	}

	/** The page is laid out wider than the view. */
	public final boolean canZoomIn() {
		WebPage webPage = page();
		return webPage != null && webPage.pageWidth > BrowserController.viewWidth;
	}

	/**
	 * True only while the window has a loader and that loader reports busy.
	 */
	public final boolean isLoadingPage() {
		PageElement tab = window();
		return tab != null && tab.loader != null && tab.loader.isBusy();
	}

	/** An item of the page (a field or link) has the focus. */
	public final boolean isInputActive() {
		WebPage webPage = page();
		return webPage != null && webPage.hasCurrent();
	}

	/** How far the page scrolls: its height less the view's. */
	public final int getPageWidth() {
		// Uses the global BrowserController.viewHeight and clamps at 0: a 3000-high page over an
		// 800-high view gives 2200, and a 600-high page gives 0.
		WebPage webPage = page();
		return webPage == null ? 0 : Math.max(0, webPage.pageHeight - BrowserController.viewHeight);
	}

	public final String getSelectedText() {
		return TextSelection.getInstance().getSelectedText();
	}

	/** 0 when a link or field of the page has the focus (the link menu), 2 for the page itself. */
	public final int getHitType() {
		return isInputActive() ? 0 : 2;
	}

	/** "ext:download": downloads the page shown. */
	public final void startDownload() {
		// Posts only when a current page with a url exists; otherwise nothing is sent.
		String url = getReferrer();
		if (url != null) {
			com.uc.browser.BrowserController.postUiMessageSimple(StatKeys.MSG_DOWNLOAD, url);
		}
	}

	/** Nothing to lay out again without a page. */
	public final boolean isOrientationLocked() {
		return page() == null;
	}

	/**
	 * The loader's charset, or null without a window or a loader.
	 */
	public final String getCharset() {
		PageElement tab = window();
		return tab == null || tab.loader == null ? null : tab.loader.charset;
	}

	public final boolean isSecure() {
		String url = getReferrer();
		return url != null && url.startsWith("https://");
	}

	public final boolean isImageLink() {
		WebPage webPage = page();
		return webPage != null && webPage.hasCurrent() && webPage.hasImageLink(); // an image link is a focused item
	}

	/**
	 * The page must be strictly taller than the global view height; this holds exactly when
	 * getPageWidth is above 0.
	 */
	public final boolean canScroll() {
		WebPage webPage = page();
		return webPage != null && webPage.pageHeight > BrowserController.viewHeight;
	}

	/** Makes this window the engine host's current one (adding it the first time). */
	public final void makeCurrent() {
		PageElement tab = window();
		BrowserController host = BrowserController.getInstance();
		if (tab != null && host != null) {
			// After this check, indexOf finds the window's single position, which becomes the
			// host's currentIndex before the views are laid out.
			if (!host.windows.contains(tab)) {
				host.windows.addElement(tab);
			}
			host.currentIndex = host.windows.indexOf(tab);
			host.layoutViews();
		}
	}

	/** Lays the page out again when the view turned (ItemModes.MODE_PRIMARY or MODE_SECONDARY). */
	public final void setOrientation(int type) {
		WebPage webPage = page();
		// Comparing first means a repeated call with the same type does not refresh. A non-null
		// page() also ensures that window() is non-null.
		if (webPage != null && webPage.viewRef != type) {
			webPage.viewRef = type;
			window().refresh();
		}
	}

	/**
	 * Same as setOrientation, with no separate pre-cache step.
	 */
	public final void setPreCacheOrientation(int type) {
		setOrientation(type);
	}

	/** The host shows neither header nor footer (toolbar mode 2). */
	public final boolean isFullscreen() {
		return BrowserController.getInstance() != null && BrowserController.getInstance().toolbarMode == 2;
	}

	/** Drops every page of the window but the one shown. */
	public final void clearHistory() {
		PageElement tab = window();
		if (tab != null) {
			tab.processRange(-1, 8, 0, -1, true);
		}
	}
}
