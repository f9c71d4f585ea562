/*
 * Runs the bookmark and history page: it hosts a BookmarkTabContainer, takes clicks from the main
 * bar through onSelect and long presses from the container through onBookmarkMoved, and turns both
 * into popup menus, dialogs, callback calls and commands. onBookmarkMoved stores the pressed item
 * in the bookmark field before the context menu opens, and the later menu actions and dialogs in
 * onMenuItemSelected and showDialog read that field. Folder add and rename dialogs are built here,
 * and their confirm listeners take the typed text. addFolder and renameFolder check a title and
 * reopen the dialog when it is blank. setControlBar and setCallBack are called after construction,
 * and every path that uses the bar or the callback, except getBarHeight and setControlBar itself,
 * first checks it for null.
 */
package com.uc.browser.bookmark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActivityChooseFile;
import com.uc.browser.BrowserController;
import com.uc.browser.HardwareLayerHelper;
import com.uc.browser.IndexSelectListener;
import com.uc.browser.R;
import com.uc.browser.Workspace;
import com.uc.browser.homepage.ViewMainBarMainPage;
import com.uc.platform.StorageInfo;
import com.uc.widget.SelectListener;

import unnamed.AlertDialogBuilder;
import unnamed.AppContext;
import unnamed.BrowsingHistoryManager;
import unnamed.CommandDispatcher;
import unnamed.DeviceUtil;
import unnamed.MenuAdapter;
import unnamed.MenuTables;
import unnamed.NotificationHelper;
import unnamed.PopupMenuDialog;
import unnamed.AnchorProvider;
import unnamed.ThemeResourceManager;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.TabManager2;
import unnamed.ThemeAware;
import unnamed.UrlItem2;

/**
 * A Workspace that holds one tab container and, once setControlBar has run, lays out space for a
 * main bar of barHeight along its bottom edge; it listens to its own container, bar, popup menus
 * and theme changes.
 */
