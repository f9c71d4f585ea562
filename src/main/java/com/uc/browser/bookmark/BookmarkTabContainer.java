/*
 * Builds a two-tab view with a bookmark list and a history list, each a BookmarkListView filled
 * with recycled item widgets. onThemeChanged pulls colors, dimensions, bitmaps and drawables from
 * ThemeResourceManager and configures both lists; it is also run on every theme change because the
 * container registers itself as an observer. Selecting a tab rebuilds that tab's list: bookmarks
 * become folder rows followed by root bookmarks, and history becomes three date groups. Item
 * clicks, long presses and touches are forwarded to the BookmarkListener when one is set.
 */
package com.uc.browser.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.uc.browser.R;
import com.uc.browser.TabContainer;
import com.uc.browser.TabItem;
import com.uc.widget.BaseWidget;
import com.uc.widget.FoldGroup;
import com.uc.widget.FoldableContainer;
import com.uc.widget.ItemListener;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.BrowsingHistoryManager;
import unnamed.UrlItem2;
import unnamed.TabManager2;

public class BookmarkTabContainer extends TabContainer implements ThemeAware, ItemListener {

	private FoldableContainer bookmarkList;
	private FoldableContainer historyList;
	private Drawable normalBackground;
	private Drawable selectedBackground;
	private Drawable tabDefaultDrawable;

	private boolean historyNeedStar = true;

	/**
	 * Shared by both lists: reloadBookmarks and loadHistoryItems hand the old children to recycle
	 * before obtaining new item widgets from it.
	 */
	ViewRecycler itemFactory = new ViewRecycler(this, (byte) 0);

	
	private Bitmap bookmarkTabBitmap;
	private Bitmap historyTabBitmap;

	int tabTextSize;
	int tabIconSize;
	int tabIconPadding;

	int listItemHeight;
	int listItemPadding;
	int listItemMargin;
	int listItemSpacing;

	int folderIconSize;
	int bookmarkIconSize;

	int textColorNormal;
	int urlTextColor;
	int textColorSelected;
	int pressedUrlColor;
	int pressedTextColor;
	int pressedBackground;
	int dividerColor;
	int emptyTitleColor;
	int emptySubtitleColor;

	Bitmap bookmarkIcon;
	Bitmap historyIcon;
	Bitmap folderIcon;
	/**
	 * The folder bitmap rotated 90 degrees; it is rebuilt from folderIcon on every theme change.
	 */
	Bitmap rotatedFolderIcon;
	Bitmap arrowIcon;
	Bitmap dividerIcon;
	
	BookmarkListener bookmarkListener;

	public BookmarkTabContainer(Context context) {
		super(context);
		initTabs();
	}

	public BookmarkTabContainer(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		initTabs();
	}

	// Shortens text to the given width with a trailing ellipsis; empty input yields "".
	static String ellipsize(String text, int width, Paint paint) {
		return text != null && text.length() != 0
				? TextUtils.ellipsize(text, new TextPaint(paint), width, TextUtils.TruncateAt.END).toString() : "";
	}

	/**
	 * The two lists must exist before onThemeChanged runs, because it configures them, and the
	 * tabs must be set before setSelectedIndex(0), which loads the bookmark list right away.
	 */
	private void initTabs() {
		bookmarkList = new BookmarkListView();
		historyList = new BookmarkListView();
		ThemeResourceManager.getInstance().addObserver(this);
		onThemeChanged();
		
		setTabData(new TabItem[] {
				new TabItem(1,
						ThemeResourceManager.getInstance().getString(28),
						bookmarkList, this),
				new TabItem(2, 
						ThemeResourceManager.getInstance().getString(405),
						historyList, this) });
		
		this.requestLayout();
		setSelectedIndex(0);
		
	}

