package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.uc.browser.R;
import com.uc.filemanager.FileManagerCallback;
import com.uc.filemanager.FileManagerLayout;
import com.uc.widget.tabbar.OnTabChangedListener;
import com.uc.widget.tabbar.TabWidget;

import java.io.File;

import unnamed.DownloadServiceProxy;
import unnamed.DownloadTask;
import unnamed.EventCenter;
import unnamed.EventKind;

/**
 * The download screen: tab 0 lists the unfinished tasks, tab 1 the finished ones (each a
 * DownloadManagerLayout) and tab 2 browses the download folder. Showing tab 0 tells the event
 * centre (TAB_ACTIVATED), which is when the ad slot under that list may load.
 */
public class DownloadTabLayout extends TabWidget implements OnTabChangedListener, Runnable {
	private final DownloadManagerLayout downloading;
	private final DownloadManagerLayout downloaded;
	private final FileManagerLayout files;
	private DownloadManagerLayoutListener listener;
	private DownloadSelectionHost host;

	public DownloadTabLayout(Context context) {
		super(context);
		downloading = new DownloadManagerLayout(context);
		downloading.setMode(2);
		downloaded = new DownloadManagerLayout(context);
		downloaded.setMode(3);
		files = new FileManagerLayout(context);
		setOnTabChangedListener(this);
		addTab(downloading, context.getString(R.string.dl_tab_downloading));
		addTab(downloaded, context.getString(R.string.dl_tab_downloaded));
		addTab(files, context.getString(R.string.dl_tab_files));
		setFocusableInTouchMode(true);
	}

	private DownloadManagerLayout currentList() {
		return getSelectedIndex() == 1 ? downloaded : downloading;
	}

	public void setFileManagerLayoutListener(FileManagerCallback callback) {
		files.setFileManagerLayoutListener(callback);
	}

	public void setDownloadMangerLayoutListener(DownloadManagerLayoutListener listener) {
		this.listener = listener;
		downloading.setDownloadMangerLayoutListener(listener);
		downloaded.setDownloadMangerLayoutListener(listener);
	}

	public void setOnDownloadTabListener(DownloadSelectionHost host) {
		this.host = host;
	}

	/** The folder the file tab opens in. */
	public void setFile(File file) {
		files.setFile(file);
		files.refreshList();
	}

	public void setDownloadWrapper(DownloadServiceProxy proxy) {
		downloading.setDownloadWrapper(proxy);
		downloaded.setDownloadWrapper(proxy);
	}

	public void setCurrentTab(int index) {
		setCurrentTab(index, true);
	}

	public int getCurrentTab() {
		return getSelectedIndex();
	}

	public void setAvailableSpaceTextView(String text, Drawable background) {
		downloading.setAvailableSpaceTextView(text, background);
		downloaded.setAvailableSpaceTextView(text, background);
	}

	/** Height of the free-space bar at the bottom of the list shown, for popups to sit above. */
	public int getBottomBarHeight() {
		if (getSelectedIndex() == 2) {
			return files.getBottomBarHeight();
		}
		View bar = currentList().findViewById(R.id.available_space_layout);
		return bar == null ? 0 : bar.getHeight();
	}

	/** Both lists read the tasks again. */
	public void refresh() {
		downloading.reset();
		downloaded.reset();
	}

	public void addTask(DownloadTask task) {
		refresh();
	}

	public void onNewTask() {
		refresh();
	}

	public void onDownloadComplete() {
		refresh();
	}

	public void onTaskDeleted(DownloadTask task) {
		refresh();
	}

	/** Redraws the task's row wherever it is listed. */
	public void onTaskUpdated(DownloadTask task) {
		downloading.insertTask(task);
		downloaded.insertTask(task);
	}

	public void onTaskPaused(DownloadTask task) {
		onTaskUpdated(task);
	}

	public void onTaskResumed(DownloadTask task) {
		onTaskUpdated(task);
	}

	public void updateProgress(DownloadTask task, int progress) {
		downloading.insertTask(task);
	}

	/** The edit selection changed: a guide popup over the list goes. */
	public void resetSelection() {
		currentList().dismissPopup();
	}

	/** Shows the tab row again once the edit mode is over. */
	public void showEmptyView() {
		setTabbarVisible(View.VISIBLE);
	}

	/** Hides the tab row while the edit mode is on. */
	public void hideEmptyView() {
		setTabbarVisible(View.GONE);
	}

	public boolean isInEditMode() {
		return currentList().isEditing();
	}

	public void exitEditMode() {
		if (currentList().isEditing()) {
			currentList().dismissEditLayout();
		}
	}

	/** The ad slot goes under the list of unfinished tasks. */
	public void showAd(View ad) {
		downloading.addFooterView(ad);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
		if (listener != null) {
			listener.refreshUpgradeState();
		}
		// Once the screen is on top of the navigator, the shown tab counts as activated.
		post(this);
	}

	@Override
	public void run() {
		onTabChanged(getSelectedIndex(), -1);
	}

	/** Back leaves the edit mode first, then the screen. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && host != null && getSelectedIndex() != 2) {
			return host.isEditMode();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTabChanged(int index, int previousIndex) {
		if (index == 0) {
			EventCenter.getInstance().dispatch(EventCenter.createEvent(EventKind.TAB_ACTIVATED, Boolean.TRUE));
		} else if (index == 2) {
			// the folder may have changed since the screen opened
			files.refreshList();
		}
	}

	@Override
	public void onTabSelected(int index) {
	}

	@Override
	public void onTabsLoaded() {
	}
}
