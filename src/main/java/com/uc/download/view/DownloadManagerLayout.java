/*
 * Hosts a DownloadLayout that fills the frame and, while editing, a DownloadEditLayout stacked
 * over it, routing task updates to whichever is active. Callbacks from both children arrive
 * through the DownloadLayoutListener and EditActionListener methods and are forwarded one-to-one
 * to a DownloadManagerLayoutListener, often under a different method name. The editing flag is the
 * shared state: showEditLayout sets it and copies the list's mode, service, selected task and
 * scroll position into the edit layout, while dismissEditLayout, the back key and
 * onSelectionCleared clear it and refresh the list. setDownloadWrapper must be called before
 * editing can start.
 */
package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import unnamed.ThemeResourceManager;
import unnamed.StatLogger;
import com.uc.browser.R;

import unnamed.DownloadServiceProxy;
import unnamed.ViewUtil2;
import unnamed.DownloadTask;

public class DownloadManagerLayout extends FrameLayout implements DownloadLayoutListener, EditActionListener {
	
	private Context context;
	private DownloadLayout downloadLayout;
	private DownloadEditLayout editLayout;
	/**
	 * True from a completed showEditLayout until dismissEditLayout; insertTask, removeTask and
	 * reset route to the edit layout only while this is true and that layout exists.
	 */
	private boolean editing = false;
	private DownloadServiceProxy downloadWrapper;
	private DownloadManagerLayoutListener listener;
	public DownloadManagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DownloadManagerLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Both constructors end here; the list layout is inflated without attaching so that the
	 * fill-parent params given to addView apply.
	 */
	private void init(Context context){
		this.context = context;
		setOnClickListener(new NoOpClickListener2());
		setBackgroundColor(ThemeResourceManager.getInstance().getColor(89));
		downloadLayout = (DownloadLayout) LayoutInflater.from(this.context).inflate(R.layout.downloadview, this, false);
		downloadLayout.setDownloadLayoutListener(this);
		addView(downloadLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.TOP | Gravity.LEFT));
	}
	
	@Override
	public final void onSelectionCleared() {
		if (editing) {
			dismissEditLayout();
		}
	}

	@Override
	public final void onSelectedItemsDelete(final List items) {
		if (listener != null) {
			listener.confirmDeleteTasks(items);
		}
		
	}
	
	public final void setMode(final int mode) {
		downloadLayout.setMode(mode);
	}
	
	public final void addFooterView(View view) {
		if (view == null || downloadLayout == null) {
			return;
		}
		downloadLayout.addFooterView(view);
	}

	@Override
	public final void onSelectedItemsAction(final List items) {
		if (listener != null) {
			listener.confirmRemoveTasks(items);
		}		
	}

	@Override
	public final void onItemAction(final DownloadTask item) {
		if (listener != null) {
			listener.showTaskDetails(item);
		}		
	}

	@Override
	public final void onSelectionUpdated() {
		if (listener != null) {
			listener.onEditCancelled();
		}		
	}

	@Override
	public final void onItemDelete(final DownloadTask item) {
		if (listener != null) {
			listener.renameTask(item);
		}		
	}

	@Override
	public final void onRetry() {
		if (listener != null) {
			listener.confirmClearTasks();
		}
	}

	@Override
	public final void onItemRename(final DownloadTask task) {
		if (listener != null) {
			listener.setAsRingtone(task);
		}
	}

	@Override
	public final void onItemShare(DownloadTask task) {
		if (listener != null) {
			listener.applyTaskFile(task);
		}
	}

	public final boolean isEditing() {
		return editing;
	}
	
	/**
	 * Runs even when no edit layout exists: it still refreshes the list, clears the flag and
	 * reports onSelectionChanged(true), the counterpart of the false sent when editing starts.
	 */
	public final void dismissEditLayout() {
		if (editLayout != null) {
			removeView(editLayout);
			editLayout = null;
		}
		if(downloadLayout != null){
			downloadLayout.refreshList();
		}
		editing = false;
		if (listener != null) {
			listener.onSelectionChanged(true);
		}
	}
	
	@Override
	public final void showEditLayout(DownloadTask task) {
		try{
			if (editing || task == null || downloadLayout == null || downloadWrapper == null) {
				return;
			}
			if (editLayout == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				try {
					editLayout = (DownloadEditLayout)inflater.inflate(R.layout.download_edit, this, false);
				} catch (Throwable e) {
				}
				if (editLayout == null) {
					return;
				}
				editLayout.setDownloadEditLayoutListener(this);
			}
			editing = true;
			// Detached first so addView cannot fail on a view that still has a parent.
			ViewUtil2.removeFromParent(editLayout);
			editLayout.setTaskMode(downloadLayout.getMode());
			editLayout.setDownloadWrapper(downloadWrapper);
			editLayout.setSelectedTask(task);
			// Opens the edit list at the same row and pixel offset that the normal list shows.
			editLayout.setSelectionFromTop(downloadLayout.getFirstVisiblePosition(), downloadLayout.getFirstChildTop());
			addView(editLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.TOP | Gravity.LEFT));
			if (this.listener != null) {
				this.listener.onSelectionChanged(false);
			}			
		}catch(Throwable e){
		}
	}
	
	@Override
	public final void onTaskSelected(final DownloadTask currentTask) {
		if (listener != null) {
			listener.onTaskItemClick(currentTask);
		}	
	}
		
	public final boolean isTipShowing() {
		return downloadLayout != null ? downloadLayout.isPopupShowing() : false;
	}
	
	public final void dismissPopup() {
		if (downloadLayout != null) {
			downloadLayout.dismissPopup();
		}
	}

	@Override
	public final void onTaskOpened(DownloadTask task) {
		if (listener != null) {
			listener.onTaskActionClick(task);
		}
	}
	
	/**
	 * Reloads whichever list is active.
	 */
	public final void reset() {
		if (editing && editLayout != null) {
			editLayout.loadTasks();
		}else{
			downloadLayout.refreshList();
		}
	}
	

	@Override
	public final void onTaskCancelled(final DownloadTask task) {
		if (listener != null) {
			listener.onOpenTaskSource(task);
		}			
	}

	@Override
	public final void onTaskFinished(final DownloadTask task) {
		if (listener != null) {
			listener.onTaskFlagged(task);
		}		
	}

	/**
	 * Both edit scroll getters return 0 while no edit layout exists.
	 */
	public final int getEditFirstVisiblePosition() {
		return editLayout == null ? 0 : editLayout.getFirstVisiblePosition();
	}

	public final int getEditFirstChildTop() {
		return editLayout == null ? 0 : editLayout.getFirstChildTop();
	}
	
	public final void insertTask(DownloadTask task) {
		if (task != null) {
			if (editing && editLayout != null) {
				editLayout.updateTask(task);
			} else {
				downloadLayout.insertTask(task);
			}
		}
	}

	/**
	 * In mode 3 removals are ignored in both layouts.
	 */
	public final void removeTask(final DownloadTask task) {
		if(this.downloadLayout.getMode() == 3){
			return;
		}
		if (editing && editLayout != null) {
			editLayout.refreshTask(task);
		} else {
			downloadLayout.removeTask(task);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && editing) {
			dismissEditLayout();
			StatLogger.recordStat("dl31");
			handled = true;
		}
		return handled  ? handled : super.onKeyDown(keyCode, keyEvent);
	}

	public void setAvailableSpaceTextView(String text, Drawable drawable) {
		if (downloadLayout != null) {
			downloadLayout.setAvailableSpaceTextView(text, drawable);
		}
	}
	
	public void setDownloadMangerLayoutListener(DownloadManagerLayoutListener downloadLayoutListener) {
	    listener = downloadLayoutListener;
	}
	
	/**
	 * The list layout refreshes immediately when the service is non-null.
	 */
	public void setDownloadWrapper(DownloadServiceProxy service) {
	    downloadWrapper = service;
	    downloadLayout.setDownloadWrapper(downloadWrapper);
	}

}
