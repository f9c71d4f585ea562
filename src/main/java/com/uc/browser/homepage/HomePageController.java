/*
 * Drives the home page's speed-dial grid: it builds HomeWidget views from the bookmark model in
 * NaviManager, registers them as drop targets with a DragController, and keeps model and views in
 * step as widgets are added, deleted, swapped, merged into folders or dragged back out. Most work
 * arrives as CommandDispatcher messages registered in the constructor and routed through
 * handleMessage; MSG_INIT_HOMEPAGE has to run before other paths, because it creates widgetCenter,
 * dragController and addWidgetButton, which those paths dereference. Drag state is shared across
 * callbacks in hoverWidget, pendingWidget, hoverActive, dropHandled and dwellTimer, and onDragEnd
 * resets it. While a folder is open, the root drop targets are parked in draggedWidgets and put
 * back by restoreDraggedWidgets. The class also shows the add-widget page, the card manager and
 * the card view, and records usage stats.
 */
package com.uc.browser.homepage;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.UrlLink;
import com.uc.browser.core.homepage.card.view.CardManagerLayout;
import com.uc.browser.core.homepage.card.view.CardManagerListener;
import com.uc.browser.core.homepage.card.view.menu.ContextMenuDialog;
import com.uc.browser.core.homepage.card.view.menu.MenuAdapter;
import com.uc.browser.homepage.view.AddWidgetCallback;
import com.uc.browser.homepage.view.AddWidgetLayout;
import com.uc.browser.homepage.view.FolderNameCallback;
import com.uc.browser.homepage.view.FolderPanel;
import com.uc.browser.homepage.view.HomeWidget;
import com.uc.browser.homepage.view.ScrollTriggerView;
import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.browser.init.ViewInitialLoading;
import com.uc.browser.winmgr.WebWindowList;
import com.uc.platform.PlatformPrefs;
import com.uc.view.drag.DragController;
import com.uc.view.drag.DragEndCallback;
import com.uc.view.drag.DropTarget;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.ActionListener;
import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.BannerMessage;
import unnamed.AppContext;
import unnamed.BookmarkFolder;
import unnamed.BookmarkItem;
import unnamed.CardConfigManager;
import unnamed.EventTracker;
import unnamed.FacebookConfig;
import unnamed.HomeCardManager;
import unnamed.HomepageController;
import unnamed.ImageCache;
import unnamed.CommandDispatcher;
import unnamed.MostVisitHost;
import unnamed.MostVisitLink;
import unnamed.MostVisitManager;
import unnamed.NaviManager;
import unnamed.ParseListener;
import unnamed.PositionInfo;
import unnamed.ReportListener;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StatReporter2;
import unnamed.Constants;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;
import unnamed.UsManager;
import unnamed.WhiteListManager;

/**
 * 主页控制器
 *
 */

public final class HomePageController extends AppContext implements CardManagerListener, HomeWidgetCallback, HomeLayoutListener, AddWidgetCallback, FolderNameCallback, DragEndCallback, ActionListener, ParseListener, ReportListener {
	
	/**
	 * 最常访问文件夹里可显示的最大项数
	 */
	private static final int FOLDER_BOOKMARK_SUM_MAX = 12;
	/**
	 * Cap on the number of root items. The add button is shown only while the root holds fewer
	 * than 36 items, and MSG_ADD_WIDGET and dropIntoFolder refuse with a toast once the count
	 * reaches 36.
	 */
	private static final int FOLDER_DRAWER_BMK_SUM = 36;
	
	/**
	 * Card model, created once in initCardView. It listens to this controller and to cardSource,
	 * and its view is handed to widgetCenter.
	 */
	private HomepageController	 	cardModel;
	/**
	 * Card data source, created together with cardModel and wired to it in both directions. It is
	 * destroyed and refreshed on every initCardView call, and refreshed again in onSelectionSaved.
	 */
	private HomeCardManager 	 	cardSource;
	/**
	 * Created lazily in showCardManager. clearCardManagerLayout nulls it, so the next show builds
	 * a new one.
	 */
	CardManagerLayout		 		cardManagerLayout;
	/**
	 * Obtained in MSG_INIT_HOMEPAGE; paths that run before that message and use it without a null
	 * check would fail.
	 */
	WidgetCenter					widgetCenter; 
	/**
	 * Created anew on each MSG_INIT_HOMEPAGE. While a folder is open its targets are the folder's
	 * children plus the folder triggers, and the root targets wait in draggedWidgets.
	 */
	DragController					dragController;
	/**
	 * Inflated lazily in showAddWidgetLayout. It is read in showCardLinkFromText to map the
	 * selected tab to an entry type.
	 */
	AddWidgetLayout					addWidgetLayout;
	
	/**
	 * URL, title and source type of the last suggestion picked in onWidgetSelected(UrlItem2);
	 * showCardLinkFromText consumes them when the user confirms.
	 */
	private String 					pendingUrl;
	/**
	 * Cleared by onSearchTextChanged as soon as the typed text no longer equals pendingUrl
	 * exactly, so a stale title is not attached to a different URL.
	 */
	private String 					pendingTitle;
	/**
	 * Stays -1 until a suggestion with a non-null address is picked.
	 */
	private int 					sourceType = -1;
	
	/**
	 * 拖动经过某项时的停留计时器
	 */
	private Timer					dwellTimer = null;
	
	/**
	 * 拖动经过时的项引用
	 */
	HomeWidget 			hoverWidget = null;
	/**
	 * Second widget of a pending hover swap, set in onWidgetReplaced. MSG_EXCHANGE_HOVERED swaps
	 * it with hoverWidget, and onDragEnd clears it.
	 */
	private HomeWidget 			pendingWidget = null;
	/**
	 * Widget waiting for the delete confirmation dialog. It is set in onWidgetClick.
	 */
	HomeWidget 			pendingDeleteWidget = null;
	/**
	 * “添加”按钮引用
	 */
	HomeWidget 			addWidgetButton = null;
	/**
	 * Widget of the most-visited folder. createWidget assigns it whenever it builds a widget for
	 * that folder, and showFolderEntry creates one only while it is null. Setting it to null is
	 * how the code marks the entry as not shown.
	 */
	private HomeWidget 			folderEntryWidget = null;
	/**
	 * Root drop targets saved by openFolder while a folder panel is open. Widgets added to the
	 * root during that time also go here, so they become targets once restoreDraggedWidgets runs.
	 */
	private ArrayList				draggedWidgets = new ArrayList();
	/**
	 * Set by onWidgetSelected. onWidgetSwapped merges the two widgets into a folder only while
	 * this is true, and onWidgetInserted and onDragEnd clear it.
	 */
	private boolean					dropHandled = false;
	/**
	 * While true, onWidgetSelected and onWidgetInserted do nothing, so one drag performs at most
	 * one swap until onDragEnd or onWidgetReplaced resets it.
	 */
	private boolean 				hoverActive = false;  // 已交换位置标识
	/**
	 * Set at the start of dropIntoFolder, even when that method returns early, and cleared by
	 * openFolder. onWidgetDragStart skips dropIntoFolder while it is set.
	 */
	private boolean 				folderPending = false;
	/**
	 * Created on MSG_SHOW_LOADING and dropped by hideLoading, so each showing of the loading
	 * screen gets a fresh view.
	 */
	private ViewInitialLoading 		loadingView;

	/**
	 * 数据模型相关类
	 */
	NaviManager				homeData = null;
	
	/**
	 * 构造方法
	 */
	public HomePageController() {
		// Each message id registered here has a matching branch in handleMessage.
		registerMessage(StatKeys.MSG_SHOW_LOADING);
		registerMessage(StatKeys.MSG_SHOW_NOTICE_DIALOG);
		registerMessage(StatKeys.MSG_AFTER_LOADING); 
		registerMessage(StatKeys.MSG_LOADING_FINISHED); 
		registerMessage(StatKeys.MSG_INIT_HOMEPAGE);
		registerMessage(StatKeys.MSG_LOAD_MOST_VISITED);
		registerMessage(StatKeys.MSG_SYNC_ROOT_ITEMS);
		registerMessage(StatKeys.MSG_EXCHANGE_HOVERED);
		registerMessage(StatKeys.MSG_DROP_INTO_FOLDER);
		registerMessage(StatKeys.MSG_ADD_WIDGET);
		registerMessage(StatKeys.MSG_REFRESH_WIDGET_ICONS);
		registerMessage(StatKeys.MSG_RECORD_VISIT);
		registerMessage(StatKeys.MSG_CLEAR_MOST_VISITED);
		registerMessage(StatKeys.MSG_CANCEL_EDIT);
		registerMessage(StatKeys.MSG_MOST_VISITED_TOGGLED);
		registerMessage(StatKeys.MSG_RELOAD_WIDGETS);
		registerMessage(StatKeys.MSG_REFRESH_BANNER);
		registerMessage(StatKeys.MSG_REFRESH_CARDS);
		registerMessage(StatKeys.MSG_FB_ENTRY_UPDATE);
		registerMessage(StatKeys.MSG_FB_ENTRY_RESET);
		registerMessage(StatKeys.MSG_SHOW_ADD_WIDGET);
		registerMessage(StatKeys.MSG_SHOW_CARD_MANAGER);
	}
		
	
	/*--------------------------------------------------------------------------------
	 * ----------------------------------------工具函数----------------------------------------
	 * --------------------------------------------------------------------------------*/
	
