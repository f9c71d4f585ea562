/*
 * Keeps the user's visited pages, typed addresses and blocked addresses in one UserHistory
 * message, persisted under the key "userhistory" through a DataServiceStore. ensureLoaded must run
 * before the lists hold anything. It loads the stored message, or, if that fails, restores records
 * from the older flat cache file and saves them in the new form. recordVisit and recordInput put
 * new entries at the front, cap the list sizes and save after each change, while the static
 * getters read the shared singleton's history.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;

import com.uc.browser.BrowserController;
import com.uc.platform.PlatformPrefs;

public final class BrowsingHistoryManager {

	/** 单例 */
	private static BrowsingHistoryManager instance = null;

	/** storage实例 */
	private DataServiceStore storage = null;

	/** Proto消息 */
	private UserHistory history = null;

	/**
	 * Set once a load or restore succeeds, so later ensureLoaded calls skip storage entirely; if
	 * both paths fail it stays false and the next call tries again.
	 */
	private boolean loaded = false;

	/** the key of RMS store */
	private final static String storageKey = "userhistory";

	/** The most records the old store may list after the statistics (read only to skip them). */
	private final static int MAX_SKIPPED_RECORDS = 20;

	/**
	 * 单例方式获取BrowsingHistory管理类的对象
	 */
	public static synchronized BrowsingHistoryManager getInstance() {
		if (instance == null) {
			instance = new BrowsingHistoryManager();
		}
		return instance;
	}

	/**
	 * Starts with an empty history; nothing is read from storage until ensureLoaded runs.
	 */
	public BrowsingHistoryManager() {
		history = new UserHistory();
		storage = DataServiceStore.createPlain();
	}

	/**
	 * Goes through getInstance, which creates the singleton but does not load it, so the list is
	 * empty until ensureLoaded has run. Entries come out newest first, because recordInput inserts
	 * at index 0.
	 */
	public static ArrayList<UrlItem2> getHistoryEntries() {
		ArrayList<UrlItem2> entries = new ArrayList<UrlItem2>();
		ArrayList<InputValue> values = getInstance().history.getInputUrls();

		for (InputValue iv : values) {
			UrlItem2 item = new UrlItem2();
			item.setUrlAddress(iv.getValue());
			item.setType(3);
			entries.add(item);
		}
		return entries;
	}

	/** 返回可以用于自动填充输入的 url */
	public static ArrayList<UrlItem2> getFilteredEntries() {
		ArrayList<UrlItem2> entries = new ArrayList<UrlItem2>();
		ArrayList<InputValue> values = getInstance().history.getInputUrls();

		for (InputValue iv : values) {
			// Only values for which looksLikeWebAddress returns false are turned into items; every
			// other typed value is skipped.
			if (!com.google.android.gcm.AppUtils.looksLikeWebAddress(iv.getValue())) {
				UrlItem2 item = new UrlItem2();
				item.setUrlAddress(iv.getValue());
				item.setType(3);
				entries.add(item);
			}
		}
		return entries;
	}

	/**
	 * Reads the old flat layout field by field in a fixed order. DataInputStream carries no field
	 * markers, so every read, including those whose value is thrown away, must stay in place;
	 * dropping one shifts every later field. Returns false only when the leading flag is absent or
	 * different. Any later failure keeps what was already restored and still returns true.
	 */
	private boolean restoreFromStorage() {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			byte[] data = CacheFiles.readDataTable();
			// 无旧数据时视为已加载
			if (data == null) {
				return true;
			}
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);

			try {
				// A stream that does not start with CacheFiles.flagB is treated as not in the
				// expected layout, and nothing after it is read.
				String flag = dis.readUTF();
				if (!CacheFiles.flagB.equals(flag)) {
					return false;
				}
			} catch (Exception e) {
				return false;
			}

			/**
			 * 1. 浏览历史
			 */
			UserHistory wrapper = history;
			Settings2 settings = AppConfig.getSettings();
			// Values read without being used only advance the stream past fields that are no
			// longer kept.
			dis.readByte();
			int totalSize = dis.readInt();
			settings.setTotalDataStreamSize(totalSize);
			settings.setClientLastUpdateTime(dis.readLong());
			settings.setClientUpdateInterval(dis.readLong());
			dis.readLong();
			dis.readUTF();
			dis.readUTF();
			byte len = dis.readByte();
			for (int i = 0; i < len; i++) {
				dis.readBoolean();
			}
			CacheFiles.retentionDays = dis.readShort();
			// Out-of-range retention falls back to 30. For example, a stored 12 becomes 30, while
			// 365 is kept.
			if (CacheFiles.retentionDays < 30 || CacheFiles.retentionDays > 999) {
				CacheFiles.retentionDays = 30;
			}
			len = dis.readByte();
			// readByte is signed, so a count byte above 127 arrives negative and is rejected here.
			// The thrown exception lands in the catch below, so records restored in earlier
			// sections remain.
			if (len < 0 || len > 150) {
				throw new Exception("Illegal Length");
			}

			for (int i = 0; i < len; i++) {
				UrlItem2 item = new UrlItem2();
				byte attr = dis.readByte();
				item.setPageAttribute(attr);
				String title = dis.readUTF();
				item.setUrlTitle(title);
				String address = dis.readUTF();
				item.setUrlAddress(address);
				long time = dis.readLong();
				item.setTime(time);
				// addHistoryEntry appends, so entries keep the order they had in the old file.
				wrapper.addHistoryEntry(item);
			}
			len = dis.readByte();
			if (len < 0 || len > 20) {
				throw new Exception("Illegal Length");
			}
			for (int i = 0; i < len; i++) {
				InputValue val = new InputValue();
				String value = dis.readUTF();
				val.setValue(value);
				wrapper.addInputUrl(val);
			}

			// readStats consumes its own section from the same stream, so it has to run exactly
			// here to keep the position right.
			StatReporter.readStats(dis);
			len = dis.readByte();
			if (len < 0 || len > MAX_SKIPPED_RECORDS) {
				throw new Exception("Illegal Length");
			}
			// These records are read only to move past them; nothing is kept.
			for (int i = 0; i < len; i++) {
				RecordInfo sc = new RecordInfo();
				sc.stateCode = dis.readByte();
				sc.url = dis.readUTF();
				sc.mimeType = dis.readUTF();
			}

			UsManager.getInstance();
			UsManager.skipEntries(dis);

			UsManager.defaultUrl = dis.readUTF();
			dis.readUTF();
			dis.readBoolean();
			dis.readShort();
			dis.readLong();
			dis.readUTF();

			len = dis.readByte();
			if (len < 0 || len > 20) {
				throw new Exception("Illegal Length");
			}
			for (int i = 0; i < len; ++i) {
				String value = dis.readUTF();
				// addBlockedUrl drops duplicates and stops adding once 20 blocked addresses are
				// held.
				addBlockedUrl(value);
			}

			Constants.skipEntries(dis);
			dis.readUTF();
			dis.readBoolean();
			dis.readLong();
			dis.readLong();

			AppListUploader.url = dis.readUTF();
			SearchManager.getInstance().readState(dis);

			settings.setRefuseU3UpdateTimes(dis.readByte());
			settings.setNightThemeCheckCount(dis.readByte());
			settings.setLocalNightThemeSource(dis.readUTF());

			// The old table is deleted only after every section was read. A failure anywhere above
			// jumps to the catch and leaves the table on disk.
			CacheFiles.deleteStore(CacheFiles.tableNames[3]);

		} catch (Exception e) {
			// 读取中途出错时保留已恢复的记录, 仍视为加载成功
		} finally {
			com.google.android.gcm.AppUtils.closeQuietly(dis);
			com.google.android.gcm.AppUtils.closeQuietly(bais);
		}
		return true;
	}

	/**
	 * 删除单条浏览历史
	 */
	public void removeHistoryEntry(String urlAddress) {
		// The removal is written to storage at once.
		history.removeHistoryEntry(urlAddress);
		save();
	}

	/**
	 * 增加新的浏览记录
	 * 
	 * @param title：访问页面的标题
	 * @param url：访问的页面的url
	 * @param favicon: 访问的页面的favicon
	 */
	public synchronized void recordVisit(String title, String url, Bitmap favicon) {
		// In no-trace mode nothing is recorded or saved.
		if (AppConfig.getSettings().isNoTraceBrowsing()) {
			return;
		}

		if (!TextUtils.isEmpty(url)) {
			// Internal and command addresses are never added to history.
			if (url.startsWith("t:") || url.startsWith("ext:") || url.startsWith("http://command/command=") || url.startsWith(NaviManager.getNaviPagePath())) {
				return;
			}
			UrlItem2 item = new UrlItem2();
			// An empty title falls back to the url, so every entry has something to display.
			item.setUrlTitle(TextUtils.isEmpty(title) ? url : title);
			item.setUrlAddress(url);
			item.setTime(System.currentTimeMillis());
			item.setPageAttribute(0);
			if (favicon != null) {
				item.setUrlImage(favicon);
			}
			// Removing before inserting at index 0 moves a revisited url to the front instead of
			// storing it twice.
			history.removeHistoryEntry(url);
			history.insertHistoryEntry(item);
			// For example, the 151st entry pushes the count to 151, and limitHistory trims it back
			// down.
			if (history.getHistoryCount() > 150) {
				history.limitHistory();
			}
			save();
			// The home page counts the visit for its most-visited folder: [url, title, connect type].
			CommandDispatcher.post(StatKeys.MSG_RECORD_VISIT, new String[] {url, item.getUrlTitle(), "1"});
		}
	}

	/** 记录最近一次访问网站的地址, 用于自动联想输入 */
	public void recordInput(String url) {
		if (AppConfig.getSettings().isNoTraceBrowsing()) {
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://")) {
				url = url.substring(7);
			}
			if (url.startsWith("https://")) {
				url = url.substring(8);
			}
			if (!TextUtils.isEmpty(url)) {
				history.removeInputUrl(url);// 去重

				// insert at first
				InputValue value = new InputValue();
				value.setValue(url);
				history.insertInputUrl(value);

				int count = history.getInputUrlCount();
				// With 21 entries, the index passed is 20, the last slot, which holds the oldest
				// typed address.
				if (count > 20) {
					history.setInputUrlLimit(count - 1);
				}
				save();
			}
		}
	}

	public boolean ensureLoaded() {
		if (!loaded) {
			// The message store is tried first; the old cache file is only read when that load
			// fails.
			loaded = storage.load(storageKey, "data", history);
			if (!loaded) {
				loaded = restoreFromStorage();
				if (loaded) {
					// Saving right after a restore writes the migrated data in the new form, so
					// the old file is not needed again.
					save();
				}
			}
			// The preference holds the history count from the last save. A positive count with an
			// empty loaded history is logged as stat "bh18".
			if (PlatformPrefs.getBrowserHistoryCount() > 0 && (history.getHistoryCount() <= 0)) {
				StatLogger.recordStat("bh18");
			}
		}
		return loaded;
	}

	/**
	 * 持久化浏览记录到RMS
	 */
	public void save() {
		// The count goes into preferences on every save, which is what ensureLoaded compares
		// against after the next load.
		PlatformPrefs.setBrowserHistoryCount(history.getHistoryCount());
		storage.save(storageKey, "data", history);
	}

	public void addBlockedUrl(String url) {
		InputValue item = new InputValue(url);
		// Duplicates are skipped and the list stops at 20. This method does not save; the caller's
		// later save persists it.
		if (!history.containsUrl(item) && history.getBlockedCount() < 20) {
			history.addBlockedUrl(item);
		}
	}

	public ArrayList getBrowsingHistory() {
		return history.getBrowsingHistory();
	}

	/**
	 * 清除所有浏览历史
	 */
	public void clearAll() {
		// Only the in-memory history is cleared; storage changes on the next save. The UI is told
		// through HISTORY_CLEARED.
		history.clearHistory();
		BrowserController.getInstance();
		BrowserController.sendUiMessage(MessageIds.HISTORY_CLEARED);
	}

	public void clearInputUrls() {
		history.clearInputUrls();
	}

	public ArrayList getBlockedUrls() {
		return history.getBlockedUrls();
	}

	public void clearBlockedUrls() {
		history.clearBlockedUrls();
	}
}
