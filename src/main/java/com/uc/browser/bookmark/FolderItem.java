/*
 * Foldable row for a bookmark folder. Its children are HistoryItem rows built from
 * TabManager2.listBookmarks(node), obtained from tabContainer.itemFactory and indented to
 * tabIconSize. draw2 paints a top divider, a state-dependent background, the folder icon, an
 * ellipsized title and an expanded or collapsed arrow. setNode rebinds the folder and rebuilds its
 * children.
 */
package com.uc.browser.bookmark;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Vector;

import com.uc.widget.FoldGroup;

import unnamed.TabManager2;
import unnamed.UrlItem2;

public final class FolderItem extends FoldGroup implements NodeHolder {

	public FolderItem(BookmarkTabContainer tabContainer, UrlItem2 node) {
		this.tabContainer = tabContainer;
		this.node = node;
		
		setChildren(buildChildren());

		paint.setColor(tabContainer.textColorNormal);
		paint.setTextSize(tabContainer.listItemPadding);
	}
	
	private Vector buildChildren() {

		Vector children = new Vector();
		UrlItem2 node = this.node;
		
		// A null listing gives a folder with no children.
		ArrayList<UrlItem2> result = TabManager2.getInstance().listBookmarks(node);
		
		if(result != null) {

			for(UrlItem2 item : result) {

				HistoryItem historyItem = tabContainer.itemFactory.obtainHistoryItem(item);
				// Children are indented to tabIconSize instead of HistoryItem's default
				// tabTextSize so they read as nested; ViewRecycler restores tabTextSize when
				// reusing a row.
				historyItem.setPosition(tabContainer.tabIconSize);
				children.add(historyItem);
			}
		}

		return children;
	}
	
	@Override
	public final UrlItem2 getNode() {

		return node;
	}
	
	@Override
	public final void draw2(Canvas canvas) {

		// Unlike DateHeaderItem, this row always draws the 1px divider, and the background starts
		// at y = 1 below it.
		paint.setColor(tabContainer.dividerColor);
		canvas.drawLine(0, 0, getWidth(), 1, paint);
		
		byte state = getState();
		
		if(state == 0) {
		
			paint.setColor(tabContainer.textColorNormal);		
		} else if(state == 2 || state == 1) {

			paint.setColor(tabContainer.pressedBackground);
		}
		
		canvas.drawRect(0, 1, getWidth(), getHeight(), paint);
		
		canvas.drawBitmap(tabContainer.historyIcon, tabContainer.tabTextSize, (getHeight() - tabContainer.historyIcon.getHeight()) / 2, null);
		
		Bitmap arrowIcon;
		
		if(expanded) {

			arrowIcon = tabContainer.rotatedFolderIcon;		
		} else {
			
			arrowIcon = tabContainer.folderIcon;
		}
		
		// Text starts after the left inset, the icon and the padding: 10 + 32 + 8 gives x = 50.
		int tempPos = tabContainer.tabTextSize + tabContainer.historyIcon.getWidth() + tabContainer.tabIconPadding;
		
		int ejectPos = width - arrowIcon.getWidth() - 13; 
				
		if(state == 0) {
		
			paint.setColor(tabContainer.textColorSelected);						
		} else if(state == 2 || state == 1) {

			paint.setColor(tabContainer.pressedTextColor);
		}
		
		// The title is ellipsized on every draw rather than cached, so it tracks width changes.
		String title = BookmarkTabContainer.ellipsize(node.getUrlTitle(), ejectPos - tempPos - tabContainer.listItemHeight, paint);
		canvas.drawText(title, tempPos, (getHeight() - paint.ascent()) / 2, paint);
		
		canvas.drawBitmap(arrowIcon, ejectPos, (getHeight() - arrowIcon.getHeight()) / 2, null);
	}

	public final void setNode(UrlItem2 node) {

		this.node = node;
		// Only the node and children change here; ViewRecycler resets the press state before
		// calling this.
		setChildren(buildChildren());
	}
	
	private BookmarkTabContainer tabContainer;
	
	private UrlItem2 node;
}
