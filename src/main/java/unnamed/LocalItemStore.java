package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocalItemStore extends BaseStruct {
	public LocalItemStore() {
		this("UsDataLocal");
	}

	private LocalItemStore(String name) {
		super(name, 40);
	}

	/** True once the store holds anything (loaded or fetched). */
	public final boolean isReady() {
		return isPresent();
	}

	public final ArrayList getItems() {
		// Field 1 holds the items, field 3 the groups.
		int count = this.getCount(1);
		ArrayList items = new ArrayList();

		for (int i = 0; i < count; i++) {
			UsItem item = new UsItem((LocalVideoRecord) this.getFieldAt(1, i));
			items.add(item);
		}

		return items;
	}

	public final ArrayList getGroups() {
		int count = this.getCount(3);
		ArrayList groups = new ArrayList();

		for (int i = 0; i < count; i++) {
			UsItem group = new UsItem((LocalVideoRecord) this.getFieldAt(3, i));
			groups.add(group);
		}

		return groups;
	}

	/**
	 * Linear search returning the first item whose key equals key, or null; key must not be null
	 * while any item exists.
	 */
	public final UsItem findItem(String key) {
		ArrayList items = this.getItems();
		Iterator it = items.iterator();

		UsItem item;
		do {
			if (!it.hasNext()) {
				return null;
			}

			item = (UsItem) it.next();
		} while (!key.equals(item.getKey()));

		return item;
	}

	public final UsItem findGroup(String key) {
		ArrayList groups = this.getGroups();
		Iterator it = groups.iterator();

		UsItem item;
		do {
			if (!it.hasNext()) {
				return null;
			}

			item = (UsItem) it.next();
		} while (!key.equals(item.getKey()));

		return item;
	}

	public final void saveItem(UsItem item) {
		// Both branches write to field 3, the group list.
		UsItem group = findGroup(item.getKey());
		if (group != null) {
			this.setStructPair(3, group, item);
		} else {
			this.setStruct(3, "items", item);
		}

	}

	public final void saveItemAfter(UsItem item, String groupUrl) {
		ArrayList groupList = this.getGroups();
		UsItem group = null;

		for (Iterator it = groupList.iterator(); it.hasNext(); ) {
			UsItem usItem = (UsItem) it.next();
			// The first group whose update URL matches is used; group stays null if none matches,
			// and null is still passed on.
			if (groupUrl.equals(usItem.getUpdateUrl())) {
				group = usItem;
				break;
			}
		}

		UsItem exists = this.findItem(item.getKey());
		// An existing item is updated in place; otherwise the new item is appended to field 1.
		if (exists != null) {
			exists.setMd5(item.getMd5());
			exists.setData(item.getData());
			exists.addUsServer(group);
		} else {
			item.addUsServer(group);
			this.setStruct(1, "items", item);
		}

	}

	public final void removeFlagged() {
		ArrayList groupList = this.getGroups();

		for (Iterator it = groupList.iterator(); it.hasNext(); ) {
			UsItem group = (UsItem) it.next();
			// Groups with resource type 1 are passed to removeStruct on field 1.
			if (group.getResourceType() == 1) {
				this.removeStruct(1, group);
			}
		}

	}

	/**
	 * Does nothing when no item has this key.
	 */
	public final void removeItem(String key) {
		UsItem item = this.findItem(key);
		if (item != null) {
			this.removeStruct(1, item);
		}

	}
}
