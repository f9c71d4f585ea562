/*
 * Process-wide holder for the crash-recovery snapshot: the window list, an active index, a mode
 * and a host string. save copies these into a RecoveryDataList and stores it under a fixed key and
 * name. load reads that record back and rebuilds TabInfo windows, and clear overwrites it with an
 * empty record. The setters change only memory, so save must follow them for the values to
 * persist.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class CrashRecoveryManager {

	private CrashRecoveryManager() {
		this.store = null;
		this.windows = null;
		this.activeIndex = 0;
		this.mode = 0;
		this.hostType = "";
		this.storage = DataServiceStore.createPlain();
	}

	/**
	 * Creates the instance on the first call; the check is not synchronized.
	 */
	public static CrashRecoveryManager getInstance() {
		if (instance == null) {
			instance = new CrashRecoveryManager();
		}
		return instance;
	}

	public final void setActiveIndex(final int activeIndex) {
		this.activeIndex = activeIndex;
	}

	public final void setHostType(final String hostType) {
		this.hostType = hostType;
	}

	public final void setWindows(final ArrayList windows) {
		this.windows = windows;
	}

	/**
	 * Fields are overwritten only when storage.load returns true, and any exception is dropped.
	 */
	public final void load() {

		try {
			if (this.storage == null) {
				this.storage = DataServiceStore.createPlain();
			}

			this.store = new RecoveryDataList();
			if (this.storage.load(storeKey, "recovery_data", this.store)) {

				this.activeIndex = this.store.getViewType();
				this.mode = this.store.getModeType();
				this.hostType = this.store.getHostType();
				ArrayList items = this.store.getItems();
				// Replaces any list set earlier with new TabInfo objects in stored order.
				this.windows = new ArrayList();
				for (int i = 0; i < items.size(); i++) {
					RecoveryData data = (RecoveryData) items.get(i);
					TabInfo windowInfo = new TabInfo(data.getUrl(), data.getTitle(), data.isCurrent());
					this.windows.add(windowInfo);
				}
			}
		} catch (Exception e) {
		}
	}

	public final void setMode(final int mode) {
		this.mode = mode;
	}

	/**
	 * Builds a fresh record each time; with no window list, only the three scalar values are
	 * stored. Exceptions are dropped.
	 */
	public final void save() {
		try {
			if (this.storage == null) {
				this.storage = DataServiceStore.createPlain();
			}

			RecoveryDataList store = new RecoveryDataList();
			store.setViewType(this.activeIndex);
			store.setModeType(this.mode);
			store.setHostType(this.hostType);
			if (this.windows != null) {
				Iterator iterator = this.windows.iterator();
				while (iterator.hasNext()) {
					TabInfo window = (TabInfo) iterator.next();
					RecoveryData data = new RecoveryData();
					data.setUrl(window.url);
					data.setTitle(window.title);
					data.setCurrent(window.current);
					store.addItem(data);
				}
			}
			this.storage.save(storeKey, "recovery_data", store);
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike load and save, any exception from storage reaches the caller.
	 */
	public final void clear() {
		if (this.storage == null) {
			this.storage = DataServiceStore.createPlain();
		}
		// An empty record loads as nothing saved.
		this.storage.save(storeKey, "recovery_data", new RecoveryDataList());
	}

	public final ArrayList getWindows() {
		return this.windows;
	}

	public final int getActiveIndex() {
		return this.activeIndex;
	}

	public final int getMode() {
		return this.mode;
	}

	public final String getHostType() {
		return this.hostType;
	}

	private int activeIndex;
	private int mode;
	private String hostType;
	private ArrayList windows;
	private RecoveryDataList store;
	private static CrashRecoveryManager instance;
	private static final String storeKey = "crashrecovery";
	private DataServiceStore storage;
}