	/**
	 * 描述：创建新widget并且设置监听器
	 * @param bookmarkItem 当前widget对应的书签项
	 * @return 创建后的widget
	 */
	private HomeWidget createWidget(BookmarkItem bookmarkItem, boolean inFolder) {
		// setShowInWhere takes 1 for a widget placed in a folder panel and 0 for one in the root
		// grid; dropIntoFolder switches a widget to 0 when moving it out of a folder.
		HomeWidget widget = new HomeWidget(context, bookmarkItem);
		if(inFolder) {
			widget.setShowInWhere(1);
		}else {
			widget.setShowInWhere(0);
		}
		// Side effect: building a widget for the most-visited folder, from any caller, also
		// records that widget as folderEntryWidget.
		if (NaviManager.isMostVisited(bookmarkItem)) {
			folderEntryWidget = widget;
		}
		widget.setWidgetCallBack(this);
		widget.setOnClickListener(new HomeWidgetClickListener(this));
		widget.setOnLongClickListener(new HomeWidgetLongClickListener(this));
		return widget;
	}
	
	// 延迟初始化卡片及数据同步
	static void initAfterShown(HomePageController controller) {
		// Order matters: initCardView needs widgetCenter from MSG_INIT_HOMEPAGE. After that the
		// root items are pushed to HomepageDataManager, and getFolderPanel creates the panel and
		// attaches its listener ahead of first use.
		controller.initCardView();
		HomepageDataManager.getInstance().setListener(new HomepageListener());
		HomepageDataManager.getInstance().updateItems(controller.homeData.getRootItems());
		controller.getFolderPanel();
	}
	
	/**
	 * Moves keyboard-style focus to a widget without opening any URL. An empty folder gets a toast
	 * instead of being opened, and a non-empty one is focused and opened.
	 */
	static void focusWidget(HomePageController controller, HomeWidget widget) {
		BookmarkItem item = widget.getItem();
		if(item == null) {
			return;
		}
		// Items present in the root model are root widgets; any other item belongs to the open
		// folder panel, so it is focused there and root focus is cleared.
		if(controller.homeData.containsItem(item)) {
			// With a folder open, focusing a root widget switches widgetCenter to state 1 before
			// setting focus.
			if(controller.widgetCenter.isFolderOpen()) {
				controller.widgetCenter.setState((byte)1);
				controller.widgetCenter.setFocusWidget(widget);
			}else if(item instanceof BookmarkFolder) {
				controller.widgetCenter.setFocusWidget(widget);
				BookmarkFolder folder = (BookmarkFolder)item;
				if(folder.getChildCount() > 0) {
					controller.openFolder(widget, folder);
				}else {
					Toast.makeText(context, ThemeResourceManager.getInstance().getString(426), 0).show();
				}
			}else {
				controller.widgetCenter.setFocusWidget(widget);
			}
		}else {
			controller.widgetCenter.setFocusPanelWidget(widget);
			controller.widgetCenter.getWidgetView().clearFocusWidget();
		}
	}
	
	/**
	 * Does nothing if the drag controller or widget center is not set up yet, or if the folder is
	 * null.
	 */
	private void openFolder(HomeWidget widget, BookmarkFolder folder) {
		if(dragController == null || widgetCenter == null || folder == null) {
			return;
		}
		if (NaviManager.isMostVisited(folder)) {
			StatLogger.recordStat("h28");
		} else if (folder.isIndexed()) {
			StatLogger.recordStat("h22");
		}
		// Copies the current root drop targets into draggedWidgets before clearing them, so
		// restoreDraggedWidgets can put them back. While the folder is open, only widgetCenter,
		// the child widgets and the two folder scroll triggers accept drops.
		ArrayList dragList = dragController.getDropTargets();
		for(int index = 0; index < dragList.size(); index++) {
			draggedWidgets.add(dragList.get(index));
		}
		
		dragController.clearDropTargets();
		dragController.addDropTarget(widgetCenter);
		
		// Each child gets a new widget on every open, so changes made to the children after the
		// last open show up.
		ArrayList children = folder.getChildren();
		FolderPanel panel = getFolderPanel();
		panel.relayoutWidgets();
		panel.setFolderItem(folder);
		int i = 0;
		for(; i < children.size(); i++) {
			BookmarkItem child = (BookmarkItem)children.get(i);
			HomeWidget childWidget = createWidget(child, true);
			childWidget.updateLayout();
			panel.addWidget(childWidget);
			dragController.addDropTarget(childWidget);
		}
		
		dragController.addDropTarget(widgetCenter.getFolderTopTrigger());
		dragController.addDropTarget(widgetCenter.getFolderBottomTrigger());
		
		widgetCenter.openFolder(widget);
		// Clearing the flag re-arms onWidgetDragStart, allowing one drop-out of this newly opened
		// folder.
		folderPending = false;
	}
	
	/**
	 * With raiseEvent false, only the view and its drop target are removed. With raiseEvent true,
	 * the model is updated as well. With remove true, indexed URLs are also added back to the
	 * speed-dial whitelist. In every case, the add button is re-added afterwards if it is missing
	 * and the root has room.
	 */
	private void removeWidget(HomeWidget widget, boolean raiseEvent, boolean remove) {
		widgetCenter.removeWidget(widget);
		dragController.removeDropTarget(widget);
		
		if(raiseEvent) {
			BookmarkItem item = widget.getItem();
			if(widgetCenter.isFolderOpen()) {
				FolderPanel panel = getFolderPanel();
				BookmarkFolder folder = panel.getFolderItem();
				if(NaviManager.isMostVisited(folder)) {
					// Removing an entry from the most-visited folder: its position is read first
					// and its history is deleted. If the history still holds at least 12 hosts,
					// history item 11 (the 12th) is inserted at that position to keep the folder
					// full. Example: deleting at index 3 with 13 hosts leaves 12, so item 11 goes
					// in at index 3 and gets a widget in the panel.
					int index = folder.indexOfStruct(30, item);
					homeData.deleteHistory(item.getUrl());
					if(homeData.getHistory().getHostCount() >= FOLDER_BOOKMARK_SUM_MAX) {
						BookmarkItem lastItem = homeData.getHistory().getItem(FOLDER_BOOKMARK_SUM_MAX - 1);
						folder.insertChild(lastItem, index);
						HomeWidget lastWidget = createWidget(lastItem, true);
						lastWidget.updateLayout();
						lastWidget.setState(1);
						widgetCenter.getFolderPanel().addWidget(lastWidget);
						dragController.addDropTarget(lastWidget);
					}
				}
				// Runs after the insert, so the replacement entry sits where the removed one was.
				folder.removeChild(item);
			}else {
				// Deleting a whole root folder: with remove set, each indexed child URL is added
				// back to the whitelist before the children are cleared.
				if(item instanceof BookmarkFolder) {
					BookmarkFolder folder = (BookmarkFolder)item;
					if(remove) {
						for(int index1 = 0; index1 < folder.getChildCount(); index1++) {
							BookmarkItem  folderChild = folder.getChild(index1);
							if(folderChild.isIndexed()) {
								WhiteListManager.getInstance().addSpeedDial(folderChild.getUrl());
							}
						}
					}
					folder.clearChildren();
				}
				homeData.removeItem(item);							
			}
			if(remove && item.isIndexed()) {
				WhiteListManager.getInstance().addSpeedDial(item.getUrl());
			}
		}
		// Re-adding here keeps the add button in the grid after a removal frees a slot, for
		// example when going from 36 items down to 35.
		if(!widgetCenter.getWidgetView().isWidgetAdded(addWidgetButton) && homeData.getRootCount() < FOLDER_DRAWER_BMK_SUM) {
			widgetCenter.getWidgetView().addWidget(addWidgetButton);
			addWidgetButton.updateLayout();
		}
	}
	
	/**
	 * 描述：显示书签对应的网址
	 * @param item 书签项
	 */
	private void openWidgetUrl(final BookmarkItem item) {
		// The card stat is recorded before the null check, so it is counted even when there is no
		// URL to open.
		com.google.android.gcm.AppUtils.recordCardStat(-2, 0, 0, 0);
		if(item == null || TextUtils.isEmpty(item.getUrl())) {
			return;
		}
		// Marks the center as connecting; showAddWidgetLayout returns early while this flag is
		// set.
		widgetCenter.setIsConnecting(true);
		CommandDispatcher.post(StatKeys.MSG_OPEN_URL, 0, 0, new UrlLink(item.getUrl().trim(), 2));
	}
	
