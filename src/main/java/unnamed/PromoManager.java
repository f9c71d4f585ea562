/*
 * Holds the current recommendation list as one process-wide instance. load replaces the list with
 * PromoParser's result and clear empties it. Each getter reads only the first item and returns
 * null when the list is null or empty.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 
 * 当前推荐数据管理<br>
 */
public final class PromoManager {
	private static PromoManager INSTANCE = new PromoManager();
	private ArrayList items = null;

	public static PromoManager getInstance() {
		return INSTANCE;
	}

	private PromoItem getFirstItem() {
		return (items != null && items.size() > 0) ? (PromoItem) items.get(0) : null;
	}

	public void load(String data) {
		// Reset before parsing, so unparsable data leaves no list rather than the previous one.
		items = null;
		PromoParser parser = new PromoParser();
		Object obj = parser.getValue(data);
		if (obj != null && obj instanceof ArrayList) {
			items = (ArrayList) obj;
		}
	}

	public void clear() {
		items = null;
	}

	public boolean isValid() {
		PromoItem item = getFirstItem();
		// Content, title and url must all be non-empty. The icon is optional because the popup
		// falls back to a theme drawable.
		return item != null && StringUtils.isNotEmpty(item.getContent()) && StringUtils.isNotEmpty(item.getTitle()) && StringUtils.isNotEmpty(item.getUrl());
	}

	public String getFirstUrl() {
		PromoItem item = getFirstItem();
		return item != null ? item.getUrl() : null;
	}

	public String getFirstTitle() {
		PromoItem item = getFirstItem();
		return item != null ? item.getTitle() : null;
	}

	public String getFirstContent() {
		PromoItem item = getFirstItem();
		return item != null ? item.getContent() : null;
	}

	public byte[] getFirstIcon() {
		PromoItem item = getFirstItem();
		return item != null ? item.getIcon() : null;
	}
}