	/** The sizes of the tabs and rows, from the dimension resources. */
	public final void initDimens() {
		ThemeResourceManager resources = ThemeResourceManager.getInstance();
		tabTextSize = (int) getResources().getDimension(
				R.dimen.bookmark_tab_text_size);

		getResources().getDimension(R.dimen.bookmark_tab_container_dimen);
		tabIconSize = (int) getResources().getDimension(
				R.dimen.bookmark_tab_icon_size);
		tabIconPadding = (int) getResources().getDimension(
				R.dimen.bookmark_tab_icon_padding);

		// list item
		listItemHeight = resources.getDimensionPixelSize2(R.dimen.bookmark_item_height);
		listItemPadding = (int) getResources().getDimension(
				R.dimen.bookmark_list_padding);

		listItemMargin = (int) getResources().getDimension(
				R.dimen.bookmark_item_margin);
		listItemSpacing = (int) getResources().getDimension(
				R.dimen.bookmark_item_spacing);

		// item icon
		folderIconSize = (int) getResources().getDimension(
				R.dimen.bookmark_item_icon);
		// Uses the same dimension as folderIconSize, so both icon sizes are always equal.
		bookmarkIconSize = (int) getResources().getDimension(
				R.dimen.bookmark_item_icon);
	}

	@Override
	public final void onThemeChanged() {
		ThemeResourceManager resources = ThemeResourceManager.getInstance();

		// container
		setBackgroundColor(Color.TRANSPARENT);

		ColorDrawable cd = new ColorDrawable(ThemeResourceManager.getInstance().getColor(155));
		setLeftBottom(cd);
		setRightBottom(cd);
		setTabDefaultTextColor(resources.getColor(203));
		setTabSelectedTextColor(resources.getColor(202));
		initDimens();

		// color: row background (textColorNormal), title and address, each normal and pressed
		textColorNormal = resources.getColor(208);
		urlTextColor = resources.getColor(37);
		textColorSelected = resources.getColor(209);
		pressedUrlColor = resources.getColor(36);
		pressedTextColor = resources.getColor(210);
		pressedBackground = resources.getColor(39);
		resources.getColor(211);
		dividerColor = resources.getColor(23);
		emptyTitleColor = resources.getColor(32);
		emptySubtitleColor = resources.getColor(32);

		// icons
		resources = ThemeResourceManager.getInstance();
		bookmarkIcon = resources.getBitmap(10032);
		historyIcon = resources.getBitmap(10028);
		folderIcon = resources.getBitmap(10023);

		Matrix m = new Matrix();
		m.postRotate(90);
		// The last argument enables filtering while the rotation matrix is applied.
		rotatedFolderIcon = Bitmap.createBitmap(folderIcon, 0, 0, folderIcon
				.getWidth(), folderIcon.getHeight(), m, true);

		arrowIcon = resources.getBitmap(10031);
		dividerIcon = resources.getBitmap(10030);

		bookmarkTabBitmap = resources.getBitmap(10301);
		historyTabBitmap = resources.getBitmap(10302);

		// background state
		int stateColor = resources.getColor(38);

		// Two separate drawable instances with the same color, one for each of the two state slots
		// in setItemBackgrounds.
		selectedBackground = new ColorDrawable(stateColor);
		normalBackground = new ColorDrawable(stateColor);

		tabDefaultDrawable = resources.getDrawable2(10001);

		// bookmark tab
		bookmarkList.setBackground(new ColorDrawable(resources.getColor(41)));
		bookmarkList.setItemBackgrounds(new Drawable[] { null, null, normalBackground,
				selectedBackground, });
		// The int array matches the drawable array entry by entry; only the third entry has a
		// drawable, a divider drawn in dividerColor.
		bookmarkList.setGroupDrawables(new Drawable[] {
				null,
				null,
				new DividerDrawable(dividerColor, 0) }, new int[] { 0, 0, 1, });

		bookmarkList.removeDivider();
		bookmarkList.setItemListener(this);
		bookmarkList.setTopPadding(resources.getDimensionPixelSize2(R.dimen.bookmark_list_top));
		bookmarkList.setEmptyView(new EmptyStateItem(this, ThemeResourceManager.getInstance().getString(517), null,
				bookmarkTabBitmap));
		Drawable dd = resources.getDrawable2(10370);
		bookmarkList.setScrollbarThumb(dd);
		bookmarkList.setBottomPadding(resources.getDimensionPixelSize2(R.dimen.bookmark_list_bottom));


		// history tab
		historyList
				.setItemBackgrounds(new Drawable[] { null, null, normalBackground,
						selectedBackground });
		historyList.setGroupDrawables(new Drawable[] {
				null,
				null,
				new DividerDrawable(dividerColor, 0) }, new int[] { 0, 0, 1 });
		historyList.removeDivider();

		historyList.setBackground(new ColorDrawable(resources.getColor(41)));

		historyList.setItemListener(this);
		historyList.setTopPadding(resources.getDimensionPixelSize2(R.dimen.bookmark_list_top));
		historyList.setEmptyView(new EmptyStateItem(this, ThemeResourceManager.getInstance().getString(521), ThemeResourceManager.getInstance().getString(522),
				historyTabBitmap));
		historyList
				.setScrollbarThumb(resources.getDrawable2(10370));
		historyList
				.setBottomPadding(resources.getDimensionPixelSize2(R.dimen.bookmark_list_bottom));
		// tab
		setTabDefaultDrawable(tabDefaultDrawable);
		 
	}

