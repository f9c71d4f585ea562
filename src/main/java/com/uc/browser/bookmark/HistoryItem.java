/*
 * List row for a single URL: a state-dependent background, a bookmark icon at position, an
 * ellipsized title and the ellipsized display form of the address. Both text lines are computed on
 * the first draw and cached in title and url. FolderItem places these rows under a folder, and
 * ViewRecycler resets position and caches when reusing them.
 */
package com.uc.browser.bookmark;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.uc.widget.BaseWidget;

import unnamed.StringUtils;
import unnamed.UrlItem2;

public final class HistoryItem extends BaseWidget implements NodeHolder {

	public HistoryItem(BookmarkTabContainer tabContainer, UrlItem2 node) {
		this.tabContainer = tabContainer;
		this.node = node;
		
		paint.setColor(tabContainer.textColorSelected);
		paint.setTextSize(tabContainer.listItemMargin);
		urlPaint.setColor(tabContainer.urlTextColor);
		urlPaint.setTextSize(tabContainer.listItemSpacing);
		position = tabContainer.tabTextSize;
	}
	
	@Override
	public final UrlItem2 getNode() {

		return node;
	}
	
	/**
	 * position is the icon's left x; the constructor sets tabTextSize and FolderItem sets
	 * tabIconSize.
	 */
	public final void setPosition(int pos) {

		position = pos;
	}
	
	@Override
	public final void draw2(Canvas canvas) {

		byte state = getState();
		
		if(state == 0) {
		
			paint.setColor(tabContainer.textColorNormal);
		} else if(state == 2 || state == 1) {

			paint.setColor(tabContainer.pressedBackground);
		}
		
		// The background starts at y = 1, leaving the top pixel row unpainted.
		canvas.drawRect(0, 1, getWidth(), getHeight(), paint);
		
		if(state == 0) {

			paint.setColor(tabContainer.textColorSelected);
			urlPaint.setColor(tabContainer.urlTextColor);
		} else if(state == 2 || state == 1) {

			paint.setColor(tabContainer.pressedTextColor);
			urlPaint.setColor(tabContainer.pressedUrlColor);
		}
	
		canvas.drawBitmap(tabContainer.bookmarkIcon, position, (getHeight() - tabContainer.bookmarkIcon.getHeight()) / 2, null);
		
		int tempPos = position + tabContainer.bookmarkIcon.getWidth() + tabContainer.tabIconPadding;
		
		if(title == null) {

			// The width budget is the row width minus the text start and listItemHeight; the
			// result is cached until title is nulled.
			title = BookmarkTabContainer.ellipsize(node.getUrlTitle(), width - tempPos - tabContainer.listItemHeight, paint);
		}

		canvas.drawText(title, tempPos, getHeight() / 2, paint);
		
		if(url == null) {

			// The address goes through StringUtils.toDisplayUrl before being ellipsized.
			url = BookmarkTabContainer.ellipsize(StringUtils.toDisplayUrl(node.getUrlAddress()), width - tempPos - tabContainer.listItemHeight, urlPaint);
		}
		
		canvas.drawText(url, tempPos, getHeight() / 2 + 3 - urlPaint.ascent(), urlPaint);
	}
	
	/**
	 * The cached title and url are not cleared here; ViewRecycler nulls them after calling this,
	 * and a direct caller has to do the same to show the new node's text.
	 */
	public final void setNode(UrlItem2 node) {

		this.node = node;
	}
	
	private BookmarkTabContainer tabContainer;
	
	private UrlItem2 node;
	
	private int position;
	
	private Paint urlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	String title = null;
	
	String url = null;
}