	/**
	 * Tap handler. It opens the URL of a leaf widget, opens a non-empty folder, or closes an open
	 * folder when a root widget is tapped, and records the matching stats.
	 */
	static void openWidget(HomePageController controller, HomeWidget widget) {
		BookmarkItem item = widget.getItem();
		if(item == null) {
			return;
		}
		// An item that is not in the root model lives in the open folder panel. The panel is
		// closed and root targets are restored before the URL opens; the folder item is still read
		// from the panel for the stats.
		if(!controller.homeData.containsItem(item)) {
			if(controller.widgetCenter.isFolderOpen()) {
				controller.restoreDraggedWidgets();
			}
			BookmarkFolder folder = controller.getFolderPanel().getFolderItem();
			if(folder != null) {
				if(NaviManager.isMostVisited(folder)) {
					StatLogger.recordStat("h29");
				}else if(folder.isIndexed()) {
					StatLogger.recordStat("h23");
				}
			}
			controller.openWidgetUrl(item);
		}else if(controller.widgetCenter.isFolderOpen()) {
			controller.restoreDraggedWidgets();
		}else if(item instanceof BookmarkFolder) {
			BookmarkFolder folder = (BookmarkFolder)item;
			if(folder.getChildCount() > 0) {
				controller.openFolder(widget, folder);
			}else {
				Toast.makeText(context, ThemeResourceManager.getInstance().getString(426), 0).show();
			}
		}else {
			controller.openWidgetUrl(item);
		}
		// Runs only when all four conditions hold. It then sets the preference checked in the
		// second condition, so the block runs once until that preference is reset.
		if(FacebookConfig.enabled && !PlatformPrefs.isHomepageFbHotShown() && widget.getItem().isFacebook() && FacebookConfig.debugMode) {
			CommandDispatcher.post(StatKeys.MSG_FB_ENTRY_UPDATE);
			StatLogger.recordStat("fb_click");
			PlatformPrefs.setHomepageFbHotShown();
			CommandDispatcher.post(StatKeys.MSG_FB_ENTRY_CLICKED);
		}
		// Recorded for every tap whose widget has an item, whichever branch ran.
		StatLogger.recordStat("h21");
	}
	
	/**
	 * Adds the most-visited entry to the grid. It needs the show-most-visited setting on, a
	 * non-empty folder, and no entry widget already present. With toIndex true, the folder is
	 * first moved in the model and saved.
	 */
	private void showFolderEntry(boolean toIndex) {
		if (!AppConfig.getSettings().isShowMostVisited()) {
			return;
		}
		BookmarkFolder most = homeData.findMostVisited();
		if (most != null && most.getChildCount() > 0 && folderEntryWidget == null) {
			if (toIndex) {
				// 插入到模型的倒数第二个元素
				homeData.insertBefore(most, homeData.getItem(homeData.getRootCount() - 1));
				homeData.save();
			}
			// 创建
			folderEntryWidget = createWidget(most, false);
			folderEntryWidget.updateLayout();
			// The view index comes from the model, so the entry lands where the model puts it
			// whether or not it was just moved.
			widgetCenter.addWidgetAt(folderEntryWidget, homeData.indexOfItem(most));
			dragController.addDropTarget(folderEntryWidget);
		}
	}
	
	// 显示“添加”按钮并进入编辑状态
	static void showAddButton(HomePageController controller) {
		controller.addWidgetButton.setVisibility(View.VISIBLE);
		CommandDispatcher.post(StatKeys.MSG_EDIT_STARTED, null);
		if(controller.homeData.getRootCount() < FOLDER_DRAWER_BMK_SUM && !controller.widgetCenter.isFolderOpen()) {
			controller.widgetCenter.addWidget(controller.addWidgetButton);
			controller.addWidgetButton.updateLayout();
			AnimationSet animSet = new AnimationSet(true);
			AlphaAnimation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
			animSet.addAnimation(new TranslateAnimation(30.0F, 0.0F, 0.0F, 0.0F));
			animSet.addAnimation(alphaAnim);
			animSet.setDuration(500L);
			animSet.setInterpolator(new DecelerateInterpolator());
			animSet.setFillAfter(true);
			controller.addWidgetButton.startAnimation(animSet);
		}
		controller.widgetCenter.enterEditMode();
		if(controller.widgetCenter.isFolderOpen()) {
			controller.widgetCenter.setState((byte)3);
		}else {
			controller.widgetCenter.setState((byte)1);
		}
	}
	
	/**
	 * Starts dragging a widget. It is held in state 5 while focus is set, then switches to state 2
	 * once the drag controller owns it.
	 */
	static void startDrag(HomePageController controller, HomeWidget widget) {
		controller.hoverWidget = widget;
		controller.hoverWidget.setState(5);
		boolean inFolder = false;
		if(controller.widgetCenter.isFolderOpen()) {
			BookmarkFolder folder = controller.getFolderPanel().getFolderItem();
			if(folder != null) {
				// With a folder open, a widget that is not one of the folder's children switches
				// the center to state 1 and is focused as a root widget; only real children get
				// panel focus.
				if(folder.indexOfStruct(30, widget.getItem()) < 0) {
					controller.widgetCenter.setState((byte)1);
				}else {
					inFolder = true;
				}
			}
		}
		if(inFolder) {
			controller.widgetCenter.setFocusPanelWidget(controller.hoverWidget);
		}else {
			controller.widgetCenter.setFocusWidget(controller.hoverWidget);
		}
		controller.dragController.startDrag(widget, controller.widgetCenter, widget, DragController.DRAG_ACTION_MOVE);
		controller.hoverWidget.setState(2);
	}
	
	/**
	 * Turns the add-widget page's text into a new widget request. If the text equals the display
	 * form of the picked suggestion's URL, the full pendingUrl is used; otherwise the typed text
	 * is used as the URL. The title is always pendingTitle, which may be null.
	 */
	private void showCardLinkFromText(String searchText) {
		String displayUrl = null;
		if(StringUtils.isNotEmpty(pendingUrl)) {
			displayUrl = StringUtils.toDisplayUrl(pendingUrl);
		}
		String url = StringUtils.isNotEmpty(displayUrl) && displayUrl.equals(searchText) ? pendingUrl : searchText;
		UrlItem2 urlItem = new UrlItem2();
		urlItem.setUrlAddress(url);
		urlItem.setUrlTitle(pendingTitle);
		urlItem.initDefaults();
		urlItem.setSourceType(sourceType);
		if(addWidgetLayout != null) {
			// Maps the panel tab to an entry type: 0→10, 1→9, 2→1, 3→2. MSG_ADD_WIDGET uses
			// these to pick stat keys h74–h77. Any other tab keeps the default from initDefaults.
			int tab = addWidgetLayout.getSelectedMode();
			if(tab == 0) {
				urlItem.setEntryType(10);
			}else if(tab == 1) {
				urlItem.setEntryType(9);
			}else if(tab == 2) {
				urlItem.setEntryType(1);
			}else if(tab == 3) {
				urlItem.setEntryType(2);
			}
		}
		// A scheme is added before validation. A valid address posts MSG_ADD_WIDGET and closes the
		// page. Non-empty invalid input and empty input each show a different error toast and
		// leave the page open.
		String fixedUrl = com.google.android.gcm.AppUtils.withHttpScheme(urlItem.getUrlAddress());
		if(com.google.android.gcm.AppUtils.looksLikeWebAddress(fixedUrl)) {
			BrowserController.getInstance();
			BrowserController.postUiMessageSimple(StatKeys.MSG_ADD_WIDGET, urlItem);
			hideAddWidgetLayout();
		}else if(StringUtils.isNotEmpty(fixedUrl)) {
			Toast.makeText(context, ThemeResourceManager.getInstance().getString(499), 1).show();
		}else {
			Toast.makeText(context, ThemeResourceManager.getInstance().getString(500), 1).show();
		}
	}
	
	/**
	 * Entry point for listener classes: it goes straight to deleteWidget with no confirmation
	 * dialog.
	 */
	static void requestDelete(HomePageController controller, HomeWidget widget) {
		controller.deleteWidget(widget);
	}
	
	/**
	 * Swaps two widgets in the view, then in the matching model. Root items are swapped in
	 * NaviManager; items inside the open folder are swapped within the folder, whose widget icon
	 * is then refreshed. Stat h35 is recorded for every swap, and h31 as well inside the
	 * most-visited folder.
	 */
	private void exchangeWidgets(HomeWidget widget, HomeWidget targetWidget) {
		StatLogger.recordStat("h35");
		if(widgetCenter.isFolderOpen() && NaviManager.isMostVisited(getFolderPanel().getFolderItem())) {
			StatLogger.recordStat("h31");
		}
		widgetCenter.swapWidgets(widget, targetWidget);
		if(!widgetCenter.isFolderOpen()) {
			BookmarkItem item = widget.getItem();
			BookmarkItem targetItem = targetWidget.getItem();
			homeData.swapItems(item, targetItem);
		}else {
			HomeWidget folderWidget = widgetCenter.getFolderWidget();
			if(folderWidget != null) {
				((BookmarkFolder)folderWidget.getItem()).swapChildren(widget.getItem(), targetWidget.getItem());
				folderWidget.updateIcon();
			}
		}
	}
	
	/**
	 * Clears the widget waiting for delete confirmation; the return value is always null.
	 */
	static HomeWidget clearPendingDelete(HomePageController controller) {
		controller.pendingDeleteWidget = null;
		return null;
	}
	
	/**
	 * While a folder is open, root drop targets live in draggedWidgets, so the swap happens there;
	 * otherwise it is done directly on dragController. The model replacement runs before the view
	 * replacement.
	 */
	private void replaceWidget(HomeWidget oldWidget, HomeWidget newWidget) {
		if(oldWidget == null || newWidget == null) {
			return;
		}
		if(widgetCenter.isFolderOpen()) {
			draggedWidgets.remove(oldWidget);
			draggedWidgets.add(newWidget);
		}else {
			dragController.removeDropTarget(oldWidget);
			dragController.addDropTarget(newWidget);
		}
		BookmarkItem oldItem = oldWidget.getItem();
		BookmarkItem newItem = newWidget.getItem();
		homeData.replaceItem(oldItem, newItem);
		widgetCenter.getWidgetView().replaceWidget(oldWidget, newWidget);
	}
	