	@Override
	public final void setSelectedIndex(int index) {
		super.setSelectedIndex(index);
		TabItem tabs[] = getTabs();
		if (tabs == null || tabs.length < (index + 1))
			return;

		switch ( tabs[index].getTabId() ) {
		case 1:
			setTabDefaultDrawable(tabDefaultDrawable);
			reloadBookmarks();
			break;
		case 2:
			setTabDefaultDrawable(tabDefaultDrawable);
			loadHistoryItems();
			break;
		default:
			invalidate();
		}
	}

	@Override
	public final void onItemClick(BaseWidget item) {
		if (bookmarkListener != null) {
			NodeHolder h = (NodeHolder) item;
			bookmarkListener.onBookmarkOpened(h.getNode(),
					getTabTypeAt( getSelectedIndex()));
		}
	}

	@Override
	public final void onItemLongClick(BaseWidget item, int index) {
		// On the tab whose type is 2, a long press on a group toggles it through the history
		// list's expand and collapse, so its state is remembered; every other long press goes to
		// the listener as a move with the pressed index.
		if (item instanceof FoldGroup
				&& getTabTypeAt( getSelectedIndex()) == 2) {
				FoldableContainer c = historyList;
				c.setSelectedIndex( -1 );
			FoldGroup f = (FoldGroup) item;
			if (f.expanded) {
				c.collapse(f);
			} else {
				c.expand(f);
			}
		} else {
			if (bookmarkListener != null) {
				NodeHolder h = (NodeHolder) item;
				bookmarkListener.onBookmarkMoved(h.getNode(),
						getTabTypeAt( getSelectedIndex()), index);
			}
		}
	}

	/**
	 * Folder rows come first, each tagged with its folder's url id so BookmarkListView can match
	 * expansion state across reloads; root-level bookmarks, obtained by passing a null parent,
	 * follow.
	 */
	public final void reloadBookmarks() {
		itemFactory.recycle(bookmarkList.getChildren());

		TabManager2.getInstance().getBookmarkHelper();
		Vector itemList = new Vector();
		ArrayList bookmarks = TabManager2.getInstance().getFolders();
		if (bookmarks != null) {
			for (UrlItem2 folder : (ArrayList<UrlItem2>)bookmarks) {
				FolderItem f = itemFactory.obtainFolderItem(folder);
				f.setTag( folder.getUrlId() );

				itemList.add(f);
			}
		}

		ArrayList urlItems = TabManager2.getInstance().listBookmarks((UrlItem2) null);
		if (urlItems != null) {
			for (UrlItem2 urlItem : (ArrayList<UrlItem2>)urlItems) {
				itemList.add(itemFactory.obtainBookmarkItem(urlItem));
			}
		}
		bookmarkList.setChildren(itemList);
		// Clears the selection because the old selected index may not refer to the same row in the
		// rebuilt list.
		bookmarkList.setSelectedIndex(-1);
		invalidate();
		((BookmarkListView) bookmarkList).showScrollbar();
	}

