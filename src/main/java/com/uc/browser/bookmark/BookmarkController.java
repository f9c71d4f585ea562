/*
 * Runs the bookmark and history screen and the add and edit bookmark dialogs, driven by messages
 * registered in the constructor and handled in handleMessage and handleSyncMessage. Show messages
 * build the page view lazily, make sure bookmark data is loaded once, and push the page. Add and
 * edit messages push an EditableDialog subclass that later calls back into onItemDropped or
 * onItemMoved. Those callbacks map a spinner index to a folder, persist the change through
 * TabManager2, and then either refresh and close the dialog or show a conflict dialog. The two
 * load flags and the cached page and dialog are shared state across all these paths.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;
import com.uc.browser.UrlLink;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.ThemeResourceManager;
import unnamed.AlertDialogBuilder;
import unnamed.HeartBeatController;
import unnamed.UrlItem2;
import unnamed.AppContext;
import unnamed.ViewUtil2;
import unnamed.StatKeys;
import unnamed.CommandDispatcher;
import unnamed.FavorStore;
import unnamed.CacheFiles;
import unnamed.TabManager2;

public final class BookmarkController extends AppContext implements BookmarkOperations {

	BookmarkHelper validator;
	BookmarkPageView bookmarkPageView;

	/**
	 * Set once ensureLoaded has run, so the load-and-refresh step happens at most once for this
	 * controller.
	 */
	private boolean bookmarksLoaded = false;
	/**
	 * Guards loadBookmarkData, so seeding default bookmarks and initFolders run only on the first
	 * call, whether that call comes from a message or from ensureLoaded.
	 */
	private boolean historyLoaded = false;

	/**
	 * The add or edit dialog currently pushed; onKeyPressed uses its presence to choose between
	 * closing the dialog and closing the page.
	 */
	EditableDialog editDialog;

	/**
	 * Only the six message ids registered here reach handleMessage's branches.
	 */
	public BookmarkController() {
		registerMessage(StatKeys.MSG_SHOW_BOOKMARKS);
		registerMessage(StatKeys.MSG_SHOW_HISTORY);
		registerMessage(StatKeys.MSG_LOAD_BOOKMARKS);
		registerMessage(StatKeys.MSG_IMPORT_BOOKMARKS);
		registerMessage(StatKeys.MSG_ADD_BOOKMARK);
		registerMessage(StatKeys.MSG_EDIT_BOOKMARK);
		validator = TabManager2.getInstance().getBookmarkHelper();
	}

	/**
	 * The type argument is passed on to TransferResultListener: onItemMoved passes 1 and
	 * onItemDropped passes 2, so the listener can tell which operation hit the conflict.
	 */
	private void showConflictDialog(UrlItem2 parent, UrlItem2 target, int type) {
		AlertDialogBuilder alertDialog = new AlertDialogBuilder(context);
		alertDialog.setTitle(ThemeResourceManager.getInstance().getString(77));
		alertDialog.setPositiveButton(ThemeResourceManager.getInstance().getString(20),
				new TransferResultListener(this, parent, target, type));
		alertDialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19),
				new CancelDialogListener());
		alertDialog.show();
	}

	/**
	 * Index 0 shows the bookmark tab and index 1 shows the history tab, as chosen in
	 * handleMessage.
	 */
	private void showPage(int index) {
		if (bookmarkPageView == null) {
			bookmarkPageView = new BookmarkPageView(context);
			bookmarkPageView.setCallBack(this);
		}
		
		// Runs after the view exists, so the refresh inside ensureLoaded reaches the page on the
		// first show.
		ensureLoaded();

		// Only the history tab has its selection cleared before it is shown.
		if (bookmarkPageView != null && index == 1) {
			bookmarkPageView.clearSelection();
		}
		bookmarkPageView.getMainBarPage().setBarState(1);
		bookmarkPageView.setControlBar(bookmarkPageView.getMainBarPage());
		bookmarkPageView.setCurrentTab(index);
		
		// show bookmark page
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_in_center);
		navigator.pushView(bookmarkPageView, animation);

		ActivityBrowser.counter = 2;
		HeartBeatController.getInstance().onEvent(2, null);
	}

	/**
	 * If no page view exists yet, as on the add or edit dialog path, refreshPage does nothing, but
	 * the flag is still set.
	 */
	private void ensureLoaded() {
		if (!bookmarksLoaded) {
			loadBookmarkData();
			this.refreshPage();
			bookmarksLoaded = true;
		}
	}

	private void loadBookmarkData() {
		if (!historyLoaded) {
			historyLoaded = true;
			// seed default bookmarks when the bookmark table is empty
			if (CacheFiles.getRecordNum(CacheFiles.tableNames[1]) <= 0) {
				Vector bookMark = new Vector();
				// The position counter starts at 1 and is advanced by loadDefaults; the returned
				// value is handed to saveAll together with the filled vector.
				int position = 1;
				position = FavorStore.loadDefaults(bookMark, position);
				FavorStore.saveAll(bookMark, position);
			}
			TabManager2.getInstance().getBookmarkHelper();
			TabManager2.getInstance().initFolders();
		}
	}

	final void refreshPage() {
		if (bookmarkPageView != null) {
			bookmarkPageView.refresh(true);
		}
	}

	/**
	 * Returns folder titles in the same order as TabManager2.getFolders(), or null when there are
	 * no folders; EditableDialog treats null as an empty list.
	 */
	private static String[] getBookmarkTitles() {
		String[] bookmarkTitles = null;
		ArrayList mBookmarkFile = TabManager2.getInstance().getFolders();
		if (mBookmarkFile != null) {
			bookmarkTitles = new String[mBookmarkFile.size()];
			for (int i = 0; i < mBookmarkFile.size(); i++) {
				UrlItem2 urlFile = (UrlItem2) mBookmarkFile
						.get(i);
				bookmarkTitles[i] = urlFile.getUrlTitle();
			}
		}
		return bookmarkTitles;
	}

	private void closePage() {
		navigator.popView(bookmarkPageView);
	}

	/**
	 * Pops with a scale-out animation and a RefreshListener bound to this controller; it does
	 * nothing if no dialog was ever built.
	 */
	public final void hideEditDialog() {
		if (editDialog != null) {
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.scale_out_center);
			navigator
					.popView(editDialog, animation, new RefreshListener(
							this));
		}
	}

	@Override
	public final void onWindowAction(byte b) {
		super.onWindowAction(b);
		// The edit dialog forwards back presses here as EVENT_BACK, so this is the path by which
		// back closes the dialog.
		if (b == ViewUtil2.EVENT_BACK) {
			this.hideEditDialog();
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == StatKeys.MSG_SHOW_BOOKMARKS) {
			showPage(0);
		} else if (msg.what == StatKeys.MSG_SHOW_HISTORY) {
			showPage(1);
		} else if (msg.what ==  StatKeys.MSG_LOAD_BOOKMARKS) {
			loadBookmarkData();
		} else if (msg.what ==  StatKeys.MSG_IMPORT_BOOKMARKS) {
			// The intent is expected to carry both the file path and the display name; if either
			// is missing, the import is skipped without any message to the user.
			Intent intent = (Intent) msg.obj;
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String mFileName = bundle.getString("choose_file_path");
					String mFileTitle = bundle.getString("choose_file_name");
					if (mFileName != null && mFileTitle != null) {
						int result = TabManager2.getInstance().importBookmarks(mFileName, mFileTitle);
						ThemeResourceManager resourceManager = ThemeResourceManager .getInstance();
						// Result 0 and result -1 each show a short toast with a different string,
						// and result 1 opens a three-button dialog; any other result shows
						// nothing, but the page is still reloaded below.
						if (result == 0) {
							Toast.makeText(
									context,
									resourceManager
											.getString(442),
									Toast.LENGTH_SHORT).show();
						} else if (-1 == result) {
							Toast.makeText(
									context,
									resourceManager
											.getString(441),
									Toast.LENGTH_SHORT).show();
						} else if (1 == result) {
							AlertDialogBuilder alert_dialog = new AlertDialogBuilder(
									context);
							resourceManager = ThemeResourceManager.getInstance();
							alert_dialog.setTitle(resourceManager
									.getString(77));
							alert_dialog.setPositiveButton(resourceManager
									.getString(131),
									new DeleteFolderListener(this, mFileName,
											mFileTitle, context));
							alert_dialog.setNeutralButton(
									ThemeResourceManager.getInstance().getString(
											440),
									new DeleteBookmarkListener(this, mFileName,
											mFileTitle, context));
							alert_dialog.setNegativeButton(ThemeResourceManager
									.getInstance().getString(19), new CloseDialogListener());
							alert_dialog.show();
						}
						// Reloads after every import outcome, so imported entries appear even
						// while the conflict dialog is still open.
						if (bookmarkPageView != null) {
							bookmarkPageView.reloadBookmarks();
						}
					}
				}
			}
		} else if (msg.what ==  StatKeys.MSG_ADD_BOOKMARK) { // show add bookmark dialog
			String defaultTitle = null;
			String defaultUrl = null;
			// msg.obj, when present, must be a String array holding the title at index 0 and the
			// URL at index 1.
			if (msg.obj != null) {
				defaultTitle = ((String[]) msg.obj)[0];
				defaultUrl = ((String[]) msg.obj)[1];
			}
			
			// The dialog is built only while editDialog is null; when it is already set, the
			// existing instance is pushed again and this message's title and URL are not applied.
			if (editDialog == null) {
				editDialog = new AddBookmarkView(context, this, defaultTitle, defaultUrl, getBookmarkTitles());
			}
			
			// Loads the data before the push, so the dialog works on initialized folders even when
			// the bookmark page was never opened.
			this.ensureLoaded();
			
			// show add bookmark dialog
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_in_center);
			navigator.pushView(editDialog, anim);
			ActivityBrowser.counter = 7;
			
		} else if (msg.what ==  StatKeys.MSG_EDIT_BOOKMARK) { // show edit bookmark dialog
			String defaultTitle = null;
			String defaultUrl = null;
			if (msg.obj != null) {
				defaultTitle = ((String[]) msg.obj)[0];
				defaultUrl = ((String[]) msg.obj)[1];
			}
			// arg1 is matched against folder ids to preselect the spinner, and arg2 becomes the
			// origin id passed to onItemDropped on confirm.
			int bookmarkIndex = msg.arg1;
			int currentFolderIndex = msg.arg2;
			if (editDialog == null) {
				editDialog = new EditBookmarkView(context, this, defaultTitle,
					defaultUrl, bookmarkIndex, currentFolderIndex,
					getBookmarkTitles());
			}
			
			this.ensureLoaded();
			
			// show edit bookmark dialog
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_in_center);
			navigator.pushView(editDialog, anim);
			ActivityBrowser.counter = 7;
		}
	}
	
	@Override
	public final void onFolderSelected(String url)
	{
		CommandDispatcher.post(StatKeys.MSG_OPEN_IN_NEW_WINDOW, 1, 0, url);
		Toast.makeText(context,
				ThemeResourceManager.getInstance().getString(30),
		       Toast.LENGTH_SHORT).show();
	}

	/**
	 * Closes the page before posting the open request, so the URL loads with the bookmark screen
	 * already gone.
	 */
	@Override
	public final void onItemSelected(String url, int itemType) {
		closePage();
		// The URL is trimmed and wrapped with type 7 when itemType is 2 and type 6 otherwise.
		UrlLink link = new UrlLink(url.trim(),itemType == 2?7:6);
		CommandDispatcher.post(StatKeys.MSG_OPEN_URL, 0, 0, link);
	}

	/**
	 * exFolderIndex is a spinner index in which 0 stands for the root and k stands for
	 * folders.get(k - 1); for example, 3 maps to the third folder in the getFolders list.
	 */
	@Override
	public final void onItemMoved(String defaultTitle, String defaultUrl, int exFolderIndex) {
		ArrayList bookmarkFolders = TabManager2.getInstance().getFolders();
		
		UrlItem2 bookmark = new UrlItem2();
		bookmark.setUrlTitle(defaultTitle);
		bookmark.setUrlAddress(defaultUrl);
		bookmark.setDir(false);
		
		UrlItem2 newParent = null;
		if (exFolderIndex != 0) {
			newParent = (UrlItem2)bookmarkFolders.get(exFolderIndex - 1);
		}
		

		// Result 0 means the move succeeded: the controller shows a toast, refreshes the page and
		// hides the dialog; result 3 opens the conflict dialog; any other result leaves the dialog
		// open with no feedback.
		int result = BookmarkHelper.checkMove(newParent, bookmark);
		if (result == 0) {
			Toast.makeText(context,
					ThemeResourceManager.getInstance().getString(483),
					Toast.LENGTH_SHORT).show();
			refreshPage();
			hideEditDialog();
		} else if (3 == result){
			this.showConflictDialog(newParent, bookmark, 1);
		}
	}

	@Override
	public final void onItemDropped(String defaultTitle, String defaultUrl, int selectedFolderIndex, int originFolderId) {
		ArrayList bookmarkFolders = TabManager2.getInstance().getFolders();

		UrlItem2 bookmark = new UrlItem2();
		bookmark.setUrlTitle(defaultTitle);
		bookmark.setUrlAddress(defaultUrl);
		// The origin id is stored as the bookmark's url id before calling updateBookmark; it comes
		// from the edit dialog's folder index.
		bookmark.setUrlId(originFolderId);
		bookmark.setDir(false);

		UrlItem2 newParent = null;
		if (selectedFolderIndex != 0) {
			newParent = (UrlItem2)bookmarkFolders.get(selectedFolderIndex - 1);
		}

		// The result codes are handled the same way as in onItemMoved, except that a conflict is
		// reported with type 2.
		int result = TabManager2.getInstance().updateBookmark(newParent, bookmark);
		if (0 == result) {
			Toast.makeText(context,
					ThemeResourceManager.getInstance().getString(485),
					Toast.LENGTH_SHORT).show();
			this.refreshPage();
			this.hideEditDialog();
		} else if (3 == result) {
			this.showConflictDialog(newParent, bookmark, 2);
		}
	}
	
	/**
	 * The synchronous form of the load message also runs loadBookmarkData first; the return value
	 * comes from the superclass.
	 */
	@Override
	public final Object handleSyncMessage(Message msg) {
		if (msg.what ==  StatKeys.MSG_LOAD_BOOKMARKS) {
			this.loadBookmarkData();
		}
		return super.handleSyncMessage(msg);
	}

	/**
	 * Refreshing through the page callback closes the page instead of redrawing it.
	 */
	@Override
	public final void refresh() {
		closePage();
	}

	/**
	 * Posts the value itself, not a UrlLink, as the URL to open, and then closes the page.
	 */
	@Override
	public final void onTitleChanged(String value) {
		CommandDispatcher.post(StatKeys.MSG_OPEN_URL, 0, 0, value);
		closePage();
	}

	/**
	 * Returns true for every key, so all keys are consumed here even though only back has an
	 * effect.
	 */
	@Override
	public final boolean onKeyPressed(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editDialog != null) {
				this.hideEditDialog();
			} else {
				closePage();
			}
		}
		return true;
	}

}