	/**
	 * After this, showAddWidgetLayout inflates a new layout the next time it is shown.
	 */
	static AddWidgetLayout clearAddWidgetLayout(HomePageController controller) {
		controller.addWidgetLayout = null;
		return null;
	}
	
	/**
	 * After this, showCardManager builds a new layout and attaches its listener the next time it
	 * is shown.
	 */
	static CardManagerLayout clearCardManagerLayout(HomePageController controller) {
		controller.cardManagerLayout = null;
		return null;
	}
	
	/**
	 * Appends a widget to the root. In edit mode it enters state 1, and the grid reorders it
	 * against the add button. While a folder is open it becomes a drop target only on restore. The
	 * model is updated last.
	 */
	private void addWidget(HomeWidget widget) {
		if(isInEditMode()) {
			widget.setState(1);
		}
		widgetCenter.addWidget(widget);
		widgetCenter.getWidgetView().reorderWidgets(widget, addWidgetButton);
		if(widgetCenter.isFolderOpen()) {
			draggedWidgets.add(widget);
		}else {
			dragController.addDropTarget(widget);
		}
		homeData.addRootItem(widget.getItem());
	}
	
	/**
	 * View-only removal: the model and the whitelist are untouched.
	 */
	private void removeWidget(HomeWidget widget) {
		removeWidget(widget, false, false);
	}
	
	/**
	 * Moves a widget from the open folder to the root grid. Read-only folders keep their item and
	 * a copy goes to the root instead. A folder left with a single child collapses into that
	 * child's widget.
	 */
	private void dropIntoFolder(HomeWidget widget) {
		folderPending = true;
		HomeWidget folderWidget = widgetCenter.getFolderWidget();
		FolderPanel panel = getFolderPanel();
		if(folderWidget == null) {
			return;
		}
		// The toast and return leave folderPending set, so another drag-start does not retry until
		// the folder is opened again.
		if(homeData.getRootCount() >= FOLDER_DRAWER_BMK_SUM) {
			Toast.makeText(context, ThemeResourceManager.getInstance().getString(428), 0).show();
			return;
		}
		StatLogger.recordStat("h63");
		BookmarkFolder folder = panel.getFolderItem();
		if(folder == null) {
			return;
		}
		boolean virtualFolder = folder.isReadOnly();
		StatLogger.recordStat("h35");
		if(folder.isIndexed()) {
			StatLogger.recordStat("h24");
		}else if(NaviManager.isMostVisited(folder)) {
			StatLogger.recordStat("h31");
			StatLogger.recordStat("h30");
		}
		BookmarkItem item = widget.getItem();
		// A read-only folder keeps its child. A new BookmarkItem with the same title, URL and icon
		// is placed in the root, unless an item with that URL is already there, in which case a
		// toast is shown.
		if(virtualFolder) {
			// 已存在于首页则不再复制
			if(homeData.findItem(item.getUrl(), 2) != null) {
				Toast.makeText(context, ThemeResourceManager.getInstance().getString(430), 1).show();
				return;
			}
			BookmarkItem copy = new BookmarkItem(item.getTitle(), item.getUrl(), item.getIconPath());
			widget.setShowInWhere(0);
			widget.updateLayout();
			widget.setItem(copy);
			addWidget(widget);
		}else {
			folder.removeChild(widget.getItem());
			panel.removeWidget(widget);
			widget.setShowInWhere(0);
			widget.updateLayout();
			addWidget(widget);
			// Example: a folder holding 2 children loses one to the root, leaving 1. The remaining
			// child's widget then takes the folder's slot through replaceWidget, and the folder no
			// longer appears in the grid.
			if(folder.getChildCount() == 1) {
				StatLogger.recordStat("h40");
				HomeWidget lastWidget = panel.getFocusWidget();
				lastWidget.setShowInWhere(0);
				lastWidget.updateLayout();
				replaceWidget(folderWidget, lastWidget);
			}else {
				folderWidget.updateIcon();
			}
		}
		// Afterwards the dragged widget, if any, is back in the dragging state and holds root
		// focus.
		widgetCenter.setState((byte)1);
		if(hoverWidget != null) {
			hoverWidget.setState(2);
			widgetCenter.setFocusWidget(hoverWidget);
		}
	}
	
	/**
	 * 描述：删除某个widget 
	 * @param widget
	 */
	private void deleteWidget(HomeWidget widget){
		// Focus moves to the next widget before removal, so it does not stay on the removed one.
		// The removal passes raiseEvent and remove, so the model is updated and indexed URLs are
		// whitelisted again.
		if(!widgetCenter.isFolderOpen()){   //不显示文件夹
			if(widgetCenter.getWidgetView().isCoveredWidget(widget)){
				widgetCenter.getWidgetView().setNextFocus();
				widgetCenter.updateButtonStates();	
			}
			removeWidget(widget, true, true);
			// Only the root branch clears the pending delete reference.
			pendingDeleteWidget = null;
		}else{   //显示文件夹
			if(getFolderPanel().containsWidget(widget)){
				getFolderPanel().setNextFocus();
				widgetCenter.updateButtonStates();
			}
			removeWidget(widget, true, true);
			HomeWidget folderWidget = widgetCenter.getFolderWidget();
			if(folderWidget != null) {    //当前打开的文件夹
				BookmarkFolder folder = getFolderPanel().getFolderItem();
				if (NaviManager.isMostVisited(folder)) { // 最常访问中删除一个元素
					if (folderEntryWidget != null) {
					    folderEntryWidget.updateIcon();
					}
					// Once the last entry is gone, the most-visited entry widget leaves the grid
					// and folderEntryWidget becomes null, so showFolderEntry can add it back
					// later.
					if (folder.getChildCount() == 0) { // 最后一个元素删除关闭最常访问
						widgetCenter.setState((byte)1);
						removeWidget(folderEntryWidget, false, false);
						folderEntryWidget = null;
					}
				} else { // 普通文件夹编辑状态中删除一个元素
					// A normal folder left with one bookmark is replaced by that bookmark's
					// widget, and focus lands in the folder's old slot.
					if(folder.getChildCount() == 1) {
						HomeWidget FoderFocusWidget = getFolderPanel().getFocusWidget();
						/*文件夹中只剩一个书签，直接删除文件夹，光标落在文件夹位置*/
						replaceWidget(folderWidget, FoderFocusWidget);
						widgetCenter.setState((byte)1);
						widgetCenter.setFocusWidget(FoderFocusWidget);
					}
				}
				folderWidget.updateIcon();
			}
		}
	}
	
	
	/*--------------------------------------------------------------------------------
	 * ----------------------------------------业务逻辑---------------------------------------
	 * --------------------------------------------------------------------------------*/
	
	private boolean loadCards() {
		// Sets up the most-visited folder. If it is missing, it is created with a fixed attribute
		// set, added to the root and saved before any history is read.
		BookmarkFolder bmkFolder1 = homeData.findMostVisited();
		if(bmkFolder1 == null){
			NaviManager data = homeData;
			bmkFolder1 = new BookmarkFolder(ThemeResourceManager.getInstance().getString(429), "");
			bmkFolder1.setAttribute(8992);
			data.addRootItem(bmkFolder1); // 添加最常访问文件夹
			data.save();
		}
		
		// When loadHistory returns false, the folder is rebuilt from the history hosts. Up to 12
		// hosts with a total count of 0 or more become children. Hosts with a negative count
		// become root widgets and are removed from the history. Both stores are then saved.
		boolean hasNewItems = homeData.loadHistory();
		if (!hasNewItems) {
		    //清空最常访问内容
			bmkFolder1.clearChildren();
			hasNewItems = homeData.importLegacyHistory();
			MostVisitManager history = homeData.getHistory();
			int index = 0;
			for (MostVisitHost host : (ArrayList<MostVisitHost>) history.getHosts()) {
				if (host.getTotalCount() >= 0) {
					if (index < FOLDER_BOOKMARK_SUM_MAX) {
						bmkFolder1.addChild(host.toBookmarkItem());
						index++;
					}
					continue;
				}
				HomeWidget widget = createWidget(host.toBookmarkItem(), false);
				widget.updateLayout();
				addWidget(widget);
				history.removeHost(host.getHost());
			}
			// Imported items change the root, so the data manager's copy is refreshed through a
			// posted message.
			if (hasNewItems) {
				CommandDispatcher.post(StatKeys.MSG_SYNC_ROOT_ITEMS);
			}
			history.save();
			homeData.save();
			// The entry widget is shown when at least one child was added, and removed when none
			// were.
			if (index > 0) {
				showFolderEntry(false);
			} else if (folderEntryWidget != null) {
			    //关闭最常访问
				removeWidget(folderEntryWidget, false, false);
				folderEntryWidget = null;
			}
		}
		return hasNewItems;
	}
	
	/**
	 * The hidden message is posted even when no loading view exists. Nulling the field makes the
	 * next MSG_SHOW_LOADING create a new view.
	 */
	private void hideLoading() {
		CommandDispatcher.post(StatKeys.MSG_LOADING_HIDDEN);
		if (loadingView != null) {	
			loadingView.stopAnimation();
		}
		loadingView = null;
	}
	
