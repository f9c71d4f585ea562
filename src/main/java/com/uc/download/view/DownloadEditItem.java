/*
 * A download row for edit mode: a check box paired with a DownloadItemView. onFinishInflate looks
 * up both children by id, so it must run before any other method here. After that, refreshTask and
 * setTask pass straight to the item view, and isChecked and setChecked pass straight to the check
 * box.
 */
package com.uc.download.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.uc.browser.R;

import unnamed.ConnectionState;
import unnamed.DownloadTask;
import unnamed.NotificationHelper;

public class DownloadEditItem extends LinearLayout {

	private CheckBox checkBox; // 选择框
	private DownloadItemView itemView; // 编辑模式下的Item
	private Context context;
	
	public DownloadEditItem(Context context) {
		super(context);
		this.context = context;
	}

	public DownloadEditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 更新下载任务在UI界面的Item
	 * @param task
	 */
	public final void refreshTask(DownloadTask task) {
		itemView.refreshTask(task);
	}

	public final boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkBox = (CheckBox) findViewById(R.id.download_item_checkbox);
		checkBox.setOnCheckedChangeListener(new EditItemCheckedChangeListener());
		// The state drawable is given bounds from its minimum size because setCompoundDrawables,
		// unlike the intrinsic-bounds variant, draws nothing for a drawable whose bounds are
		// empty.
		Drawable sateImage = NotificationHelper.createStateDrawable(context);
		sateImage.setBounds(0, 0, sateImage.getMinimumWidth(), sateImage.getMinimumHeight());
		checkBox.setCompoundDrawables(null, null, sateImage, null);
		itemView = (DownloadItemView) findViewById(R.id.download_editable_item);
		// setEditMode(true) hides the item's own state image and pads its right edge by the state
		// icon width, leaving that space for the check box's drawable.
		itemView.setEditMode(true);
	}

	public void setCheckBoxClickListener(View.OnClickListener listener) {
		checkBox.setOnClickListener(listener);
	}

	public void setChecked(boolean flag) {
		checkBox.setChecked(flag);
	}

	public void setEditeItemListener(ConnectionState listener) {

	}

	public void setTask(DownloadTask task) {
		itemView.setTask(task);
	}
	
}
