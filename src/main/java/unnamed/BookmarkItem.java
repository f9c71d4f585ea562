package unnamed;

import android.text.TextUtils;

/**
 * Title, url, iconPath, attribute and connectType are kept in fields 1 to 5. The getters and
 * setters must use the same numbers.
 */
public class BookmarkItem extends BaseStruct {

	/**
	 * IP_* and IA_* are bits of the single attribute int in field 4.
	 */
	public static final int IP_DELETABLE = 0x01;
	public static final int IP_INDEX = 0x02;
	public static final int IP_MOVABLE = 0x04;
	public static final int IP_PINYIN = 0x08;

	public static final int IA_READONLY = 0x100;

	public static final int IA_SYSTEM = 0x400;
	public static final int IA_LOCAL = 0x2000;
	public static final int IA_SYNC = 0x4000;
	public static final int IA_PRIVATE = 0x8000;

	public BookmarkItem() {
		this("Item", 0x1E);
	}

	public BookmarkItem(String name, int field) {
		super(name, field);
	}

	/**
	 * Construct bookmark item with given title and url.
	 * 
	 * @param title
	 *            Bookmark title.
	 * @param url
	 *            Bookmark url.
	 */
	public BookmarkItem(String title, String url) {
		this(title, url, "");
	}

	/**
	 * Construct bookmark item with given title, url and icon path.
	 * 
	 * @param title
	 *            Bookmark title.
	 * @param url
	 *            Bookmark url.
	 * @param iconPath
	 *            Bookmark icon path.
	 */
	public BookmarkItem(String title, String url, String iconPath) {
		this(title, url, iconPath, 0);
	}

	/**
	 * Construct bookmark item with given title, url, icon path and attribute.
	 * 
	 * @param title
	 *            Bookmark title.
	 * @param url
	 *            Bookmark url.
	 * @param iconPath
	 *            Bookmark icon path.
	 * @param attribute
	 *            Bookmark attribute.
	 */
	public BookmarkItem(String title, String url, String iconPath, int attribute) {
		this("Item", 0x1E);
		setTitle(title);
		setUrl(url);
		setIconPath(iconPath);
		setAttribute(attribute);
	}

	/**
	 * Construct bookmark item with given type descriptor.
	 * 
	 * @param descriptor
	 *            Type descriptor of the record.
	 */
	protected BookmarkItem(LocalVideoRecord descriptor) {
		super(descriptor);
		// If the descriptor gives no struct, a fresh empty "Item" struct with type 0x1E is used.
		if (struct == null) {
			struct = new LocalVideoRecord(0, "Item", 1, 0x1E);
		}
	}

	public final void setAttribute(int mask) {
		setInt(4, "attribute", mask);
	}

	public final void setTitle(String title) {
		setString(1, "title", title);
	}

	public final void setConnectType(int connectType) {
		setInt(5, "connectType", connectType);
	}

	public final void setUrl(String url) {
		setString(2, "url", url);
	}

	/**
	 * Get bookmark title.
	 * 
	 * @return Title of the bookmark.
	 */
	public final String getTitle() {
		return getString(1);
	}

	/**
	 * Add sub attribute.
	 * 
	 * @param attribute
	 *            The attribute to be added.
	 */
	public final void addAttribute(int attribute) {
		setAttribute(getInt(4) | attribute);
	}

	public final void setIconPath(String iconPath) {
		setString(3, "iconPath", iconPath);
	}

	/**
	 * Get bookmark url.
	 * 
	 * @return Bookmark url.
	 */
	public final String getUrl() {
		return getString(2);
	}

	/**
	 * With a multi-bit mask, this is true when any one of those bits is set.
	 */
	public final boolean hasAttribute(int mask) {
		return (getInt(4) & mask) != 0;
	}

	/**
	 * Get bookmark icon path.
	 * 
	 * @return Bookmark icon local path.
	 */
	public final String getIconPath() {
		return getString(3);
	}

	/**
	 * Remove sub attribute.
	 * 
	 * @param attribute
	 *            The sub attribute to remove.
	 */
	public final void removeAttribute(int attribute) {
		// 0xFFFFFFFF ^ attribute clears exactly those bits. For example, 0x105 with 0x100 removed
		// gives 0x005.
		setAttribute(getInt(4) & (0xFFFFFFFF ^ attribute));
	}

	public final boolean isDeletable() {
		return hasAttribute(IP_DELETABLE);
	}

	public final boolean isIndexed() {
		return hasAttribute(IP_INDEX);
	}

	public final boolean isMovable() {
		return hasAttribute(IP_MOVABLE);
	}

	public final boolean isPinned() {
		return hasAttribute(IP_PINYIN);
	}

	public final boolean isHiddenFromMenu() {
		return hasAttribute(0x20);
	}

	public final boolean isReadOnly() {
		return hasAttribute(IA_READONLY);
	}

	public final boolean isShortcut() {
		return hasAttribute(0x80);
	}

	public final boolean isSystemItem() {
		return hasAttribute(IA_SYSTEM);
	}
	
	public final boolean isSyncItem() {
		return hasAttribute(IA_SYNC);
	}
	
	public final boolean isPrivateItem() {
		return hasAttribute(IA_PRIVATE);
	}

	/**
	 * An item is hidden if either IP_INDEX or IA_LOCAL is set.
	 */
	public final boolean isVisibleItem() {
		return !hasAttribute(IP_INDEX) && !hasAttribute(IA_LOCAL);
	}

	public final boolean isFacebook() {
		String title = getString(1);
		// Exact, case-sensitive comparison, so "facebook" does not match.
		return TextUtils.isEmpty(title) ? false : "Facebook".equals(title);
	}
}