	/**
	 * Builds the card model and source once and wires them to each other; the card view is
	 * attached to widgetCenter only on that first creation. Every call then destroys and refreshes
	 * the source and reorders the cards.
	 */
	final void initCardView() {
		if (cardModel == null) {
			cardModel = new HomepageController(context);
			cardModel.addListener(this);
			
		}
		if (cardSource == null) {
			cardSource = new HomeCardManager(context);
			cardSource.resetBaseOffset();
			cardSource.setListener(cardModel);
			cardModel.addListener(cardSource);
			
			widgetCenter.setCardView(cardModel.getView());
			cardModel.attachLayout(widgetCenter.getWidgetView());
		}
		cardSource.destroy();
		cardSource.refresh();
		cardModel.reorderCards();
		widgetCenter.showCardView();
		// The hint is shown while NaviManager reports changed cards; onDataRefreshed clears that
		// flag.
		if (NaviManager.getInstance().hasCardsChanged()) {
			widgetCenter.showHint();
		}
	}
	
	private void refreshBanner() {
		BannerMessage banner = homeData.getBanner();
		widgetCenter.updatePreview(banner);
	}
	
	/**
	 * Builds root widgets from the model without clearing existing ones; MSG_RELOAD_WIDGETS
	 * removes the old widgets and targets first. Empty folders, and the most-visited folder when
	 * the setting is off, get no widget. Items carrying attribute 64 are shown but do not accept
	 * drops.
	 */
	private void loadWidgets() {
		ArrayList bookmarks = homeData.getRootItems();
		for(int index = 0; index < bookmarks.size(); index++) {
			BookmarkItem bookmarkItem = (BookmarkItem)bookmarks.get(index);
			
			if(bookmarkItem instanceof BookmarkFolder){
				BookmarkFolder folder1 = (BookmarkFolder)bookmarkItem;
				if(folder1.getChildCount() < 1){
					continue;
				}
			}
			
			if(!AppConfig.getSettings().isShowMostVisited() && NaviManager.isMostVisited(bookmarkItem)) {
				continue;
			}
			
			HomeWidget widget = createWidget(bookmarkItem, false);
			widgetCenter.addWidget(widget);
			if(!widget.getItem().hasAttribute(64)){
				dragController.addDropTarget(widget);
			}
		}
		widgetCenter.getWidgetView().requestLayout();
		// The scroll triggers are registered after every widget, so each load adds them once.
		dragController.addDropTarget(widgetCenter.getTopTrigger());
		dragController.addDropTarget(widgetCenter.getBottomTrigger());
	}
	
	/**
	 * The listener is attached only when the panel is first created, which avoids registering it
	 * again on later calls.
	 */
	final FolderPanel getFolderPanel() {
		FolderPanel panel = widgetCenter.getFolderPanel();
		if(panel == null) {
			panel = widgetCenter.getOrCreateFolderPanel();
			panel.setFolderPanelListener(this);
		}
		return panel;
	}
	
