/*
 * Foldable group header for one date bucket. It owns a directory UrlItem2 whose title is the date
 * label, and bind fills the group with BookmarkItem rows from tabContainer.itemFactory, each with
 * showArrow applied. draw2 paints an optional top divider, a state-dependent background, the label
 * and an expanded or collapsed icon. ViewRecycler reuses instances by calling bind again instead
 * of constructing new ones.
 */
package com.uc.browser.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

import com.uc.widget.FoldGroup;

import unnamed.ThemeResourceManager;
import unnamed.UrlItem2;

public final class DateHeaderItem extends FoldGroup implements NodeHolder {

	public DateHeaderItem(BookmarkTabContainer tabContainer, int iDateType, Vector items, boolean showArrow) {
		this.tabContainer = tabContainer;
		// This node is created once per instance and kept across rebinds; bind only resets its dir
		// flag and title.
		this.node = new UrlItem2();
		
		bind(iDateType, items, showArrow);
	}
	
	@Override
	public final UrlItem2 getNode() {

		return node;
	}
	
	public final void bind(int iDateType, Vector items, boolean showArrow) {

		node.setDir(true);
		String dateString;
		
		// Date types 0 through 3 take a resource string while the static app context is set; any
		// other value leaves the header title empty.
		switch(iDateType) {

			case 0:
				// When com.google.android.gcm.AppUtils.appContext is null, the literal is used instead of the
				// resource string.
				dateString = com.google.android.gcm.AppUtils.appContext != null ? ThemeResourceManager.getInstance().getString(408) : "Today";
			break;
			case 1:
				dateString = com.google.android.gcm.AppUtils.appContext != null ? ThemeResourceManager.getInstance().getString(409) : "Yesterday";
			break;
			case 2:
				dateString = com.google.android.gcm.AppUtils.appContext != null ? ThemeResourceManager.getInstance().getString(406) : "Yesterday";
			break;
			case 3:
				dateString = com.google.android.gcm.AppUtils.appContext != null ? ThemeResourceManager.getInstance().getString(407) : "Yesterday";
			break;
			default:
				dateString = "";
			break;
		}
		
		node.setUrlTitle(dateString);
		// Each bind builds a new Vector. The previous children are replaced by setChildren and are
		// not handed to the recycler here.
		Vector children = new Vector();
		
		if(items != null) {

			// A null items vector yields a header with no children; every element is cast to
			// UrlItem2, and any other type throws ClassCastException.
			for(Object item : items) {

				BookmarkItem bookmarkItem = tabContainer.itemFactory.obtainBookmarkItem((UrlItem2)item);
				bookmarkItem.showArrow = showArrow;
				children.add(bookmarkItem);
			}
		}
		
		setChildren(children);
		
		// Paint color and size are reset at the end, so a rebound header starts with the normal
		// style.
		paint.setColor(tabContainer.textColorNormal);
		paint.setTextSize(tabContainer.listItemPadding);
	}
	
	@Override
	public final void draw2(Canvas canvas) {

		int ejectPos = 0;

		// Tag 4097 adds a 1px divider at the top, and the background then starts at y = 1 so the
		// divider is not painted over.
		if(getTag() == 4097) {
			paint.setColor(tabContainer.dividerColor);
			canvas.drawLine(0, 0, getWidth(), 1, paint);

			ejectPos = 1;
		}
			
		byte state = getState();
		
		if(state == 0) {
		
			paint.setColor(tabContainer.textColorNormal);		
		} else if(state == 2 || state == 1) {

			paint.setColor(tabContainer.pressedBackground);
		}
		
		canvas.drawRect(0, ejectPos, getWidth(), getHeight(), paint);
		
		Bitmap arrowIcon;
		
		// FoldGroup's expanded flag picks rotatedFolderIcon when open and folderIcon when closed.
		if(expanded) {

			arrowIcon = tabContainer.rotatedFolderIcon;		
		} else {
			
			arrowIcon = tabContainer.folderIcon;
		}
		
		int tempPos = tabContainer.tabTextSize + 5;
		
		// ejectPos is reused as the icon's x, 13px in from the right edge.
		ejectPos = width - arrowIcon.getWidth() - 13;
		
		if(state == 0) {
		
			paint.setColor(tabContainer.textColorSelected);						
		} else if(state == 2 || state == 1) {

			paint.setColor(tabContainer.pressedTextColor);
		}
		
		// ascent is negative, so a 50px row with ascent -14 puts the baseline at 32, roughly
		// centering the label.
		canvas.drawText(node.getUrlTitle(), tempPos, (getHeight() - paint.ascent()) / 2, paint);
		canvas.drawBitmap(arrowIcon, ejectPos, (getHeight() - arrowIcon.getHeight()) / 2, null);
	}

	private BookmarkTabContainer tabContainer;
	
	private UrlItem2 node;
}
