/*
 * Stores one host name in field 1 and an ordered list of visit-link records in field 3, and wraps
 * those records as MostVisitLink objects when read. Callers search the links by url, insert them
 * at a chosen index to keep an order, sum their counts to rank the host, and turn the first link
 * into a bookmark.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class MostVisitHost extends BaseStruct {

	public MostVisitHost() {
		this("MostVisitHost");
	}

	private MostVisitHost(String name) {
		super(name, 0x30);
	}

	public MostVisitHost(String host, byte b) {
		this("MostVisitHost");
		setString(1, "host", host);
	}

	public MostVisitHost(LocalVideoRecord descriptor) {
		super(descriptor);
		if (struct == null) {
			struct = new LocalVideoRecord(0, "MostVisitHost", 1, 0x30);
		}
	}

	private ArrayList getLinks() {
		ArrayList links = new ArrayList();
		int linkCount = getCount(3);
		for (int i = 0; i < linkCount; i++) {
			StructField structField = getFieldAt(3, i);
			// Entries that are not LocalVideoRecord are skipped, so the list can be shorter than
			// getLinkCount().
			if (structField instanceof LocalVideoRecord) {
				links.add(new MostVisitLink((LocalVideoRecord) structField));
			}
		}

		return links;
	}

	public final void addLink(MostVisitLink mostVisitLink) {
		setStruct(3, "MostVisitLink", mostVisitLink);
	}

	public final void removeLink(MostVisitLink mostVisitLink) {
		if (mostVisitLink != null) {
			removeStruct(3, mostVisitLink);
		}
	}

	public final String getHost() {
		return getString(1);
	}

	/**
	 * Returns the first link whose url equals urlToFind, or null for a null or empty argument or
	 * when nothing matches.
	 */
	public final MostVisitLink findLinkByUrl(String urlToFind) {
		if (!TextUtils.isEmpty(urlToFind)) {
			Iterator iterator = getLinks().iterator();
			MostVisitLink link;
			do {
				if (!iterator.hasNext()) {
					return null;
				}
				link = (MostVisitLink) iterator.next();
			} while (!urlToFind.equals(link.getUrl()));
			return link;
		} else {
			return null;
		}
	}

	public final void insertLink(MostVisitLink mostVisitLink, int index) {
		addStructAt(3, "MostVisitLink", mostVisitLink, index);
	}

	public final int getLinkCount() {
		return getCount(3);
	}

	public final MostVisitLink getLink(int i) {
		return new MostVisitLink((LocalVideoRecord) getFieldAt(3, i));
	}

	/**
	 * Needs at least one stored link, since link 0 supplies the title, url and connect type. When
	 * the image cache holds nothing for the derived icon path, bit 4 is added to the attributes,
	 * the same bit isMovable tests.
	 */
	public final BookmarkItem toBookmarkItem() {
		MostVisitLink mvl = getLink(0);
		BookmarkItem bookItem = new BookmarkItem();
		bookItem.setTitle(mvl.getTitle());
		bookItem.setUrl(mvl.getUrl());
		bookItem.setConnectType(mvl.getConnectType());
		bookItem.setAttribute(0);

		String iconPath = NaviManager.getUserIconPath(com.google.android.gcm.AppUtils.pageKey(bookItem.getUrl()));
		bookItem.setIconPath(iconPath);
		if (ImageCache.getInstance().get2(bookItem.getIconPath()) == null) {
			bookItem.addAttribute(4);
		}
		return bookItem;
	}

	/**
	 * Trim the links to 5.
	 */
	public final void trimLinks() {
		getNestedField(3, 5);
	}

	/**
	 * Adds up the count of every link getLinks returns, so a host with no links totals 0.
	 */
	public final int getTotalCount() {
		int totalCount = 0;
		ArrayList links = getLinks();
		for (Iterator iterator = links.iterator();; totalCount += ((MostVisitLink) iterator.next()).getCount()) {
			if (!iterator.hasNext()) {
				return totalCount;
			}
		}
	}
}