	/**
	 * Leaves edit mode: the add button is removed from the grid and hidden, and an expanded center
	 * returns to state 0.
	 */
	private void cancelAddWidget() {
		widgetCenter.removeWidget(addWidgetButton);
		widgetCenter.exitEditMode();
		if(widgetCenter.isExpanded()) {
			widgetCenter.setState((byte)0);
		}
		if(addWidgetButton != null){
			addWidgetButton.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Edit mode is read from the center's expanded state and is false before MSG_INIT_HOMEPAGE.
	 */
	private boolean isInEditMode(){
		return ((widgetCenter == null)? false : widgetCenter.isExpanded());
	}
	
	/**
	 * Closes the open folder. It drops the folder's drop targets, re-registers each saved root
	 * target, empties the list and closes the panel, so the root grid accepts drops again.
	 */
	final void restoreDraggedWidgets() { 
		if (dragController != null && widgetCenter != null){
			dragController.clearDropTargets();
			DragController dragCtrl = dragController;
			ArrayList list;
			list = draggedWidgets;
			if(list != null && !list.isEmpty()) {
				for(int index = 0; index < list.size(); index++) {
					dragCtrl.addDropTarget((DropTarget)list.get(index));
				}
			}
			draggedWidgets.clear();
			widgetCenter.closeFolder();
		}
	}
	

	/**
	 * The page is popped with an animation; the listener passed here is told once the pop
	 * finishes.
	 */
	private void hideAddWidgetLayout() {
		if(addWidgetLayout != null) {
			Animation anim = AnimationUtils.loadAnimation(BrowserController.getInstance().getContext(), R.anim.guide_animation_click_listener_anim);
			navigator.popView(addWidgetLayout, anim, new PageActionListener(this));
		}
	}
	
	/**
	 * Pushes the card manager only when NaviManager returns a card list. Each push reports one
	 * "manage" event in the card category and sets the activity counter to 6; showAddWidgetLayout
	 * uses 5.
	 */
	private void showCardManager() {
		if(cardManagerLayout == null) {
			cardManagerLayout = new CardManagerLayout(context);
			cardManagerLayout.setCardManagerListener(this);
		}
		
		ArrayList cards =NaviManager.getInstance().getCards();
		if(cards != null) {
			cardManagerLayout.setCards(cards);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.facebook_notification_manager_animation);
			navigator.pushView(cardManagerLayout, anim);
			EventTracker tracker = EventTracker.create();
			tracker.putLong("_opcnt", 1L);
			StatReporter2.report("impot", tracker.setCategory("card").setAction("manage")); 
			ActivityBrowser.counter = 6;
		}
	}
	
	private void hideCardManager() {
		if(cardManagerLayout != null) {
			Animation anim = AnimationUtils.loadAnimation(BrowserController.getInstance().getContext(), R.anim.guide_animation_click_listener_anim);
			navigator.popView(cardManagerLayout, anim, new PageStateListener(this));
		}
	}
	
	@Override
	public final void onAddRequested() {
		// The manager closes before the add-card URL is posted, so the page opens over the home
		// view.
		hideCardManager();
		BrowserController.getInstance();
		// the "add card" page of the app's own server (setting app_config/local_host)
		BrowserController.postUiMessageSimple(StatKeys.MSG_OPEN_URL, (Object) ("http://" + AppConfig.getLocalHost() + "/card/add"));
	}
	
	@Override
	public final void onScrollOffset(byte direction, byte acceleration) {
		// Acceleration 0 ends a gesture. Direction 1 leaves edit mode and saves the model and
		// history. Direction 3 does the same after closing any folder, and leaves the add button
		// visible. Direction 2 only closes the folder. Every acceleration-0 case clears root
		// focus.
		if(acceleration == 0) {
			
			if(direction == 1) {
				widgetCenter.removeWidget(addWidgetButton);
				CommandDispatcher.post(StatKeys.MSG_EDIT_ENDED, null);
				widgetCenter.exitEditMode();
				homeData.save();
				homeData.getHistory().save();
			}else if(direction == 3) {
				restoreDraggedWidgets();
				widgetCenter.removeWidget(addWidgetButton);
				addWidgetButton.setVisibility(View.VISIBLE);
				CommandDispatcher.post(StatKeys.MSG_EDIT_ENDED, null);
				widgetCenter.exitEditMode();
				homeData.save();
				homeData.getHistory().save();
			}else if(direction == 2) {
				restoreDraggedWidgets();
			}
			widgetCenter.getWidgetView().clearFocusWidget();
		}else if(acceleration == 1 && direction == 3){
			restoreDraggedWidgets();
			widgetCenter.updateButtonStates();
		}
	}
	
	@Override
	public final void onError(int result) {
		// Result 1 from the update fetch started in MSG_SHOW_LOADING ends the loading screen;
		// onResult handles id 1 the same way.
		if(result == 1) {
			CommandDispatcher.post(StatKeys.MSG_LOADING_FINISHED);
		}
	}
	
	@Override
	public final void handleMessage(Message message) {
		// homeData is re-read from the NaviManager singleton before each message is dispatched, so
		// branches see the current instance even before MSG_INIT_HOMEPAGE.
		super.handleMessage(message);
		this.homeData = NaviManager.getInstance();
		
		if(message.what == StatKeys.MSG_SHOW_LOADING) {
			if(loadingView == null){
				loadingView = new ViewInitialLoading(context, this);
			}
			showView(loadingView);
			loadingView.startAnimation();
			// The pending state is set before the fetch starts; this controller is the fetch
			// listener, and onResult or onError ends the loading.
			UsManager.getInstance().pendingState = 2;
			UsManager.getInstance().fetchUs(true, false, this);
		}
		else if(message.what == StatKeys.MSG_SHOW_NOTICE_DIALOG) {
			AlertDialogBuilder builder =new AlertDialogBuilder(context);
			builder.setTitle(ThemeResourceManager.getInstance().getString(390));
			builder.setMessage(ThemeResourceManager.getInstance().getString(389));
			builder.setPositiveButton(ThemeResourceManager.getInstance().getString(20), new HomeDialogConfirmListener());
			builder.setNegativeButton(ThemeResourceManager.getInstance().getString(19), new DismissDialogListener());
			builder.show();
		}
		else if(message.what == StatKeys.MSG_LOADING_FINISHED) {
			// hideLoading runs again when MSG_AFTER_LOADING arrives. Because it is null-safe, the
			// second call only posts the hidden message again.
			hideLoading();
			CommandDispatcher.post(StatKeys.MSG_AFTER_LOADING);
		}
		else if(message.what == StatKeys.MSG_AFTER_LOADING){
			hideLoading();
		}
		else if(message.what == StatKeys.MSG_INIT_HOMEPAGE) {
			// 刷新缓存
			this.homeData = NaviManager.getInstance();
			// The controller becomes the model listener before banner and card data load, so
			// callbacks such as onFinish and onError can reach it.
			this.homeData.setListener(this);
			// 加载横幅数据
			this.homeData.loadBanner();
			this.homeData.loadCards();
			
			// 0.
//			获得显示组件实例
			widgetCenter = WidgetCenter.getInstance(context);
			widgetCenter.initViews();
			widgetCenter.setWidgetCenterCallBack(this);
			
			// 1.
//			初始化拖拽组件并绑定监听器
			dragController = new DragController(context);
			dragController.setEndCallback(this);
			widgetCenter.setDragController(dragController);
			
			// 2.
//			“添加”按钮的点击监听
			BookmarkItem bookmarkItem = new BookmarkItem("", "ext:addwidget", "path:addwidget");
			// The add button gets a synthetic item with no title and internal ext/path markers; it
			// is never added to the model.
			bookmarkItem.addAttribute(32 | 1024);
			addWidgetButton = new HomeWidget(context, bookmarkItem);
			addWidgetButton.setOnClickListener(new HomeButtonClickListener(this));
			
			// 3.
			loadWidgets();
			refreshBanner();
			// 初始化卡片
			widgetCenter.updateSpeedDial();
			
			CommandDispatcher.post(StatKeys.MSG_HOMEPAGE_READY);
			CommandDispatcher.post(StatKeys.MSG_LOAD_MOST_VISITED);
			

			// Startup time is measured from the reporter's create time to now, then stored in the
			// app config.
			ActivityBrowser.sessionStart = System.currentTimeMillis() - StatsReporter.createTime;
			AppConfig.getInstance().setStartupTime(ActivityBrowser.sessionStart);
			StatsReporter.videoStartTime = System.currentTimeMillis();
			StatsReporter.firstInteractTime = System.currentTimeMillis();
			// new Handler() binds to the looper of the thread running this message, so the refresh
			// runs there after 500 ms.
			final Handler handler = new Handler();
			handler.postDelayed(new BarRefreshRunnable(this), 500);
		}
		else if(message.what == StatKeys.MSG_EXCHANGE_HOVERED) {
			// Swaps only when both widgets are set. hoverActive then blocks further swaps and
			// merges until the drag ends, and the dwell timer is cancelled.
			if(hoverWidget != null && pendingWidget != null) {
				exchangeWidgets(hoverWidget, pendingWidget);
				hoverActive = true;
				if(dwellTimer != null) {
					dwellTimer.cancel();
				}
			}
		}
		else if(message.what == StatKeys.MSG_DROP_INTO_FOLDER) {
			if(hoverWidget != null) {
				dropIntoFolder(hoverWidget);
				if(dwellTimer != null) {
					dwellTimer.cancel();
				}
			}
		}
		else if(message.what == StatKeys.MSG_ADD_WIDGET) {
			// Adds a root widget for the given URL. It refuses with a toast when the root holds 36
			// or more items, and shows a different toast when an item with that URL already
			// exists.
			UrlItem2 urlItem = (UrlItem2)message.obj;
			if(urlItem != null) {
				String url = urlItem.getUrlAddress();
				String title = urlItem.getUrlTitle();
				int type = urlItem.getEntryType();
				
				if(homeData.getRootCount() >= FOLDER_DRAWER_BMK_SUM) {
					Toast.makeText(context, ThemeResourceManager.getInstance().getString(428), 0).show();
				}else if (widgetCenter != null && widgetCenter.getWidgetView() != null){
					BookmarkItem bookmarkItem = homeData.findItem(url, 1);
					if (bookmarkItem == null) {
						boolean emptyTitle = StringUtils.isEmpty(title);
						// An empty title is replaced with one derived from the URL, and the item
						// is flagged with attribute 8. A cached or on-disk icon under the page key
						// becomes its icon path; otherwise attribute 20 is added.
						String name = emptyTitle ? com.google.android.gcm.AppUtils.titleFromUrl(url) : title;
						BookmarkItem item = new BookmarkItem(name, url);
						String key = NaviManager.getUserIconPath(com.google.android.gcm.AppUtils.pageKey(url));
						if (!(ImageCache.getInstance().contains(key) || ImageCache.getInstance().loadFromDisk(key))) {
							item.addAttribute(20);
						} else {
							item.setIconPath(key);
						}
						if (emptyTitle) {
							item.addAttribute(8);
						}
						HomeWidget widget = createWidget(item, false);
						addWidget(widget);
						widget.updateLayout();
						HomepageDataManager.getInstance().addItem(item);
						
						// The toast appears only when the home page is not the visible browser
						// view, because otherwise the new widget is already on screen.
						if (!(BrowserController.getInstance().isBrowserViewActive() && BrowserController.getInstance().isHomepageShown())){
							Toast.makeText(context, ThemeResourceManager.getInstance().getString(422), 1).show();
						}
						StatLogger.recordStat("h33");
						if (type == 10) {
							StatLogger.recordStat("h74");
						} else if (type == 9) {
							StatLogger.recordStat("h75");
						} else if (type == 1) {
							StatLogger.recordStat("h76");
						} else if (type == 2) {
							StatLogger.recordStat("h77");
						}
						homeData.save();
					} else {
						Toast.makeText(context, ThemeResourceManager.getInstance().getString(430), 1).show();
					}
				}
			}
		}
		else if(message.what == StatKeys.MSG_LOAD_MOST_VISITED) {
			loadCards();
		}
		else if(message.what == StatKeys.MSG_SYNC_ROOT_ITEMS) {
			HomepageDataManager.getInstance().updateItems(homeData.getRootItems());
		}
		else if(message.what == StatKeys.MSG_REFRESH_WIDGET_ICONS) {
			if (widgetCenter != null) {
				widgetCenter.getWidgetView().updateWidgets();
			}
		}
		else if(message.what == StatKeys.MSG_RECORD_VISIT) {
			if(message.obj != null) {
				// The payload is a String array in the order name, url, visit count; a non-numeric
				// count makes Integer.valueOf throw NumberFormatException.
				String[] args = (String[])message.obj;
				String url = args[1];
				String name = args[0];
				int visits = Integer.valueOf(args[2]);
				
				if(!TextUtils.isEmpty(name) && StringUtils.isNotBlank(url)) {
					homeData.renameItem(name, url);
					widgetCenter.getWidgetView().refreshWidgets();
				}
				
				// Visits are counted only for a non-empty name that does not start with "ext:" and
				// is not a local document, and only while the most-visited folder exists.
				if(!TextUtils.isEmpty(name) && !name.startsWith("ext:") && !com.google.android.gcm.AppUtils.isLocalDocumentUrl(name) && homeData.findMostVisited() != null) {
					MostVisitManager history = this.homeData.getHistory();
					// 记录历史条目的访问数
					int indexd = history.recordVisit(url, name, visits);
					// 最常访问文件夹当前的项数
					int size =	homeData.findMostVisited().getChildCount();
					BookmarkItem typecw = history.getItemByHost(name);
					if(typecw != null) {
						String key1 = com.google.android.gcm.AppUtils.hostOf(typecw.getUrl()); 
						BookmarkItem item = homeData.findMostVisited().getChildByUrl(key1);
						if (item == null) {
							// 如果数据目前没有该条目
							if(indexd < 12) {
								if(size < 12)
								{
									//如果最常访问数据小于12
									homeData.findMostVisited().addChild(typecw);
									homeData.save();
									HomepageDataManager.getInstance().addItem(typecw);
								}else if(size >= 12){
									// 最常访问已满12个
									BookmarkItem bookmarkItem = history.getItem(12); 
									if (bookmarkItem != null) {
										String key2 = com.google.android.gcm.AppUtils.hostOf(bookmarkItem.getUrl());
										item = homeData.findMostVisited().getChildByUrl(key2);
										if (item != null) {
											homeData.findMostVisited().addChildAfter(item, typecw);
											homeData.save();
										}
									}
								}
							}
						} else {
							//更新最常访问中该条目的数据
							MostVisitHost mosthost = history.findHost(key1);
							MostVisitLink mostlink = null;
							if (mosthost != null) {
								mostlink = mosthost.getLink(0);
							}
							if (mostlink != null) {
								item.setTitle(mostlink.getTitle());
								item.setUrl(mostlink.getUrl());
							}
						}
						// The entry widget's icon is refreshed, or, when no entry widget exists,
						// one is created and moved in the model.
						if(folderEntryWidget != null) {
							folderEntryWidget.updateIcon();
						}else {
							showFolderEntry(true);
						}
					}
				}
			}
		}
		else if(message.what == StatKeys.MSG_CLEAR_MOST_VISITED) {
			// History is trimmed and the folder emptied and saved. The entry widget leaves the
			// view through the view-only overload, so the model keeps the empty folder.
			homeData.getHistory().trim();
			BookmarkFolder folder1 = homeData.findMostVisited();
			if(folder1 != null){
				folder1.clearChildren();
				if(folderEntryWidget != null){
					removeWidget(folderEntryWidget);
					folderEntryWidget = null;
				}
				homeData.save();
			}
		}else if(message.what == StatKeys.MSG_CANCEL_EDIT) {
			// Any drag in progress is cancelled before the add button is removed and edit mode
			// ends.
			if(widgetCenter != null && isInEditMode()) {
				if(dragController != null) {  //处于编辑状态
					dragController.cancelDrag();
				}
				cancelAddWidget();
			}
		}
		else if(message.what == StatKeys.MSG_MOST_VISITED_TOGGLED) {
			// Marks the model dirty, then shows or removes the most-visited entry to match the new
			// setting.
			this.homeData.markDirty();
			if(AppConfig.getSettings().isShowMostVisited()) {
				showFolderEntry(true);
			}else {
				if(folderEntryWidget != null) {
					removeWidget(folderEntryWidget);
					folderEntryWidget = null;
				}
			}
		}
		else if(message.what == StatKeys.MSG_RELOAD_WIDGETS) {
			// Skipped during edit mode. Otherwise the open folder is closed first, so its targets
			// are restored, and then all widgets and targets are rebuilt from the model.
			if(widgetCenter != null && !isInEditMode()) {
				if(widgetCenter.isFolderOpen()) {
					restoreDraggedWidgets();
				}
				widgetCenter.getWidgetView().removeAllWidgets();
				dragController.clearDropTargets();
				loadWidgets();
			}
		}
		else if(message.what == StatKeys.MSG_REFRESH_BANNER) {
			refreshBanner();
		}
		else if(message.what == StatKeys.MSG_REFRESH_CARDS) {
			initCardView();
		}else if(message.what == StatKeys.MSG_FB_ENTRY_UPDATE){
			if(widgetCenter != null){
				widgetCenter.getWidgetView().notifyFacebookWidget();
			}
		}else if(message.what == StatKeys.MSG_FB_ENTRY_RESET){
			if(widgetCenter != null){
				widgetCenter.getWidgetView().hideFocusHints();
			}
		}
		else if(message.what == StatKeys.MSG_SHOW_ADD_WIDGET) {
			showAddWidgetLayout();
		}
		else if(message.what == StatKeys.MSG_SHOW_CARD_MANAGER) {
			showCardManager();
		}
	}
	
	@Override
	public final void onFolderRenamed(FolderPanel folderPanel, String newTitle) {
		// Ignores an empty title and renames only while a folder widget is open; the new title is
		// saved and the widget label refreshed.
		if(folderPanel != null && !TextUtils.isEmpty(newTitle) && widgetCenter.getFolderWidget() != null) {
			BookmarkFolder folder = folderPanel.getFolderItem();
			if(folder != null) {
				folder.setTitle(newTitle);
				StatLogger.recordStat("h36");
				this.homeData.save();
				widgetCenter.getFolderWidget().updateTitle();
			}
		}
	}
	
	@Override
	public final void onWidgetSelected(HomeWidget widget) {
		// The first hover over a target after the drag starts. It is ignored once a swap has
		// happened or while a folder is open; otherwise it arms dropHandled so that
		// onWidgetSwapped merges the widgets.
		if(hoverActive || widgetCenter.isFolderOpen()){
			return;
		}
		
		if(dwellTimer != null) {
			dwellTimer.cancel();
		}
		dropHandled = true;
		widget.setState(4);
		widgetCenter.getWidgetView().setCoveredWidget(widget);
	}
	
	@Override
	public final void onWidgetSwapped(HomeWidget dragWidget, HomeWidget targetWidget) {
		if(dwellTimer != null) {
			dwellTimer.cancel();
		}
		// Merging happens only when onWidgetSelected armed it; otherwise only the states below are
		// reset.
		if(dropHandled){
			StatLogger.recordStat("h35");
			BookmarkItem typecw = dragWidget.getItem();
			BookmarkItem hoverItem = targetWidget.getItem();
			boolean bool1 = dragWidget.isFolder();
			boolean bool2 = targetWidget.isFolder();
			
			// A single widget dropped on a folder joins it if the folder holds fewer than 12
			// children. It leaves the root with raiseEvent true and remove false, so its URL is
			// not whitelisted again.
			if(!bool1 && bool2){
				 BookmarkFolder bookmarkFolder = (BookmarkFolder)hoverItem;
				if(bookmarkFolder.getChildCount() < 12) {
					bookmarkFolder.addChild(typecw);
					removeWidget(dragWidget, true, false);
					targetWidget.updateIcon();
					widgetCenter.setFocusWidget(targetWidget);
				}else {
					Toast.makeText(context, ThemeResourceManager.getInstance().getString(427), 0).show();
				}
			}else if(!bool1 && !bool2) {
				StatLogger.recordStat("h34");
				BookmarkFolder newFolder = new BookmarkFolder(ThemeResourceManager.getInstance().getString(423), "");
				newFolder.addChild(typecw);
				newFolder.addChild(hoverItem);
				HomeWidget widget = createWidget(newFolder, false);
				widget.updateLayout();
				widget.setState(1);
				removeWidget(dragWidget, true, false);
				replaceWidget(targetWidget, widget);
				widgetCenter.setFocusWidget(widget);
			}
		}
		dragWidget.setState(1);
		targetWidget.setState(1);
		widgetCenter.getWidgetView().clearCoveredWidget();
	}
	
	@Override
	public final void onWidgetFocusChanged(HomeWidget widget, boolean hover) {
		// Each hover restarts a 500 ms dwell timer, so the timer task fires only after the pointer
		// rests on one widget. Leaving cancels it but keeps the object, which onDragEnd then
		// nulls.
		if(hover) {
			this.hoverWidget = widget;
			if(dwellTimer != null) {
				dwellTimer.cancel();
			}
			dwellTimer = null;
			dwellTimer = new Timer();
			dwellTimer.schedule(new HomeTimerTask(), 500);
		}else if(dwellTimer != null){
			dwellTimer.cancel();
		}
	}
	
	@Override
	public final void onScrollTriggerAttached(ScrollTriggerView trigger) {
		// The trigger is matched by identity; root triggers scroll the grid, folder triggers
		// scroll the panel, and the top trigger scrolls by -12.
		if(trigger == widgetCenter.getTopTrigger()) {
			widgetCenter.scrollWidgetBy(-12);
		}else if(trigger == widgetCenter.getBottomTrigger()) {
			widgetCenter.scrollWidgetBy(12);
		}else if(trigger == widgetCenter.getFolderTopTrigger()) {
			getFolderPanel().scrollBy(-12);
		}else if(trigger == widgetCenter.getFolderBottomTrigger()) {
			getFolderPanel().scrollBy(12);
		}
	}
	
	
	@Override
	public final void onPageChanged(BannerMessage bannerMessage) {
		// With a folder open, a banner tap only closes the folder. Otherwise a banner with a link
		// opens it with link type 10.
		if(widgetCenter.isFolderOpen()) {
			restoreDraggedWidgets();
		}else if(bannerMessage != null && !TextUtils.isEmpty(bannerMessage.getLinkUrl())){
			StatLogger.recordStat("leftnavi_banner");
			CommandDispatcher.post(StatKeys.MSG_OPEN_URL, -1, -1, new UrlLink(bannerMessage.getLinkUrl().trim(), 10));
		}
	}
	
	@Override
	public final void onSearchTextChanged(CharSequence text) {
		// pendingTitle survives only while the text is exactly pendingUrl; a null text also clears
		// it.
		if(text == null || com.google.android.gcm.AppUtils.isEmpty(pendingUrl) || !pendingUrl.equals(text.toString())) {
			pendingTitle = null;
		}
	}
	
	@Override
	public final void onSearchSubmitted(String searchText) {
		showCardLinkFromText(searchText);
	}
	
	@Override
	public final void onSelectionSaved(ArrayList hiddenIds) {
		// The hidden ids are stored and then applied. Cards refresh only if initCardView has
		// created cardSource, and cardModel was created at the same time.
		hideCardManager();
		Toast.makeText(context, ThemeResourceManager.getInstance().getString(412), 0).show();
		if(hiddenIds != null) {
			CardConfigManager.getInstance().setHiddenIds(hiddenIds);
			CardConfigManager.getInstance().hideCards(hiddenIds);
			if(cardSource != null) {
				cardSource.refresh();
				cardModel.reorderCards();
			}
		}
	}
	
	@Override
	public final void onWidgetSelected(UrlItem2 urlItem) {
		// A suggestion with a null address is ignored, and the previous pending values stay.
		if(urlItem.getUrlAddress() != null) {
			pendingUrl = urlItem.getUrlAddress();
			pendingTitle = urlItem.getUrlTitle();
			sourceType = urlItem.getSourceType();
		}
	}
	
	@Override
	public final void onExpandChanged(boolean editable) {
		if(editable) {
			StatLogger.recordStat("sp_expand");
		}else {
			StatLogger.recordStat("sp_hide");
		}
		// The expanded state is saved in settings and the model marked dirty, so the state is
		// written with the next save.
		AppConfig.getSettings().setExpandSpeedDial(editable);
		this.homeData.markDirty();
	}
	
	@Override
	public final boolean handleEvent(int type, Object object) {
		boolean result = true;
		
		// Returns true for events 1001, 1004 and 1005, and false otherwise. Event 1001 opens a URL
		// with link type 3; with a folder open it only closes the folder, and edit mode is
		// cancelled first.
		switch(type) {
		case 1001:
			String url = (String)object;
			if(widgetCenter.isFolderOpen()) {
				restoreDraggedWidgets();
				break;
			}
			if(isInEditMode()){
				cancelAddWidget();
			}
			
			if(!TextUtils.isEmpty(url)) {
				CommandDispatcher.post(StatKeys.MSG_OPEN_URL, -1, -1, new UrlLink(url.trim(), 3));
			}
			break;
		case 1004:
			PositionInfo ctxInfo = (PositionInfo)object;
			// The menu divider height comes from a dimension resource and is never below 1 px.
			if(ctxInfo.position != null) {
				int height = ThemeResourceManager.getInstance().getDimensionPixelSize2(R.dimen.home_page_controller_height);
				ContextMenuDialog ctxMenu =new ContextMenuDialog(context);
				ctxMenu.setDividerHeight(height <= 0 ? 1 : height);
				ctxMenu.setAdapter((MenuAdapter)ctxInfo.data);
				ctxMenu.resetBackground();
				ctxMenu.showAt(ctxInfo.position);
			}
			break;
		case 1005:
			showCardManager();
			break;
		default:
			result = false;
		}
		return result;
	}
	
	@Override
	public final void onResult(int id, Object arg) {
		if(id == 1) {
			CommandDispatcher.post(StatKeys.MSG_LOADING_FINISHED);
		}
	}
	
	@Override
	public final void onDragEnd() {
		// Ends a drag: both widgets return to state 1, triggers reset, and every shared drag field
		// is cleared so the next drag starts clean.
		if(hoverWidget != null) {
			hoverWidget.setState(1);
		}
		if(pendingWidget != null) {
			pendingWidget.setState(1);
			widgetCenter.getWidgetView().clearCoveredWidget();
		}
		widgetCenter.resetTriggers();
		hoverActive = false;
		dropHandled = false;
		if(dwellTimer != null) {
			dwellTimer.cancel();
		}
		dwellTimer = null;
		hoverWidget = null;
		pendingWidget = null;
	}
	
	@Override
	public final void onWidgetRemoved(HomeWidget widget) {
		// A widget leaving the hover target goes back to state 1, and its pending dwell timer is
		// cancelled.
		widget.setState(1);
		widgetCenter.getWidgetView().clearCoveredWidget();
		if(dwellTimer != null) {
			dwellTimer.cancel();
		}
	}
	
	@Override
	public final void onWidgetReplaced(HomeWidget typecw, HomeWidget widget2) {
		// Records a new hover pair and re-arms swapping. The 300 ms timer task handles the pair
		// unless another hover or the end of the drag cancels it first.
		hoverWidget =  typecw;
		pendingWidget = widget2;
		hoverActive = false ;
		dropHandled = false;
		if(dwellTimer != null) {
			dwellTimer.cancel();
		}
		dwellTimer = null;
		dwellTimer = new Timer();
		dwellTimer.schedule(new HomeSecondTimerTask(), 300);
	}
	
	@Override
	public final void onPageRemoved(BannerMessage bannerMessage) {
		// With a folder open, closing the banner only closes the folder. Otherwise the preview is
		// cleared and the reset banner setting is saved.
		if(widgetCenter.isFolderOpen()) {
			restoreDraggedWidgets();
		}else if(bannerMessage != null) {
			StatLogger.recordStat("leftnavi_banner_close");
			widgetCenter.updatePreview((BannerMessage) null);
			homeData.resetBanner();
			homeData.saveBannerSetting();
		}
	}

	@Override
	public final void onWidgetAdded(String searchText) {
		showCardLinkFromText(searchText);
	}
	
	@Override
	public final boolean onKeyPressed(int keyCode) {
		// Key code 4 is the back key and ends the loading screen. The method returns true for
		// every key, so all keys are consumed.
		if(keyCode == 4) {
			CommandDispatcher.post(StatKeys.MSG_AFTER_LOADING);
		}
		return true;
	}
	
	@Override
	public final void onRetry() {
		CommandDispatcher.post(StatKeys.MSG_AFTER_LOADING);
	}
	
	@Override
	public final void onWidgetClick(HomeWidget widget) {
		// A folder needs confirmation in a dialog whose listeners act on pendingDeleteWidget; any
		// other widget is deleted at once with stat h37.
		pendingDeleteWidget = widget;
		if(widget.isFolder()) {
			final AlertDialogBuilder builder = new AlertDialogBuilder(context);
			builder.setMessage(ThemeResourceManager.getInstance().getString(424));
			builder.setPositiveButton(ThemeResourceManager.getInstance().getString(20), new HomeDialogOkListener(this));
			builder.setNegativeButton(ThemeResourceManager.getInstance().getString(19), new HomeDialogFocusListener(this));
			builder.show();
		}else {
			StatLogger.recordStat("h37");
			deleteWidget(widget);
		}
	}
	
	@Override
	public final void onWidgetInserted(HomeWidget dragWidget, HomeWidget targetWidget) {
		// Ignored after a swap or while a folder is open. Otherwise it swaps now and clears
		// dropHandled, so a later onWidgetSwapped does not merge the pair.
		if(!hoverActive && !widgetCenter.isFolderOpen()){
			dropHandled = false;
			exchangeWidgets(dragWidget, targetWidget);
			hoverActive = true;
			targetWidget.setState(1);
			widgetCenter.getWidgetView().clearCoveredWidget();
		}
	}
	
	@Override
	public final void onLayoutReset() {
		StatLogger.recordStat("h62");
		cancelAddWidget();
	}
	
	@Override
	public final void onWidgetDragStart(HomeWidget widget) {
		
		// folderPending limits this to one dropIntoFolder call per opened folder.
		if(!this.folderPending){
			dropIntoFolder(widget);
		}
	}
	
	@Override
	public final void onCancel() {
		hideAddWidgetLayout();
	}
	
	@Override
	public final void onWidgetDragEnd(HomeWidget widget) {
		// Records stat h42 and opens the rename dialog with the widget's current URL and title.
		if(widget != null) {
			StatLogger.recordStat("h42");
			
			BookmarkItem bookmarkItem = widget.getItem();
			if(bookmarkItem != null) {
				String title = bookmarkItem.getTitle();
				String url = bookmarkItem.getUrl();
				
				BrowserController.getInstance().showRenameDialog(context, url, title);
			}
		}
	}
	
	@Override
	public final void onStart() {
		CommandDispatcher.post(StatKeys.MSG_RELOAD_WIDGETS);
	}
	
	@Override
	public final void onWidgetLongPressed(HomeWidget widget) {
		if(widget != null) {
			StatLogger.recordStat("h43");
			BookmarkItem bookmarkItem = widget.getItem();
			 if(bookmarkItem != null && !StringUtils.isEmpty(bookmarkItem.getUrl())) {
				 // When the controller reports multiple windows available, the URL opens in a new
				 // window with a toast; otherwise a toast shows the window limit.
				 if(BrowserController.getInstance() != null && BrowserController.getInstance().hasMultipleWindows()) {
					widgetCenter.getWidgetView().clearFocusWidget();
					CommandDispatcher.post(StatKeys.MSG_OPEN_IN_NEW_WINDOW, -1, -1, bookmarkItem.getUrl());
					Toast.makeText(context, ThemeResourceManager.getInstance().getString(534), 0).show();
				 }else {
					 String label = ThemeResourceManager.getInstance().getString(392) + String.valueOf(WebWindowList.maxWindows);
					 Toast.makeText(context, label, 0).show();
				 }
			 }
		}
	}
	
	@Override
	public final void onFinish() {
		// Model callback: it posts MSG_REFRESH_BANNER rather than calling refreshBanner directly.
		CommandDispatcher.post(StatKeys.MSG_REFRESH_BANNER);
	}
	
	@Override
	public final void onError() {
		CommandDispatcher.post(StatKeys.MSG_REFRESH_CARDS);
	}
	
	@Override
	public final void onDataRefreshed() {
		NaviManager.getInstance().clearCardsChanged();
	}

	/**
	 * 添加Widget浮层
	 */
	public final void showAddWidgetLayout() {
		// While a URL is connecting nothing happens, and with a folder open the tap only closes
		// the folder. Otherwise other panels are closed, the page is inflated once, and it is
		// pushed with counter 5.
		if (widgetCenter.isConnecting()) {
			return;
		} else if (widgetCenter.isFolderOpen()) {
			restoreDraggedWidgets();
		} else {
			StatLogger.recordStat("h32");
			CommandDispatcher.sendWhat(StatKeys.MSG_CLOSE_PANELS);

			if (addWidgetLayout == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				addWidgetLayout = (AddWidgetLayout) inflater.inflate(R.layout.home_page_controller_add_widget_layout, null);
				addWidgetLayout.setAddWidgetLayoutListener(this);
			}

			Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.facebook_notification_manager_animation);
			navigator.pushView(addWidgetLayout, inAnim);
			ActivityBrowser.counter = 5;
		}
	}
}
