/*
 * Pools row widgets for reuse by type. recycle sorts widgets into four LinkedList pools, each
 * created on first use. Each obtain method takes the oldest pooled instance, resets its state to 0
 * and rebinds it, or constructs a new one when its pool is empty. All pools serve the one
 * BookmarkTabContainer passed at construction.
 */
package com.uc.browser.bookmark;

import java.util.LinkedList;
import java.util.Vector;

import com.uc.widget.BaseWidget;

import unnamed.TabManager2;
import unnamed.UrlItem2;

final class ViewRecycler {

	private ViewRecycler(BookmarkTabContainer tabContainer) {

		this.tabContainer = tabContainer;
	}

	/**
	 * The byte argument is not used; this constructor only delegates to the private one.
	 */
	ViewRecycler(BookmarkTabContainer tabContainer, byte ignored) {

		this(tabContainer);
	}
	
	public final FolderItem obtainFolderItem(UrlItem2 node) {
		
		FolderItem folderItem;
		
		// A pool stays null until the first widget of its type is recycled, so null and empty both
		// mean "construct".
		if(folderPool == null || folderPool.size() == 0) {
			
			folderItem = new FolderItem(tabContainer, node);		
		} else {

			// Taking the head makes reuse first-in, first-out: recycling A then B means the next
			// obtain returns A.
			folderItem = (FolderItem) folderPool.getFirst();
			folderPool.remove();

			folderItem.setState((byte) 0);
			folderItem.setNode(node);
		}
		
		return folderItem;
	}
	
	public final DateHeaderItem obtainDateHeaderItem(int iDateType, Vector bookmarks, boolean showArrow) {
		
		DateHeaderItem dateHeaderItem;

		if(dateHeaderPool == null || dateHeaderPool.size() == 0) {

			dateHeaderItem = new DateHeaderItem(tabContainer, iDateType, bookmarks, showArrow);
		} else {

			dateHeaderItem = (DateHeaderItem) dateHeaderPool.getFirst();
			dateHeaderPool.remove();
			
			dateHeaderItem.setState((byte) 0);
			dateHeaderItem.bind(iDateType, bookmarks, showArrow);
		}
		
		return dateHeaderItem;
	}
	
	public final HistoryItem obtainHistoryItem(UrlItem2 node) {
		
		HistoryItem historyItem;
		
		if(historyPool == null || historyPool.size() == 0) {
			
			historyItem = new HistoryItem(tabContainer, node);		
		} else {

			historyItem = (HistoryItem) historyPool.getFirst();
			historyPool.remove();

			// position is reset because FolderItem indents its children; without this, a reused
			// row would keep the folder indent.
			historyItem.setPosition(tabContainer.tabTextSize);			
			historyItem.setState((byte) 0);
			historyItem.setNode(node);
			// The caches are nulled here because HistoryItem.setNode leaves them alone; otherwise
			// the old node's text would be drawn.
			historyItem.title = null;
			historyItem.url = null;
		}
		
		return historyItem;
	}
	
	public final BookmarkItem obtainBookmarkItem(UrlItem2 node) {
		
		BookmarkItem bookmarkItem;
		
		if(bookmarkPool == null || bookmarkPool.size() == 0) {
			
			bookmarkItem = new BookmarkItem(tabContainer, node);		
		} else {

			bookmarkItem = (BookmarkItem) bookmarkPool.getFirst();
			bookmarkPool.remove();

			bookmarkItem.setState((byte) 0);
			bookmarkItem.bookmarked = TabManager2.getInstance().containsBookmark(node.getUrlTitle(), node.getUrlAddress());
			bookmarkItem.setNode(node);
			bookmarkItem.titleText = null;
			bookmarkItem.urlText = null;
		}
		
		return bookmarkItem;
	}
	
	/**
	 * A null vector does nothing, and elements of any other BaseWidget type are skipped. The
	 * vector itself is not cleared, and an item recycled twice is pooled twice.
	 */
	public final void recycle(Vector children) {
	
		if(children != null) {

			for(Object item : children) {

				// An element that is not a BaseWidget throws ClassCastException here.
				BaseWidget basetItem = (BaseWidget)item;

				if(basetItem instanceof FolderItem) {

					FolderItem folderItem = (FolderItem)basetItem;

					if(folderPool == null) {

						folderPool = new LinkedList();
					}

					folderPool.add(folderItem);
				} else if(basetItem instanceof HistoryItem) {

					HistoryItem historyItem = (HistoryItem)basetItem;

					if(historyPool == null) {

						historyPool = new LinkedList();
					}

					historyPool.add(historyItem);
				} else if(basetItem instanceof DateHeaderItem) {
					
					DateHeaderItem dateHeaderItem = (DateHeaderItem)basetItem;
					
					if(dateHeaderPool == null) {
						
						dateHeaderPool = new LinkedList();
					}

					dateHeaderPool.add (dateHeaderItem);
				} else if(basetItem instanceof BookmarkItem) {
					
					BookmarkItem bookmarkItem = (BookmarkItem)basetItem;
					
					if(bookmarkPool == null) {
						
						bookmarkPool = new LinkedList();
					}

					bookmarkPool.add(bookmarkItem);
				}
			}
		}
	}
	
	private BookmarkTabContainer tabContainer;
	
	private LinkedList folderPool;

	private LinkedList historyPool;

	private LinkedList dateHeaderPool;
	
	private LinkedList bookmarkPool;
}
