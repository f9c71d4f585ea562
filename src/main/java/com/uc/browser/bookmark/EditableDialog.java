/*
 * Base add and edit bookmark dialog: it inflates the layout into itself, builds a title bar with
 * confirm and cancel buttons, fills the title and URL fields, and lists the root plus each folder
 * in a spinner. Bar clicks go to an EditDialogClickListener bound to this dialog, subclasses act
 * on confirm by overriding onConfirm, and back key presses are forwarded to the controller as
 * EVENT_BACK.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BarLayout;
import com.uc.browser.R;
import com.uc.browser.TitleBarTextView;
import com.uc.browser.UCEditText;
import com.uc.browser.UCSpinner;

import java.util.ArrayList;

import unnamed.ThemeResourceManager;
import unnamed.ThemeAware;
import unnamed.ViewUtil2;
import unnamed.BookmarkEvents;
import unnamed.StringUtils;

public class EditableDialog extends RelativeLayout implements ThemeAware {
	protected UCEditText urlEdit;
	protected UCEditText titleEdit;
	public UCSpinner folderSpinner;
	private com.uc.widget.BarButton cancelButton;
    private com.uc.widget.BarButton confirmButton;
	/**
	 * The controller that receives window actions; subclasses cast it to BookmarkOperations in
	 * onConfirm.
	 */
	BookmarkEvents callback;
	private com.uc.widget.SelectListener barItemListener = new EditDialogClickListener(this);
	private BarLayout titleBar;
	private View contentView;

	public EditableDialog(Context context, BookmarkEvents controller, String defaultTitle,
			String defaultUrl, String[] folderList) {

		super(context);

		callback = controller;

		// The layout must be inflated and added before initViews, because initViews finds its
		// widgets by id among this view's children.
		this.contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.edit_bookmark, null);
		this.addView(contentView, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		initViews(defaultTitle, defaultUrl, folderList);
	}

	private void initViews( String defaultTitle, String defaultUrl, String[] folderList) {
		this.titleBar = (BarLayout) this.findViewById(R.id.confirm_istoggle_titleBar);
		// The bar is cleared, filled, then refreshed, so it shows exactly the items added here.
		this.titleBar.bar.clearItems();
		
		ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
		int dw = resourceManager.getDimensionPixelSize2(R.dimen.popup_default_item_width);
        int dh = resourceManager.getDimensionPixelSize2(R.dimen.popup_default_bar_height);
        int ic = resourceManager.getDimensionPixelSize2(R.dimen.popup_default_item_text_size);
        int offsetX = resourceManager.getDimensionPixelSize2(R.dimen.popup_default_item_offsetX);
        this.titleBar.bar.setItemSize(dw, dh);
        getResources();
        // The first constructor argument and the button's text resource use the same id; cancel
        // follows the same pattern with 51.
        this.confirmButton = new com.uc.widget.BarButton(76, 0, 0);
        this.confirmButton.setDefaultStyle();
        this.confirmButton.setTextSize(ic);
        this.confirmButton.setText(ThemeResourceManager.getInstance().getString(76));
        this.confirmButton.setOffsetX(offsetX);
        this.confirmButton.setEnabled(true);
        this.titleBar.addItem(this.confirmButton);
        
        this.cancelButton = new com.uc.widget.BarButton(51, 0, 0);
        this.cancelButton.setDefaultStyle();
        this.cancelButton.setTextSize(ic);
        this.cancelButton.setText(ThemeResourceManager.getInstance().getString(51));
        this.cancelButton.setOffsetX(offsetX);
        this.cancelButton.setEnabled(true);
        this.titleBar.addItem(this.cancelButton);
        this.titleBar.bar.refreshItems();
        
		
		resourceManager = ThemeResourceManager.getInstance();
		int textColor = resourceManager.getColor(56);

		TitleBarTextView titleText = (TitleBarTextView) this.contentView
				.findViewById(R.id.confirm_view_title);
		TextView editTitle = (TextView) this.contentView
				.findViewById(R.id.bookmark_edit_title);
		TextView urlTitle = (TextView) this.contentView
				.findViewById(R.id.bookmark_edit_url_title);
		TextView folderTitle = (TextView) this.contentView
				.findViewById(R.id.bookmark_edit_folder_title);

		titleText.setText(ThemeResourceManager.getInstance().getString(0));
		editTitle.setText(ThemeResourceManager.getInstance().getString(38));
		urlTitle.setText(ThemeResourceManager.getInstance().getString(35));
		folderTitle.setText(ThemeResourceManager.getInstance().getString(36));

		editTitle.setTextColor(textColor);
		urlTitle.setTextColor(textColor);
		folderTitle.setTextColor(textColor);

		this.titleEdit = (UCEditText) this.findViewById(R.id.bookmark_edit_title_edit);
		// The title is capped at 64 characters and the URL at 512.
		this.titleEdit.maxLength = (64);
		this.urlEdit = (UCEditText) this.findViewById(R.id.bookmark_edit_url_edit);
		this.urlEdit.maxLength = (512);
		// Empty or null defaults leave the fields as they were inflated.
		if (StringUtils.isNotEmpty(defaultTitle)) {
			titleEdit.setText(defaultTitle);
		}
		if (StringUtils.isNotEmpty(defaultUrl)) {
			urlEdit.setText(defaultUrl);
		}

		folderSpinner = (UCSpinner) this.findViewById(R.id.bookmark_edit_folder_edit);
		this.titleBar.setOnBarItemClickListener(barItemListener);
		
		// Entry 0 is the root label, and each folder becomes the root label, a slash and the
		// folder title, so entry i + 1 is folderList[i]; a null list leaves only the root entry.
		ArrayList dataList = new ArrayList();
		dataList.add(ThemeResourceManager.getInstance().getString(202).toString());
		
		int count = folderList != null ? folderList.length : 0;
		for (int i = 0; i < count; i++) {
			dataList.add(ThemeResourceManager.getInstance().getString(202) + "/" + folderList[i]);
		}
		folderSpinner.setDatas(dataList);
		// Called last because it needs contentView and titleBar, which are assigned above.
		onThemeChanged();
	}

	@Override
	public final void onThemeChanged() {
		ThemeResourceManager resourceManager = ThemeResourceManager.getInstance();
		int bgColor = resourceManager.getColor(40);
		this.contentView.setBackgroundColor(bgColor);
		this.contentView.invalidate();
		this.titleBar.onThemeChanged();
		this.titleBar.invalidate();
	}

	/**
	 * Does nothing by default; subclasses override it to act on the entered title, URL and spinner
	 * index.
	 */
	protected void onConfirm(String defaultTitle, String defaultUrl, int selectedIndex) {}
	public final int getTitleBarHeight() {
		return this.titleBar.getHeight();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			InputMethodManager imm = (InputMethodManager) this.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ActivityBrowser.getInstance()
					.getWindow().getDecorView().getWindowToken(), 0);
			
			callback.onWindowAction(ViewUtil2.EVENT_BACK);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int arg0, KeyEvent arg1) {
		return true;
	}
}
