/*
 * Draws one list row for a UrlItem2: a bookmark icon, an ellipsized title line, a URL line below
 * it and, when showArrow is set, a toggle icon at the right edge. Tapping the toggle flips the
 * bookmarked flag and reports it through tabContainer.bookmarkListener. Both text lines are
 * ellipsized on the first draw and cached in titleText and urlText. setNode and ViewRecycler null
 * those caches so the next draw measures the new node. Every size and color comes from the owning
 * BookmarkTabContainer.
 */
package com.uc.browser.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.uc.widget.BaseWidget;

import unnamed.TabManager2;
import unnamed.UrlItem2;

public final class BookmarkItem extends BaseWidget implements NodeHolder {

	public BookmarkItem(BookmarkTabContainer tabContainer, UrlItem2 node) {
		this.tabContainer = tabContainer;
		this.node = node;
				
		// The initial toggle state comes from TabManager2.containsBookmark(title, address); true
		// selects arrowIcon and false selects dividerIcon.
		bookmarked = TabManager2.getInstance().containsBookmark(node.getUrlTitle(), node.getUrlAddress());
		icon = bookmarked ? tabContainer.arrowIcon : tabContainer.dividerIcon;

		paint.setTextSize(tabContainer.listItemMargin);
		paint.setColor(tabContainer.textColorSelected);
		urlPaint.setColor(tabContainer.urlTextColor);
		urlPaint.setTextSize(tabContainer.listItemSpacing);
		// startX is the icon's left x; the text starts after the icon plus tabIconPadding.
		startX = tabContainer.tabTextSize;
		setFocused(true);
	}
	
	@Override
	public final UrlItem2 getNode() {

		return node;
	}
	
	@Override
	public final void draw2(Canvas canvas) {

		byte state = getState();
		
		// State 0 uses the normal colors and states 1 and 2 the pressed colors; any other state
		// keeps the colors set by the previous draw.
		if(state == 0) {
		
			paint.setColor(tabContainer.textColorSelected);
			urlPaint.setColor(tabContainer.urlTextColor);
		} else if(state == 2 || state == 1) {

			paint.setColor(tabContainer.pressedTextColor);
			urlPaint.setColor(tabContainer.pressedUrlColor);
		}
	
		// The icon is centered vertically: a 60px row with a 20px icon puts it at y = 20.
		canvas.drawBitmap(tabContainer.bookmarkIcon, startX, (getHeight() - tabContainer.bookmarkIcon.getHeight()) / 2, null);
		
		int tempPos = startX + tabContainer.bookmarkIcon.getWidth();
		
		tempPos += tabContainer.tabIconPadding;
		
		// ejectPos is the toggle icon's left edge, 10px in from the right. The text width budget
		// is ejectPos - tempPos - listItemHeight.
		int ejectPos = width - icon.getWidth() - 10;
		
		String title = node.getUrlTitle();
		
		// A null title, or one of zero or one characters, falls back to the URL.
		if(title == null || title.length() <= 1) {

			title = node.getUrlAddress();
		}
		
		// The text is cached after this call, so a width change is not re-measured until the cache
		// is nulled.
		if(titleText == null) {

			titleText = BookmarkTabContainer.ellipsize(title, ejectPos - tempPos - tabContainer.listItemHeight, paint);
		}
		
		canvas.drawText(titleText, tempPos, getHeight() / 2, paint);
		
		if(urlText == null) {

			urlText = BookmarkTabContainer.ellipsize(node.getUrlAddress(), ejectPos - tempPos - tabContainer.listItemHeight, urlPaint);
		}
		
		// ascent is negative, so the URL baseline sits 3px plus the URL text height below the
		// row's middle, under the title.
		canvas.drawText(urlText, tempPos, getHeight() / 2 + 3 - urlPaint.ascent(), urlPaint);

		if(showArrow) {

			icon = bookmarked ? tabContainer.arrowIcon : tabContainer.dividerIcon;
			canvas.drawBitmap(icon, ejectPos, (getHeight() - icon.getHeight()) / 2, null);
		}
	}

	/**
	 * Rebinding clears both text caches and re-queries the bookmark state, so the next draw
	 * reflects the new node.
	 */
	public final void setNode(UrlItem2 node) {

		this.node = node;
		titleText = null;
		urlText = null;
		bookmarked = TabManager2.getInstance().containsBookmark(node.getUrlTitle(), node.getUrlAddress());
		icon = bookmarked ? tabContainer.arrowIcon : tabContainer.dividerIcon;
		requestRootRedraw();
	}

	@Override
	protected final boolean onClick(int x, int y) {

		boolean consumed = false;
		
		if(showArrow) {

			// The click area starts 20px left of the icon and runs to the right edge, 10px wider
			// than canTouch's area. With width 300 and a 30px icon, x 250..299 toggles while
			// canTouch accepts 260..299.
			int ejectPos = getWidth() - icon.getWidth() - 20;
			
			Rect rect = new Rect(ejectPos, 0, getWidth(), getHeight() + 0);
			
			if(rect.contains(x, y)) {

				// Only the local flag flips here. The change goes further only through
				// bookmarkListener; when that is null, only the icon changes.
				if(bookmarked) {

					bookmarked = false;
				} else {

					bookmarked = true;
				}
				
				icon = bookmarked ? tabContainer.arrowIcon : tabContainer.dividerIcon;
				requestRootRedraw();

				if(tabContainer.bookmarkListener != null) {

					tabContainer.bookmarkListener.onBookmarkChecked(node, bookmarked);
				}

				// True only for a tap inside the toggle area; a tap elsewhere, or any tap when
				// showArrow is false, returns false.
				consumed = true;	
			}
		}

		return consumed;
	}
	
	@Override
	protected final boolean canTouch(int x, int y) {

		boolean contains = false;
		
		if(showArrow) {

			// ejectPos matches draw2's icon x, and the rect's right edge works out to the row
			// width.
			int ejectPos = getWidth() - icon.getWidth() - 10;
			
			Rect rect = new Rect(ejectPos, 0, icon.getWidth() + ejectPos + 10, getHeight() + 0);
			
			if(rect.contains(x, y)) {

				contains = true;
			}
		}

		return contains;
	}

	private BookmarkTabContainer tabContainer;
	
	private UrlItem2 node;
	
	private int startX;
	
	private Bitmap icon;
	
	/**
	 * DateHeaderItem.bind sets this flag; when it is false no toggle is drawn and no tap is
	 * handled.
	 */
	boolean showArrow = true;
	
	boolean bookmarked;

	/**
	 * titleText and urlText are package-visible so ViewRecycler can reset them on reuse.
	 */
	String titleText = null;
	
	String urlText = null;
	
	/**
	 * urlPaint is kept apart from the inherited paint so the URL line keeps its own size and
	 * color.
	 */
	private Paint urlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
}
