package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Record type 37. Field 1 holds URLs and field 2 holds keywords.
 */
public final class PresetList extends BaseStruct {

	public PresetList() {
		this("PresetList");
	}

	private PresetList(String name) {
		super(name, 37);
	}

	public final ArrayList getUrls() {
		int num = getCount(1);
		ArrayList list = new ArrayList();
		for (int i = 0; i < num; ++i) {
			// The type is set on read: 4 for URLs, 5 for keywords, whatever was stored.
			UrlItem2 item = new UrlItem2((LocalVideoRecord) getFieldAt(1, i));
			item.setType(4);
			list.add(item);
		}
		return list;
	}

	public final void addUrl(UrlItem2 item) {
		setStruct(1, "urls", item);
	}

	public final ArrayList getKeywords() {
		int num = getCount(2);
		ArrayList list = new ArrayList();
		for (int i = 0; i < num; ++i) {
			UrlItem2 item = new UrlItem2((LocalVideoRecord) getFieldAt(2, i));
			item.setType(5);
			list.add(item);
		}
		return list;
	}

	public final void addKeyword(UrlItem2 item) {
		setStruct(2, "keywords", item);
	}

	public final void clearUrls() {
		clearField(1);
	}

	/**
	 * Removes every stored URL with the same urlId. It iterates a separate list built by getUrls.
	 */
	public final void removeUrl(UrlItem2 item) {
		Iterator i$ = getUrls().iterator();
		while (i$.hasNext()) {
			UrlItem2 curItem = (UrlItem2)i$.next();
			if(curItem.getUrlId() == item.getUrlId())
				removeStruct(1, curItem);
		}
	}

	public final void clearKeywords() {
		clearField(2);
	}

	public final void removeKeyword(UrlItem2 item) {
		Iterator i$ = getKeywords().iterator();
		while (i$.hasNext()) {
			UrlItem2 curItem = (UrlItem2)i$.next();
			if(curItem.getUrlId() == item.getUrlId())
				removeStruct(2, curItem);
		}
	}
}
