package com.uc.browser;

import java.util.Iterator;
import java.util.Vector;

import com.uc.browser.bookmark.BookmarkItem;
import com.uc.browser.bookmark.BookmarkTabContainer;
import com.uc.widget.FoldableContainer;

import unnamed.MostVisitHost;
import unnamed.NaviManager;
import unnamed.UrlItem2;

/**
 * The add-widget screen's own tab page (tab id 0): the most-visited sites, one row per host, in
 * the bookmark container's rows, so a tap reaches the container's listener like a bookmark does.
 */
public final class BookmarkTabPanel extends FoldableContainer {
	public BookmarkTabPanel(BookmarkTabContainer container) {
		setItemListener(container);
		Vector rows = new Vector();
		Iterator hosts = NaviManager.getInstance().getHistory().getHosts().iterator();
		while (hosts.hasNext()) {
			unnamed.BookmarkItem site = ((MostVisitHost) hosts.next()).toBookmarkItem();
			UrlItem2 node = new UrlItem2();
			node.setUrlTitle(site.getTitle());
			node.setUrlAddress(site.getUrl());
			rows.add(new BookmarkItem(container, node));
		}
		setChildren(rows);
	}
}
