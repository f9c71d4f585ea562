/*
 * Wraps a record of type id 0x1F whose field 30 holds an ordered list of child records. Each read
 * wraps the stored child again, as a folder or as a plain item, so callers get fresh wrappers
 * rather than a cached list.
 */
package unnamed;

import java.util.ArrayList;

public final class BookmarkFolder extends BookmarkItem {

	private static final int INDEX_FOLDER_CHILDREN = 30;

	public BookmarkFolder() {
		this("Folder");
	}

	private BookmarkFolder(String name) {
		super(name, 0x1F);
	}

	public BookmarkFolder(String title, String path) {
		this("Folder");
		setTitle(title);
		setUrl(path);
		setAttribute(0);
	}

	private BookmarkFolder(LocalVideoRecord descriptor) {
		super(descriptor);
		if (struct == null) {
			struct = new LocalVideoRecord(0, "Folder", 1, 0x1F);
		}
	}

	public final void addChild(BookmarkItem item) {
		setStruct(INDEX_FOLDER_CHILDREN, "children", item);
	}

	public final void addChildAfter(BookmarkItem child, BookmarkItem anchor) {
		setStructPair(INDEX_FOLDER_CHILDREN, child, anchor);
	}

	public final void removeChild(BookmarkItem item) {
		removeStruct(INDEX_FOLDER_CHILDREN, item);
	}

	public final void clearChildren() {
		getTailField();
	}

	/**
	 * A child record with type id 0x1F, the id the folder constructors pass, comes back as a
	 * BookmarkFolder. Any other record, including null, is wrapped as a BookmarkItem.
	 */
	public final BookmarkItem getChild(int index) {
		LocalVideoRecord field = (LocalVideoRecord) getFieldAt(INDEX_FOLDER_CHILDREN, index);
		return field != null && field.getTypeId() == 0x1F ? new BookmarkFolder(field) : new BookmarkItem(field);
	}

	public final BookmarkItem getChildByUrl(String targetUrl) {
		BookmarkItem item;
		// Walks from the last child to the first, so when several children share a host the one
		// with the highest index wins. targetUrl is compared with the host derived from each
		// child's url, and it must not be null because equals is called on it.
		for (int i = getCount(INDEX_FOLDER_CHILDREN) - 1; i >= 0; i--) {
			item = getChild(i);
			if (targetUrl.equals(com.google.android.gcm.AppUtils.hostOf(item.getUrl())))
				return item;
		}
		return null;
	}

	public final ArrayList getChildren() {
		int count = getCount(INDEX_FOLDER_CHILDREN);
		ArrayList result = new ArrayList();
		for (int i = 0; i < count; i++)
			result.add(getChild(i));
		return result;
	}

	public final int getChildCount() {
		return getCount(INDEX_FOLDER_CHILDREN);
	}

	public final void insertChild(BookmarkItem item, int index) {
		addStructAt(INDEX_FOLDER_CHILDREN, "children", item, index);
	}

	public final void moveChild(BookmarkItem item1, BookmarkItem item2) {
		int fromIndex = indexOfStruct(INDEX_FOLDER_CHILDREN, item1);
		int toIndex = indexOfStruct(INDEX_FOLDER_CHILDREN, item2);
		if (fromIndex >= 0 && toIndex >= 0) {
			int j;
			// For fromIndex 1 and toIndex 3, setNestedPair runs on children (1,2) and then (2,3),
			// the same call swapChildren makes for one pair. Nothing happens when either item is
			// absent or both are at the same index.
			if (fromIndex < toIndex) {
				for (j = fromIndex; j < toIndex; j++)
					setNestedPair(getChild(j), getChild(j + 1));
			} else if (fromIndex > toIndex) {
				for (j = fromIndex; j > toIndex; j--)
					setNestedPair(getChild(j), getChild(j - 1));
			}
		}
	}

	public final void swapChildren(BookmarkItem first, BookmarkItem second) {
		setNestedPair(first, second);
	}
}