	public final void refreshBookmarkList() {
		((BookmarkListView) bookmarkList).showScrollbar();
	}

	public final void refreshHistoryList() {
		((BookmarkListView) historyList).showScrollbar();
		historyList.requestRootRedraw();
	}

	/**
	 * Each history entry is assigned to one of three buckets based on its visit time, relative to
	 * local midnight.
	 */
	public final void loadHistoryItems() {
		itemFactory.recycle(historyList.getChildren());
		ArrayList browsingHistorys = BrowsingHistoryManager
				.getInstance().getBrowsingHistory();
		Vector historyItems = new Vector();
		if (browsingHistorys != null) {
			Vector itemsList0 = new Vector();
			Vector itemsList1 = new Vector();
			Vector itemsList2 = new Vector();
			for (UrlItem2 bh : (ArrayList<UrlItem2>)browsingHistorys) {
				int mTimeGroup = -1;
				long currentMillis = System.currentTimeMillis();
				// Flooring the local time to a multiple of 86400000 gives local midnight. In UTC,
				// with currentMillis 90,000,000, date_today is 86,400,000: a visit at 86,400,000
				// is group 0, one at 10,000,000 is group 1, and one at 0 is also group 1,
				// because the lower bound is inclusive.
				long tzOffset = TimeZone.getDefault().getOffset(currentMillis);
				long date_today = currentMillis - ((currentMillis + tzOffset) % 86400000);
				if (bh.getVisitTime() >= date_today)
					mTimeGroup = 0;
				else if (bh.getVisitTime() >= date_today - 86400000
						&& bh.getVisitTime() < date_today)
					mTimeGroup = 1;
				else
					mTimeGroup = 2;

				switch (mTimeGroup) {
				case 0:
					itemsList0.add(bh);
					break;
				case 1:
					itemsList1.add(bh);
					break;
				case 2:
					itemsList2.add(bh);
					break;
				default:
					itemsList0.add(bh);
					break;
				}
			}
			// When there is any history, all three headers are added even if their buckets are
			// empty; the fixed tags 4097 to 4099 let BookmarkListView keep each header's expansion
			// across reloads.
			if (browsingHistorys != null && browsingHistorys.size() > 0) {
				DateHeaderItem f0 = itemFactory.obtainDateHeaderItem(0, itemsList0,
						historyNeedStar);
				f0.setTag( 4097 );
				historyItems.add(f0);
				DateHeaderItem f1 = itemFactory.obtainDateHeaderItem(1, itemsList1,
						historyNeedStar);
				f1.setTag( 4098 );
				historyItems.add(f1);
				DateHeaderItem f2 = itemFactory.obtainDateHeaderItem(2, itemsList2,
						historyNeedStar);
				f2.setTag( 4099 );
				historyItems.add(f2);
			}
		}
		historyList.setChildren(historyItems);
		historyList.setSelectedIndex( -1 );
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (bookmarkListener != null) {
			bookmarkListener.onBookmarkTouched();
		}
		return super.onTouchEvent(evt);
	}

	public void setBookmarkListener(BookmarkListener l) {
		bookmarkListener = l;
	}

	public void setHistoryNeetStar(boolean needStar) {
		historyNeedStar = needStar;
	}

	public void setListPadding(int left, int right, int top, int bottom) {
		bookmarkList.setBounds2(left, right, top, bottom);
		historyList.setBounds2(left, right, top, bottom);
	}

	/**
	 * Stores the drawable so later tab switches reapply it, and uses the same drawable for both
	 * bottom edges.
	 */
	public void setTabImage(Drawable tabDefaultDrawable, Drawable line) {
		this.tabDefaultDrawable = tabDefaultDrawable;
		super.setTabDefaultDrawable(tabDefaultDrawable);
		setLeftBottom(line);
		setRightBottom(line);
	}

	public void setTabTextColor(int normal, int selected) {
		setTabDefaultTextColor(normal);
		setTabSelectedTextColor(selected);
	}
}