public class BookmarkPageView extends Workspace implements ThemeAware,
		DialogInterface.OnDismissListener, BookmarkListener,
		IndexSelectListener, SelectListener, unnamed.BookmarkListener {
	/**
	 * Receives message 1, which showDialog posts 300 ms after the add-folder or rename-folder
	 * dialog is shown.
	 */
	private Handler handler;
	/* 存放该书签页中的当前选中项 */
	UrlItem2 bookmark;
	/**
	 * Created on the first context menu and reused, but cleared on each showContextMenu call.
	 */
	private MenuAdapter contextMenu;
	/**
	 * Created and set up once, then re-anchored, re-bound and shown again on each showContextMenu
	 * call.
	 */
	private PopupMenuDialog popupMenu;
	BookmarkTabContainer tabContainer;
	/**
	 * Receives opened URLs, titles, refresh requests and key presses; may be null, and callers
	 * skip the call when it is.
	 */
	private BookmarkOperations callback;
	/**
	 * The index last passed to onBookmarkMoved, stored together with bookmark.
	 */
	int position = 0;
	/**
	 * Set only through setControlBar; until then the bar-related branches in this view are
	 * skipped.
	 */
	private ViewMainBarMainPage mainBar;
	/**
	 * Makes onMeasure run the hardware layer helper once, on the first measure pass.
	 */
	private boolean initialized2 = false;

	/**
	 * Both constructors create the handler and then run init, so the tab container exists and the
	 * theme observer is registered before the view is used.
	 */
	public BookmarkPageView(Context context) {
		super(context);
		handler = new ShowKeyboardHandler(this);
		this.init();
	}

	public BookmarkPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new ShowKeyboardHandler(this);
		this.init();
	}

	/**
	 * Builds the new-folder dialog without showing it; showDialog(2) and addFolder show it. A
	 * non-null title pre-fills the input field, and the confirm button's TextConfirmListener gets
	 * that field.
	 */
	private Dialog createAddDialog(Context context, String title) {
		LayoutInflater inflater = LayoutInflater.from(context);
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		final View view = inflater.inflate(R.layout.bookmark_title_dialog, null);
		NotificationHelper
				.setBackgroundRes(view, 10086);
		TextView textview = (TextView) view
				.findViewById(R.id.bookmark_title_dialog_text);
		textview.setText(ThemeResourceManager.getInstance().getString(638));
		textview.setTextColor(ThemeResourceManager.getInstance().getColor(78));
		final EditText editview = (EditText) view
				.findViewById(R.id.bookmark_title_dialog_value);
		if (title != null) {
			editview.setText(title);
		}

		dialog.setTitle(ThemeResourceManager.getInstance().getString(192));
		dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
		dialog.setContentView(view);
		dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
				new TextConfirmListener(this, editview));

		dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
				new DismissDialogListener());
		return dialog;
	}

	/**
	 * 校验输入的名称并添加文件夹，名称无效时重新弹出输入框
	 */
	void addFolder(String title) {
		// The folder is built as a directory item before its title is checked, so the checks below
		// read the title back through the item.
		UrlItem2 item = new UrlItem2();
		item.setUrlTitle(title);
		item.setDir(true);
		// True when the title is null or becomes empty after trimming; either case shows the same
		// message (204) as an add result of 1.
		boolean invalid;
		if (item.getUrlTitle() == null) {
			Toast.makeText(getContext(),
					ThemeResourceManager.getInstance().getString(204),
					Toast.LENGTH_SHORT).show();
			invalid = true;
		} else {
			// The trimmed title is stored back, so "  News " is saved as "News" and "   " counts
			// as empty.
			item.setUrlTitle(item.getUrlTitle().trim());
			if (item.getUrlTitle().length() == 0) {
				Toast.makeText(getContext(),
						ThemeResourceManager.getInstance().getString(204),
						Toast.LENGTH_SHORT).show();
				invalid = true;
			} else {
				invalid = false;
			}
		}
		if (invalid) {
			// Reopens the dialog with the rejected title: null leaves the field as inflated, and "
			// " arrives as "" after trimming.
			this.createAddDialog(getContext(), item.getUrlTitle()).show();
		} else {
			// Status 0 reloads the bookmark list after the message; 1 and 2 only show a message,
			// and any other value does nothing visible.
			int status = TabManager2.getInstance().addBookmarkItem(item);
			if (status == 0) {
				Toast.makeText(getContext(),
						ThemeResourceManager.getInstance().getString(482),
						Toast.LENGTH_SHORT).show();
				this.tabContainer.reloadBookmarks();
			} else if (1 == status) {
				Toast.makeText(getContext(),
						ThemeResourceManager.getInstance().getString(204),
						Toast.LENGTH_SHORT).show();
			} else if (2 == status) {
				Toast.makeText(getContext(),
						ThemeResourceManager.getInstance().getString(203),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the edit dialog directly, unlike the builders that return a dialog. It does nothing if
	 * either argument is null. The confirm listener gets the input field and the path, and cancel
	 * uses a listener that takes no arguments.
	 */
	void showEditDialog(String path, String oldTitle) {
		if (path == null || oldTitle == null) {
			return;
		}

		Context context = this.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		final View view = inflater.inflate(R.layout.bookmark_edit_item_dialog,
				null);
		NotificationHelper
				.setBackgroundRes(view, 10086);
		final EditText fileName = (EditText) view
				.findViewById(R.id.bookmark_edit_item_dialog_value);
		fileName.setText(oldTitle);
		TextView textview = (TextView) view
				.findViewById(R.id.bookmark_edit_item_dialog_text);
		textview.setText(ThemeResourceManager.getInstance().getString(379));
		textview.setTextColor(ThemeResourceManager.getInstance().getColor(78));
		dialog.setTitle(ThemeResourceManager.getInstance().getString(301));
		dialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
		dialog.setContentView(view);
		dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
				new SaveBookmarkListener(this, fileName, path));
		dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
				new NoopDialogListener());

		dialog.show();
	}

	/**
	 * type picks the menu table: 1 loads the secondary table for a long-pressed bookmark or
	 * folder, 2 loads the tertiary table, and 4097 loads the primary table for the bar's more
	 * menu. A non-null point anchors the popup there; otherwise the browser activity instance is
	 * cast to an anchor provider.
	 */
	private void showContextMenu(UrlItem2 item, int type, Point point) {
		if (this.contextMenu == null) {
			this.contextMenu = new MenuAdapter(this.getContext());
		}
		// Clearing first keeps entries from a previously loaded table out of this menu.
		contextMenu.clear();
		if (this.popupMenu == null) {
			this.popupMenu = new PopupMenuDialog(this.getContext());
			this.popupMenu.setUpListView();
		}
		if (point != null) {
			this.popupMenu.setAnchorProvider(new PointProvider(point));
		}else {
			this.popupMenu.setAnchorProvider((AnchorProvider) ActivityBrowser.getInstance());
		}
		this.popupMenu.setAdapter(this.contextMenu);
		this.contextMenu.setDialog(this.popupMenu);
		this.popupMenu.setItemClickListener(this);
		this.contextMenu.adjustDialogWidth();
		this.contextMenu.notifyDataSetChanged();
		this.popupMenu.show();
		// Dismissing the popup calls onDismiss, which refreshes the page without moving back to
		// the first tab.
		this.popupMenu.setOnDismissListener(this);

		if (1 == type) {
			this.getContext();
			com.google.android.gcm.AppUtils.addMenuItems(MenuTables.SECONDARY_TABLE, this.contextMenu);

			MenuAdapter adapter = this.contextMenu;
			// With a null item the table's entries keep the visibility they were added with.
			if (item != null) {
				// A folder keeps only 131078 and 131079, which onMenuItemSelected maps to
				// showDialog(0) and showDialog(4); every entry for plain bookmarks is hidden.
				if (item.isDir()) {
					adapter.findItem(131078).setVisible(true);
					adapter.findItem(131079).setVisible(true);
					adapter.findItem(131076).setVisible(false);
					adapter.findItem(131073).setVisible(false);
					adapter.findItem(131074).setVisible(false);
					adapter.findItem(131075).setVisible(false);
					adapter.findItem(131077).setVisible(false);
					adapter.findItem(131081).setVisible(false);
				} else {
					adapter.findItem(131076).setVisible(true);
					adapter.findItem(131078).setVisible(false);
					adapter.findItem(131079).setVisible(false);

					// 131073 and 131074 appear only when a controller exists and reports more than
					// one window.
					if (BrowserController.getInstance() != null
							&& BrowserController.getInstance()
									.hasMultipleWindows()) {
						adapter.findItem(131073).setVisible(true);
						adapter.findItem(131074).setVisible(true);
					} else {
						adapter.findItem(131073).setVisible(false);
						adapter.findItem(131074).setVisible(false);
					}

					// 131075 (edit command) and 131077 (delete confirmation through showDialog(1))
					// are always shown for a plain bookmark.
					adapter.findItem(131075).setVisible(true);
					adapter.findItem(131077).setVisible(true);
				}
			}
		} else if (2 == type) {
			MenuAdapter adapter = this.contextMenu;
			this.getContext();
			com.google.android.gcm.AppUtils.addMenuItems(MenuTables.TERTIARY_TABLE, adapter);
			// As for bookmarks, 196609 depends on the multi-window check, while 196610 (share) is
			// always shown.
			if (BrowserController.getInstance() != null
					&& BrowserController.getInstance().hasMultipleWindows()) {
				adapter.findItem(196609).setVisible(true);
			} else {
				adapter.findItem(196609).setVisible(false);
			}
			adapter.findItem(196610).setVisible(true);

		} else if (4097 == type) {
			this.getContext();
			com.google.android.gcm.AppUtils.addMenuItems(MenuTables.PRIMARY_TABLE, this.contextMenu);
			TabManager2 tabMgr = TabManager2.getInstance();
			tabMgr.getBookmarkManager();
			tabMgr = TabManager2.getInstance();
			// The 65541 and 65538 entries (clear and save the bookmarks) are hidden only when there
			// are neither folders nor top-level bookmarks.
			if (tabMgr.getFolders().isEmpty()) {
				tabMgr = TabManager2.getInstance();
				tabMgr.getBookmarkManager();
				tabMgr = TabManager2.getInstance();
				if (tabMgr.listBookmarks((UrlItem2) null).isEmpty()) {
					this.contextMenu.findItem(65541).setVisible(false);
					this.contextMenu.findItem(65538).setVisible(false);
				}
			}
		}
	}

	/**
	 * 创建修改文件夹名称的对话框 需要有一个输入框输入文件夹名称
	 */
	final Dialog createFolderDialog(Context context, String title) {
		LayoutInflater inflater = LayoutInflater.from(context);
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		final View view = inflater.inflate(
				R.layout.bookmark_title_dialog, null);
		NotificationHelper
		.setBackgroundRes(view, 10086);
		TextView textview = (TextView) view
				.findViewById(R.id.bookmark_title_dialog_text);
		textview.setText(ThemeResourceManager.getInstance().getString(638));
		textview.setTextColor(ThemeResourceManager.getInstance().getColor(78));
		final EditText editview = (EditText) view
				.findViewById(R.id.bookmark_title_dialog_value);
		if (title != null) {
			editview.setText(title);
		}
		dialog.setTitle(ThemeResourceManager.getInstance().getString(197));
		dialog.setContentView(view);
		dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
				new RenameConfirmListener(this, editview));
		dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
				new HideDialogListener());
		return dialog;
	}

	/**
	 * 校验输入的名称并修改当前选中文件夹的名称，名称无效时重新弹出输入框
	 */
	void renameFolder(String title) {
		// Follows the same validation as addFolder, but writes the title into the long-pressed
		// bookmark, so onBookmarkMoved must have set that field first.
		Context context = this.getContext();
		boolean invalid;
		if (title == null) {
			Toast.makeText(context,
					ThemeResourceManager.getInstance().getString(204),
					Toast.LENGTH_SHORT).show();
			invalid = true;
		} else {
			title = title.trim();
			if (title.length() == 0) {
				Toast.makeText(context,
						ThemeResourceManager.getInstance().getString(204),
						Toast.LENGTH_SHORT).show();
				invalid = true;
			} else {
				invalid = false;
			}
		}
		if (invalid) {
			// A rejected title reopens the rename dialog with null or the trimmed empty text.
			this.createFolderDialog(context, title).show();
		} else {
			// The title is set on the item before the update is tried, so after a status of 1 or 2
			// the in-memory item still carries the new title until the reload below.
			this.bookmark.setUrlTitle(title);
			int status = TabManager2.getInstance().updateBookmarkItem(this.bookmark);
			if (status == 0) {
				Toast.makeText(context,
						ThemeResourceManager.getInstance().getString(485),
						Toast.LENGTH_SHORT).show();
			} else if (1 == status) {
				Toast.makeText(context,
						ThemeResourceManager.getInstance().getString(204),
						Toast.LENGTH_SHORT).show();
			} else if (2 == status) {
				Toast.makeText(context,
						ThemeResourceManager.getInstance().getString(203),
						Toast.LENGTH_SHORT).show();
			}
			// Unlike addFolder, the list is reloaded whatever status the update returned.
			this.tabContainer.reloadBookmarks();
		}
	}

	/**
	 * Dialog codes used in this class: 0 renames the selected folder, 1 and 4 ask to confirm
	 * deleting the selected bookmark or folder, 2 adds a folder, and 3 asks a confirmation with no
	 * item. Any other code returns before anything is shown.
	 */
	private void showDialog(int type) {
		Dialog dialog = null;
		Context context = null;
		AlertDialogBuilder builder1;
		switch (type) {

		case 1:
			context = this.getContext();
			builder1 = new AlertDialogBuilder(context);
			// Cases 1, 4 and 0 read the selected bookmark's title, so they need onBookmarkMoved to
			// have stored an item.
			builder1.setMessage(ThemeResourceManager.getInstance().getString(155)
					+ " " + bookmark.getUrlTitle() + " ?");
			builder1
					.setPositiveButton(ThemeResourceManager.getInstance().getString(20), new DeleteBookmarkListener2(this));
			builder1.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
					new DismissClickListener());
			dialog = builder1;
			break;

		case 2:
			dialog = this.createAddDialog(this.getContext(), null);

			break;

		case 4:
			context = this.getContext();
			builder1 = new AlertDialogBuilder(context);
			builder1.setTitle(ThemeResourceManager.getInstance().getString(187));
			builder1.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
			builder1.setMessage(ThemeResourceManager.getInstance().getString(157)
					+ " " + bookmark.getUrlTitle() + " ?");
			builder1
					.setPositiveButton(ThemeResourceManager.getInstance().getString(20), new DeleteBookmarkClickListener(this));
			builder1.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
					new IgnoreDialogListener());
			dialog = builder1;
			break;

		case 3:

			context = this.getContext();

			builder1 = new AlertDialogBuilder(context);

			builder1.setMessage(ThemeResourceManager.getInstance().getString(153));
			builder1.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
					new BookmarkDeleteConfirmListener(this));
			builder1.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
					new ExitDialogListener());
			dialog = builder1;

			break;
		case 0:
			dialog = this.createFolderDialog(this.getContext(), bookmark
					.getUrlTitle());

			break;
		default:
			return;
		}

		dialog.show();
		// Only the two dialogs with a text field, codes 2 and 0, post message 1 to the handler,
		// 300 ms after showing.
		switch (type) {
		case 2:
		case 0:
			handler.sendEmptyMessageDelayed(1, 300);
			break;
		default:
			break;
		}

	}

	/**
	 * The container is added as the only child here. onThemeChanged runs once to apply the current
	 * tab color before this view registers for later theme changes.
	 */
	private void init() {
		tabContainer = new BookmarkTabContainer(this.getContext());
		this.addView(tabContainer);
		TabManager2.getInstance().getBookmarkManager();
		ThemeResourceManager r = ThemeResourceManager.getInstance();
		this.tabContainer.setOnTabChangedListener(this);
		this.onThemeChanged();
		r.addObserver(this);
		this.tabContainer.setBookmarkListener(this);
	}

	/**
	 * Passes the selected address to callback.onTitleChanged, with "wap:" in front when the page
	 * attribute is 1, so address "m.site" becomes "wap:m.site". Nothing happens if no item is
	 * selected or no callback is set.
	 */
	private void openBookmark() {
		if (this.bookmark != null) {
			UrlItem2 item = this.bookmark;
			if (this.callback != null) {
				if (1 == item.getPageAttribute()) {
					this.callback.onTitleChanged("wap:"
							+ this.bookmark.getUrlAddress());
				} else {
					this.callback.onTitleChanged(this.bookmark
							.getUrlAddress());
				}
			}
		}
	}

	private void shareBookmark() {
		// share is static, but it is called only when a controller instance exists.
		if (BrowserController.getInstance() != null) {
			BrowserController.getInstance();
			BrowserController.share(this.bookmark.getUrlAddress(), this.bookmark
					.getUrlTitle(), this.bookmark.getPageAttribute());
		}
	}

	/**
	 * 应用换肤事件
	 * */
	@Override
	public final void onThemeChanged() {
		ThemeResourceManager.getInstance();
		ThemeResourceManager r = ThemeResourceManager.getInstance();
		// Reads theme color 28 from the current theme each time the theme changes.
		tabContainer.setTabBGColor(r.getColor(28));
	}

	@Override
	public final void onSelect(int id) {
		Dialog dialog = null;
		switch (id) {
		// 添加书签
		case 1:
			this.showDialog(2);
			break;
		case 0:
			CommandDispatcher dispatcher = AppContext.dispatcher;
			CommandDispatcher.post(StatKeys.MSG_ADD_BOOKMARK);
			break;
		case 4:
		case 5:
			// 刷新书签
			if (this.callback != null) {
				this.callback.refresh();
			}
			break;
			// 清除历史纪录
		case 3:
			dialog = new AlertDialogBuilder(this.getContext());
			((AlertDialogBuilder) dialog)
					.setMessage(ThemeResourceManager.getInstance().getString(154));
			((AlertDialogBuilder) dialog)
					.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
							new ClearHistoryListener(this));

			((AlertDialogBuilder) dialog).setNegativeButton(ThemeResourceManager.getInstance()
					.getString(19),
					new CancelDialogListener2());

			dialog.show();
			break;

		case 2:
			// 书签 更多菜单
			Point point = null;
			ViewMainBarMainPage bar = this.mainBar;
			if (bar != null) {
				point = bar.getItemLocation(id);
				// The bar is drawn by this view along its bottom edge, so its screen position is
				// this view's, moved down by the height above the bar.
				int[] curRawXY = new int[2];
				getLocationOnScreen(curRawXY);
				// Example: an item location of (40, 10), this view at screen (0, 100), height 800
				// and barHeight 80 give an anchor of (55, 830).
				point.offset(curRawXY[0] + 15, curRawXY[1] + getHeight() - barHeight);
			} else {
				// Without a bar the point is still non-null, so the popup is anchored through
				// PointProvider at (-1, -1) rather than the activity.
				point = new Point(-1, -1);
			}
			this.showContextMenu(null, 4097, point);
			break;
		case 6:
			TabManager2.getInstance().getBookmarkManager();
			TabManager2.getInstance();
			String title = TabManager2.getCurrentTitle();
			BrowserController.getInstance();
			BrowserController.postUiMessageSimple(StatKeys.POST_TITLE,
					(Object) title);
			break;
		default:
			break;
		}
	}

	/**
	 * 当书签被打开时响应的回调函数，完成打开URL的操作
	 */
	@Override
	public final void onBookmarkOpened(UrlItem2 item, int rowid) {
		BrowserController bc = BrowserController.getInstance();
		if (bc != null) {
			String url = item.getUrlAddress();
			if (6 == item.getType()) {
				bc = BrowserController.getInstance();
				if (!BrowserController.isSpeedModeOn()) {
					Toast
							.makeText(
									getContext(),
									ThemeResourceManager.getInstance().getString(646),
									Toast.LENGTH_SHORT).show();
				}
				url = "ext:read_mode:" + url;

				if (TabManager2.getInstance() != null) {
					TabManager2.getInstance();
					TabManager2.enableAutoLogin();
				}
			}
			if (1 == item.getPageAttribute()) {
				url = "wap:" + url;
			}
			if (this.callback != null) {
				this.callback.onItemSelected(url, rowid);
			}
		}
	}

	/**
	 * 当书签被按住时的回调函数，该处会显示书签的编辑菜单
	 */
	@Override
	public final void onBookmarkMoved(UrlItem2 item, int type, int index) {
		// The selection is stored before the folder check, so a folder pressed with type 2 still
		// becomes the current item, even though no menu opens for it.
		this.bookmark = item;
		this.position = index;
		if ((item.isDir()) && (2 == type)) {
			return;
		}

		this.showContextMenu(item, type, null);
	}

	/**
	 * bSvr 为 true 时校验标题与地址并提交书签，否则提交后直接提示结果
	 */
	@Override
	public final void onBookmarkChecked(UrlItem2 bookmark, boolean bSvr) {
		if (bSvr) {

			String title = bookmark.getUrlTitle();
			String url = bookmark.getUrlAddress();
			int attr = bookmark.getPageAttribute();
			Context context = this.getContext();
			if (title == null) {
				Toast.makeText(context,
						ThemeResourceManager.getInstance().getString(39),
						Toast.LENGTH_SHORT).show();
				return;
			}
			title = title.trim();
			if (title.length() == 0) {
				Toast
						.makeText(context,
								ThemeResourceManager.getInstance().getString(39),
								Toast.LENGTH_SHORT).show();
				return;
			}
			if (url == null) {
				Toast
						.makeText(context,
								ThemeResourceManager.getInstance().getString(40),
								Toast.LENGTH_SHORT).show();

				return;
			} else {
				url = url.trim();
				if (url.length() == 0) {
					Toast
							.makeText(context,
									ThemeResourceManager.getInstance().getString(40),
									Toast.LENGTH_SHORT).show();

					return;
				}
			}

			UrlItem2 url_item = new UrlItem2();
			url_item.setUrlTitle(title);
			url_item.setUrlAddress(url);
			url_item.setPageAttribute(attr);
			TabManager2.getInstance()
			.getBookmarkManager();

			int status = BookmarkHelper
			.checkMove(null, url_item);
			if (status == 0) {
				Toast.makeText(
						context,
								ThemeResourceManager.getInstance().getString(483),
								Toast.LENGTH_SHORT).show();
				return;
			} else if (1 == status) {
				Toast.makeText(context,
						ThemeResourceManager.getInstance().getString(39),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (2 == status) {
				Toast.makeText(context,
						ThemeResourceManager.getInstance().getString(40),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (3 == status) {

				context = this.getContext();

				// Confirming hands the new item and context to ShowResultToastListener, and any
				// dismissal runs BookmarkDismissListener with this view.
				AlertDialogBuilder builder = new AlertDialogBuilder(context);

				builder.setMessage(ThemeResourceManager.getInstance()
						.getString(77));

				builder.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
						new ShowResultToastListener(url_item, context));

				builder.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
						new CloseDialogListener2());

				builder.setOnDismissListener(new BookmarkDismissListener(
						this));

				builder.show();
				return;
			}
		} else {
			TabManager2.getInstance()
			.getBookmarkManager();
			// Message 145 is shown whatever isChildOf returns.
			BookmarkHelper.isChildOf(null, bookmark);
			Toast.makeText(this.getContext(),
					ThemeResourceManager.getInstance().getString(145),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onBookmarkTouched() {
	}

	/**
	 * 刷新界面
	 * 
	 * @param selectFirstTab
	 *            是否选择第一页
	 */
	public final void refresh(boolean selectFirstTab) {
		if (this.tabContainer != null) {

			this.tabContainer.reloadBookmarks();

			this.tabContainer.loadHistoryItems();

			if (selectFirstTab) {
				this.tabContainer.setSelectedIndex(0);
				this.tabContainer.refreshBookmarkList();

				this.tabContainer.refreshHistoryList();

			}
		}
		if (this.mainBar != null) {
			this.mainBar.refreshHistoryItem();
		}
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case 65540:
			this.showDialog(2);
			StatLogger.recordStat("bh13");
			break;
		case 65539:
			CommandDispatcher dispatcher = AppContext.dispatcher;
			CommandDispatcher.post(StatKeys.MSG_ADD_BOOKMARK);
			StatLogger.recordStat("bh14");
			break;
		case 65537:
			// Starts the file chooser in state 1 at the favorites path with request code 7; the
			// result goes to the hosting activity, which is why the context is cast to Activity.
			Intent intent = new Intent(this.getContext(),
					ActivityChooseFile.class);
			intent.putExtra("file_choose_state", 1);
			intent.putExtra("file_default_folder", StorageInfo.getInstance().getFavoritePath());
			intent.putExtra("title_res_id", ThemeResourceManager.getInstance().getString(29));
			DeviceUtil.startActivityForResultSafely((Activity) this.getContext(),
					intent, 7);
			StatLogger.recordStat("bh15");
			break;
		case 65538:
			showEditDialog(StorageInfo.getInstance().getFavoritePath(), ThemeResourceManager.getInstance().getString(727));
			StatLogger.recordStat("bh16");
			break;
		case 65541:
			this.showDialog(3);
			break;
		case 131073:
			this.openBookmark();
			StatLogger.recordStat("bh03");
			break;
		case 131074:
			if (this.bookmark != null && this.callback != null) {
				if (1 == this.bookmark
						.getPageAttribute()) {
					this.callback.onFolderSelected("wap:"
							+ this.bookmark.getUrlAddress());
				} else {
					this.callback.onFolderSelected(this.bookmark
							.getUrlAddress());
				}
			}
			StatLogger.recordStat("bh04");
			break;
		case 131075:
			dispatcher = AppContext.dispatcher;
			// Posts the edit command with the selected item's parent id, id, title and address,
			// for a handler outside this view.
			CommandDispatcher.post(StatKeys.EDIT_BOOKMARK, this.bookmark.getUrlPid(), this.bookmark.getUrlId(), new String[]{this.bookmark.getUrlTitle(), this.bookmark.getUrlAddress()});
			StatLogger.recordStat("bh06");
			break;
		case 131076:
			StatLogger.recordStat("bh07");
			shareBookmark();
			break;
		case 131077:
			this.showDialog(1);
			break;
		case 131078:
			this.showDialog(0);
			StatLogger.recordStat("bh06");
			break;
		case 131079:
			this.showDialog(4);
			break;
		case 131081:
			BrowserController.getInstance().showRenameDialog(
					this.getContext(), this.bookmark.getUrlAddress(),
					this.bookmark.getUrlTitle());
			StatLogger.recordStat("bh08");
			break;
		case 196609:
			this.openBookmark();
			StatLogger.recordStat("bh09");
			break;
		case 196610:
			StatLogger.recordStat("bh11");
			shareBookmark();
			break;
		case 196611:
			if (this.bookmark != null) {
				// The history list is reloaded after this even when no item is selected.
				BrowsingHistoryManager.getInstance().removeHistoryEntry(bookmark.getUrlAddress());
			}
			this.tabContainer.loadHistoryItems();
			StatLogger.recordStat("bh10");
			break;
		default:
			break;
		}
		return true;
	}

	/** 响应书签tab的切换 */
	@Override
	public final void onIndexSelected(int index) {
		if (this.mainBar != null && this.tabContainer != null) {
			int tabType = this.tabContainer.getTabTypeAt(index);
			if (tabType == 1) {
				this.mainBar.setBookmarkBarState(1);
			} else if (tabType == 2) {
				this.mainBar.setBookmarkBarState(2);
			}
		}
	}

	/** 切换到指定页 */
	public final void setCurrentTab(int index) {
		// Does nothing when index is already selected; otherwise the bar state is updated before
		// the container changes tab.
		if (this.tabContainer != null && this.tabContainer.getSelectedIndex() != index) {
			this.onIndexSelected(index);
			this.tabContainer.setSelectedIndex(index);
		}
	}

	/** 重新加载书签 */
	public final void reloadBookmarks() {
		if (this.tabContainer != null) {
			this.tabContainer.reloadBookmarks();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event goes only to the tab container. Because super is not called, this view's
		// own key handlers are not invoked through this dispatch. Without a container the event is
		// reported unhandled.
		return this.tabContainer != null ? this.tabContainer.dispatchKeyEvent(event) : false;
	}

	/**
	 * 清空选择
	 */
	public final void clearSelection() {
		if (this.tabContainer != null) {
			this.tabContainer.loadHistoryItems();
		}
	}

	public final int getBarHeight() {
		// Returns the bar's current height, so setControlBar must have been called first.
		return this.mainBar.getHeight();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		this.refresh(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The callback decides whether the key is consumed; with no callback every key is reported
		// as handled.
		if (this.callback != null) {
			return this.callback.onKeyPressed(keyCode);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	public void setCallBack(BookmarkOperations callback) {
		this.callback = callback;
	}

	public void setControlBar(ViewMainBarMainPage mainBar) {
		// After this, bar item clicks are reported to this view, and onMeasure and onSelect start
		// using the bar.
		this.mainBar = mainBar;
		this.mainBar
				.setBookmarkBarItemClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (!this.initialized2) {
			HardwareLayerHelper.applyLayerIfViewAccelerated(this);
			this.initialized2 = true;
		}

		ViewMainBarMainPage mainBar = this.mainBar;
		if (mainBar != null) {
			int wms = MeasureSpec.makeMeasureSpec(this.barHeight, MeasureSpec.EXACTLY);
			mainBar.measure(widthMeasureSpec, wms);
		}

		BookmarkTabContainer tc = tabContainer;
		if (tc != null) {
			int tmpHeightSize = MeasureSpec.getSize(heightMeasureSpec)
					- this.barHeight;
			int tmpHeightMode = MeasureSpec.AT_MOST;
			int tmpHeight = MeasureSpec.makeMeasureSpec(tmpHeightSize,
					tmpHeightMode);
			tc.measure(widthMeasureSpec, tmpHeight);
		}
		this.setMeasuredDimension(this.getDefaultSize(this
				.getSuggestedMinimumWidth(), widthMeasureSpec), this
				.getDefaultSize(this.getSuggestedMinimumHeight(),
						heightMeasureSpec));
		return;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ViewMainBarMainPage bar = this.mainBar;
		if (bar != null) {
			bar.refreshHistoryItem();
		}
	}

}
