package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.webkit.CookieSyncManager;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.WindowUCWeb;
import com.uc.browser.bookmark.BookmarkHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page engine's front. It keeps the registry of engine windows behind the compressed-mode
 * views (WebViewJUC and its TabHandle, keyed by the window id as a decimal string), the bookmark
 * store of the bookmark pages (UrlItem2 folders and bookmarks, kept in FavorStore's bookmark table; a folder has no address),
 * the engine's screen settings, and a few helpers the engine's callers share.
 */
public final class TabManager2 {
	private static TabManager2 instance;

	/** Engine windows (PageElement) by id string. */
	public Hashtable windows = new Hashtable();
	private int nextWindowId = 1;

	/** The view that hears engine events when no window view does. */
	private static ViewDelegate defaultView;
	public static int screenWidth;
	public static int screenHeight;
	public static int viewWidth;
	public static int viewHeight;
	/** Navigation bar height, toolbar padding, toolbar height, x dpi and header height. */
	public static float[] barMetrics = new float[5];
	public static float[] tabTextSizes;
	/** Night filter over engine pages. */
	public static boolean nightFilter;
	/** Set when a read-mode bookmark opens, so the server may sign the user in. */
	public static boolean autoLogin;

	private static final int MAX_BOOKMARKS = 500;
	private final BookmarkList bookmarks = new BookmarkList();
	private boolean bookmarksLoaded;
	private BookmarkHelper bookmarkHelper;

	public static synchronized TabManager2 getInstance() {
		if (instance == null) {
			instance = new TabManager2();
		}
		return instance;
	}

	// ---- the engine ----------------------------------------------------------------------------

	/** Creates the engine host once. */
	public final void initialize() {
		if (MainScreen.screen == null) {
			MainScreen.screen = new BrowserController();
			PageElement.initStatics();
		}
	}

	public static void setRange(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	/** Lays out the engine's home page and first window. */
	public static void initUi() {
		new MainScreen().onExecute();
	}

	public final void refreshWindow(ViewDelegate view) {
		defaultView = view;
		if (MainScreen.screen != null) {
			MainScreen.screen.setListener(view);
		}
	}

	/** Redraws a window after its view was removed. */
	public static void refreshWindow(PageElement tab) {
		tab.requestRedraw(0);
	}

	public static boolean isReady() {
		return MainScreen.screen != null;
	}

	public static int getDisplayMode() {
		return AppConfig.getSettings().getDisplayMode();
	}

	public final void applyScreenMetrics(int navBarHeight, int toolbarPadding, int toolbarHeight, float xdpi,
			float[] tabSizes, int headerHeight) {
		barMetrics = new float[] {navBarHeight, toolbarPadding, toolbarHeight, xdpi, headerHeight};
		tabTextSizes = tabSizes;
	}

	public final void setLayoutMetrics(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		if (MainScreen.screen != null) {
			MainScreen.screen.layoutViews();
		}
	}

	public static void setLoggingEnabled(boolean nightFilterOn) {
		nightFilter = nightFilterOn;
	}

	/** Gives a new engine window to a view and returns its handle. */
	public final TabHandle registerWindow(ViewDelegate view) {
		initialize();
		PageElement tab = new PageElement(MainScreen.screen);
		tab.pageView = view != null ? view : defaultView;
		int id = nextWindowId++;
		windows.put(Integer.toString(id), tab);
		return new TabHandle(id);
	}

	private PageElement window(int id) {
		return (PageElement) windows.get(Integer.toString(id));
	}

	public final void closeWindow(int id) {
		PageElement tab = (PageElement) windows.remove(Integer.toString(id));
		if (tab != null) {
			tab.destroy();
		}
	}

	/** Keeps the page state a view restores; the next render of the current page uses it. */
	public static void restoreState(byte[] state) {
		if (state != null && MainScreen.screen != null) {
			BrowserController.notifyUi(state);
		}
	}

	/** Drops cached engine pages. */
	public final void clearJucCache() {
		BrowserController.trimCache(0, null);
	}

	public final short getWindowPriority(int id) {
		PageElement tab = window(id);
		return tab == null ? 0 : (short) (tab.isPaused() ? 0 : 1);
	}

	public final int getScrollRemaining(int id) {
		PageElement tab = window(id);
		return tab == null || tab.currentTab() == null ? 0 : tab.currentTab().getScrollY();
	}

	public final int getWindowState(int id) {
		PageElement tab = window(id);
		return tab == null ? -1 : tab.currentTab() == null ? 0 : tab.canGoBack() ? 2 : 1;
	}

	public final void setWindowBookmarkState(int mode, int id) {
		PageElement tab = window(id);
		if (tab != null && tab.currentTab() != null) {
			tab.currentTab().setFlag(mode);
		}
	}

	/** Saves the window's picture to file as PNG (format 0) or JPEG. */
	public final boolean saveWindowImage(int id, File file, byte format) {
		PageElement tab = window(id);
		Picture2 picture = tab != null ? tab.captureNeighbour(0) : null;
		if (picture == null || picture.bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			picture.bitmap.compress(format == 0 ? android.graphics.Bitmap.CompressFormat.PNG
					: android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (Exception e) {
			FileUtils.closeQuietly(out);
			return false;
		}
	}

	public final void handleDownloadTab(int id) {
		PageElement tab = window(id);
		if (tab != null) {
			tab.refresh();
		}
	}

	public final void selectWindow(int id) {
		PageElement tab = window(id);
		if (tab != null) {
			tab.pause();
		}
	}

	public final void setWindowType(int id, int priority) {
		PageElement tab = window(id);
		if (tab != null) {
			tab.requestRedraw(priority);
		}
	}

	public final void stopWindow(int id) {
		PageElement tab = window(id);
		if (tab != null) {
			tab.stopLoading();
		}
	}

	public final boolean isWindowReady(int id) {
		PageElement tab = window(id);
		return tab != null && tab.currentTab() != null;
	}

	public final void refreshWindowLayout(int id) {
		PageElement tab = window(id);
		if (tab != null) {
			tab.refresh();
		}
	}

	public final void renderWindow(Painter paint, int id, int offsetX, int offsetY) {
		PageElement tab = window(id);
		if (tab != null) {
			OffsetPainter painter = new OffsetPainter(paint);
			painter.setOffset(offsetX, offsetY);
			tab.drawContent(painter);
		}
	}

	public final void selectItems(int direction, Vector items, int id, boolean clicked) {
		PageElement tab = window(id);
		if (tab != null && tab.switchTab((byte) direction) && clicked) {
			items.addElement(tab.currentTab());
		}
	}

	public final boolean isWindowEmpty(int id) {
		PageElement tab = window(id);
		return tab == null || tab.currentTab() == null;
	}

	/** The view's scroll: the page's, less the clip's corner that the page is drawn from (PageElement.drawContent). */
	public final int getWindowScrollY(int id) {
		PageElement tab = window(id);
		return tab == null || tab.currentTab() == null ? 0 : tab.currentTab().scrollY - tab.currentTab().clipY;
	}

	public final int getWindowScrollX(int id) {
		PageElement tab = window(id);
		return tab == null || tab.currentTab() == null ? 0 : tab.currentTab().scrollX - tab.currentTab().clipX;
	}

	public final boolean canGoBack(int id) {
		PageElement tab = window(id);
		return tab != null && tab.canGoBack();
	}

	public final boolean isWindowLoaded(int id) {
		PageElement tab = window(id);
		return tab != null && !tab.isSliding() && tab.currentTab() != null;
	}

	public final void handleDownload(int id) {
		closeWindow(id);
	}

	public final boolean updateWindowPosition(int apply, int id) {
		PageElement tab = window(id);
		if (tab == null || tab.currentTab() == null) {
			return false;
		}
		tab.currentTab().setScrollY(apply);
		return true;
	}

	public final boolean startDownload(int id) {
		PageElement tab = window(id);
		return tab != null && tab.isPaused();
	}

	public final boolean handleKeyEvent(int keyCode, int id) {
		PageElement tab = window(id);
		if (tab == null) {
			return false;
		}
		int[] flags = new int[1];
		tab.handleKeyCode(keyCode, flags);
		return flags[0] != 0;
	}

	public final void setZoom(int order, int id) {
		PageElement tab = window(id);
		if (tab != null && tab.currentTab() != null) {
			tab.currentTab().setMode(order, 0);
		}
	}

	public final String getWindowUrl(int id) {
		PageElement tab = window(id);
		return tab == null || tab.currentTab() == null ? null : tab.currentTab().url;
	}

	public final boolean isWindowActive(int id) {
		PageElement tab = window(id);
		return tab != null && !tab.isPaused();
	}

	public final String getWindowTitle(int id) {
		PageElement tab = window(id);
		return tab == null || tab.currentTab() == null ? null : tab.currentTab().getTitle();
	}

	/** Opens data in the window (flagId is the link skin, width and height the view size). */
	public final void handleUrlCommand(String data, int id, int flagId, int width, int height) {
		PageElement tab = window(id);
		if (tab != null && MainScreen.screen != null) {
			setLayoutMetrics(width, height);
			// a link pressed in the page comes with the view's "press_link:" mark
			MainScreen.screen.openUrlIn(com.uc.browser.UrlLink.stripLinkSuffix(data), flagId, 0, tab);
		}
	}

	public final void setWindowData(Object data, int id) {
		PageElement tab = window(id);
		if (tab != null && data != null) {
			tab.typeText(data.toString());
		}
	}

	/** Adds key=value to the window's current address and reloads it. */
	public final void appendToWindow(String key, String value, int id) {
		String url = getWindowUrl(id);
		if (url != null) {
			handleUrlCommand(url + (url.indexOf('?') < 0 ? '?' : '&') + key + '=' + value, id, 0, viewWidth, viewHeight);
		}
	}

	// ---- the bookmark store ------------------------------------------------------------------------

	/** Loads the bookmarks once and returns this store. */
	public final TabManager2 getBookmarkManager() {
		if (!bookmarksLoaded) {
			Vector records = FavorStore.read();
			for (int i = 0; i < records.size(); i++) {
				RecordInfo r = (RecordInfo) records.elementAt(i);
				UrlItem2 item = new UrlItem2();
				item.setUrlId(r.firstId);
				item.setUrlPid(Math.max(r.lastId, 0));
				item.setUrlTitle(r.label);
				item.setUrlAddress(r.url);
				item.setDir(r.url.length() == 0);
				bookmarks.add(item);
			}
			bookmarksLoaded = true;
		}
		return this;
	}

	public final void initFolders() {
		getBookmarkManager();
	}

	public final BookmarkHelper getBookmarkHelper() {
		if (bookmarkHelper == null) {
			bookmarkHelper = new BookmarkHelper();
		}
		return bookmarkHelper;
	}

	private void saveBookmarkStore() {
		Vector records = new Vector();
		for (Object o : all()) {
			UrlItem2 item = (UrlItem2) o;
			RecordInfo r = FavorStore.entry(item.getUrlTitle(), item.isDir() ? "" : item.getUrlAddress(), item.getUrlId());
			r.lastId = item.getUrlPid() > 0 ? item.getUrlPid() : -1;
			records.addElement(r);
		}
		FavorStore.saveAll(records, 0);
	}

	private ArrayList all() {
		getBookmarkManager();
		ArrayList list = new ArrayList();
		for (int i = 0; i < bookmarks.size(); i++) {
			list.add(bookmarks.get(i));
		}
		return list;
	}

	/** The folders, in the order they were made. */
	public final ArrayList getFolders() {
		ArrayList folders = new ArrayList();
		for (Object o : all()) {
			if (((UrlItem2) o).isDir()) {
				folders.add(o);
			}
		}
		return folders;
	}

	/** The bookmarks in a folder; null means the top level. */
	public final ArrayList listBookmarks(UrlItem2 folder) {
		int pid = folder != null ? folder.getUrlId() : 0;
		ArrayList list = new ArrayList();
		for (Object o : all()) {
			UrlItem2 item = (UrlItem2) o;
			if (!item.isDir() && item.getUrlPid() == pid) {
				list.add(item);
			}
		}
		return list;
	}

	private UrlItem2 findBookmark(String title, String url, int pid) {
		for (Object o : all()) {
			UrlItem2 item = (UrlItem2) o;
			if (!item.isDir() && (pid < 0 || item.getUrlPid() == pid) && equal(item.getUrlAddress(), url)
					&& (title == null || equal(item.getUrlTitle(), title))) {
				return item;
			}
		}
		return null;
	}

	private UrlItem2 findFolder(String title) {
		for (Object o : getFolders()) {
			if (equal(((UrlItem2) o).getUrlTitle(), title)) {
				return (UrlItem2) o;
			}
		}
		return null;
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private int newId() {
		int id = 0;
		for (Object o : all()) {
			id = Math.max(id, ((UrlItem2) o).getUrlId());
		}
		return id + 1;
	}

	public final boolean containsBookmark(String title, String url) {
		return findBookmark(null, url, -1) != null;
	}

	/** Adds item to folder (null: top level): 0 added, 1 no address, 2 store full, 3 already there. */
	public final int addBookmark(UrlItem2 folder, UrlItem2 item) {
		if (item.getUrlAddress() == null || item.getUrlAddress().length() == 0) {
			return 1;
		}
		int pid = folder != null ? folder.getUrlId() : 0;
		if (findBookmark(null, item.getUrlAddress(), pid) != null) {
			return 3;
		}
		if (bookmarks.size() >= MAX_BOOKMARKS) {
			return 2;
		}
		UrlItem2 copy = new UrlItem2();
		copy.setUrlTitle(item.getUrlTitle());
		copy.setUrlAddress(item.getUrlAddress());
		copy.setPageAttribute(item.getPageAttribute());
		copy.setUrlId(newId());
		copy.setUrlPid(pid);
		bookmarks.add(copy);
		saveBookmarkStore();
		return 0;
	}

	/** Adds a folder: 0 added, 1 the name is taken, 2 store full. */
	public final int addBookmarkItem(UrlItem2 folder) {
		if (findFolder(folder.getUrlTitle()) != null) {
			return 1;
		}
		if (bookmarks.size() >= MAX_BOOKMARKS) {
			return 2;
		}
		UrlItem2 copy = new UrlItem2();
		copy.setUrlTitle(folder.getUrlTitle());
		copy.setDir(true);
		copy.setUrlId(newId());
		bookmarks.add(copy);
		saveBookmarkStore();
		return 0;
	}

	/** Renames a folder: 0 done, 1 the name is taken, 2 no such folder. */
	public final int updateBookmarkItem(UrlItem2 folder) {
		UrlItem2 other = findFolder(folder.getUrlTitle());
		if (other != null && other.getUrlId() != folder.getUrlId()) {
			return 1;
		}
		for (Object o : getFolders()) {
			UrlItem2 item = (UrlItem2) o;
			if (item.getUrlId() == folder.getUrlId()) {
				item.setUrlTitle(folder.getUrlTitle());
				saveBookmarkStore();
				return 0;
			}
		}
		return 2;
	}

	/**
	 * The edit dialog's confirm: gives the bookmark whose id is node.getUrlId() node's title and
	 * address and puts it in folder (null: top level). 0 done, 1 no such bookmark, 3 another
	 * bookmark in that folder has the address.
	 */
	public final int updateBookmark(UrlItem2 folder, UrlItem2 node) {
		UrlItem2 item = null;
		for (Object o : all()) {
			if (!((UrlItem2) o).isDir() && ((UrlItem2) o).getUrlId() == node.getUrlId()) {
				item = (UrlItem2) o;
			}
		}
		if (item == null) {
			return 1;
		}
		int pid = folder != null ? folder.getUrlId() : 0;
		UrlItem2 taken = findBookmark(null, node.getUrlAddress(), pid);
		if (taken != null && taken.getUrlId() != item.getUrlId()) {
			return 3;
		}
		item.setUrlTitle(node.getUrlTitle());
		item.setUrlAddress(node.getUrlAddress());
		item.setUrlPid(pid);
		saveBookmarkStore();
		return 0;
	}

	/**
	 * The "replace" answer to a conflict (result 3): drops the bookmark in folder that has node's
	 * address, then adds node (mode 1, as addBookmark) or applies the edit (mode 2, as
	 * updateBookmark).
	 */
	public final int updateBookmark(UrlItem2 folder, UrlItem2 node, int mode) {
		UrlItem2 taken = findBookmark(null, node.getUrlAddress(), folder != null ? folder.getUrlId() : 0);
		if (taken != null && (mode == 1 || taken.getUrlId() != node.getUrlId())) {
			bookmarks.remove(taken);
		}
		return mode == 1 ? addBookmark(folder, node) : updateBookmark(folder, node);
	}

	/** Removes bookmark from folder (null: wherever it is); false when it was not there. */
	public final boolean removeBookmark(UrlItem2 folder, UrlItem2 bookmark) {
		UrlItem2 item = findBookmark(bookmark.getUrlTitle(), bookmark.getUrlAddress(),
				folder != null ? folder.getUrlId() : -1);
		if (item == null) {
			return false;
		}
		bookmarks.remove(item);
		saveBookmarkStore();
		return true;
	}

	/** Deletes a bookmark, or a folder with the bookmarks in it. */
	public final void deleteBookmark(UrlItem2 bookmark) {
		if (bookmark.isDir()) {
			deleteFolder(bookmark.getUrlTitle(), null);
		} else {
			removeBookmark(null, bookmark);
		}
	}

	/** Deletes every folder and bookmark. */
	public final void flushBookmarks() {
		while (bookmarks.size() > 0) {
			bookmarks.remove(bookmarks.get(0));
		}
		saveBookmarkStore();
	}

	/** Deletes the folder with this title and the bookmarks in it. */
	public final boolean deleteFolder(String title, String url) {
		UrlItem2 folder = findFolder(title);
		if (folder == null) {
			return false;
		}
		for (Object o : listBookmarks(folder)) {
			bookmarks.remove((UrlItem2) o);
		}
		bookmarks.remove(folder);
		saveBookmarkStore();
		return true;
	}

	public final int importBookmarks(String dir, String fileName) {
		return importBookmarks(dir, fileName, false);
	}

	/**
	 * Imports the links (HTML anchors) of the file dir/fileName into a folder named fileName:
	 * 0 done, -1 unreadable or without links, 1 such a folder exists and merge is false.
	 */
	public final int importBookmarks(String dir, String fileName, boolean merge) {
		if (!merge && findFolder(fileName) != null) {
			return 1;
		}
		Pattern anchor = Pattern.compile("<a\\s[^>]*href=\"([^\"]+)\"[^>]*>([^<]*)</a>", Pattern.CASE_INSENSITIVE);
		ArrayList found = new ArrayList();
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(new File(dir, fileName)));
			String line;
			while ((line = in.readLine()) != null) {
				Matcher m = anchor.matcher(line);
				while (m.find()) {
					found.add(new String[] {m.group(1), m.group(2)});
				}
			}
			in.close();
		} catch (Exception e) {
			FileUtils.closeQuietly(in);
			return -1;
		}
		if (found.isEmpty()) {
			return -1;
		}
		UrlItem2 folder = findFolder(fileName);
		if (folder == null) {
			UrlItem2 newFolder = new UrlItem2();
			newFolder.setUrlTitle(fileName);
			addBookmarkItem(newFolder);
			folder = findFolder(fileName);
		}
		for (Object o : found) {
			UrlItem2 item = new UrlItem2();
			item.setUrlAddress(((String[]) o)[0]);
			item.setUrlTitle(((String[]) o)[1]);
			addBookmark(folder, item);
		}
		return 0;
	}

	/** Makes the favourites folder that the bookmark page saves into. */
	public final void prepareSave() {
		String dir = com.uc.platform.StorageInfo.getInstance().getFavoritePath();
		if (dir != null) {
			new File(dir).mkdirs();
		}
	}

	public final boolean targetExists(String dir, String name) {
		return new File(dir, name).exists();
	}

	/** Writes every bookmark as a link, one a line, to dir/name; importBookmarks reads it back. */
	public final boolean saveBookmarks(String dir, String name) {
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + name
				+ "</title></head><body>\n");
		for (Object o : all()) {
			UrlItem2 item = (UrlItem2) o;
			if (!item.isDir()) {
				page.append("<a href=\"" + item.getUrlAddress() + "\">" + item.getUrlTitle() + "</a><br>\n");
			}
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write((page + "</body></html>").getBytes("UTF-8"));
			out.close();
			return true;
		} catch (Exception e) {
			FileUtils.closeQuietly(out);
			return false;
		}
	}

	/** The title of the page in the current browser window. */
	public static String getCurrentTitle() {
		com.uc.browser.BrowserController bc = com.uc.browser.BrowserController.getInstance();
		WindowUCWeb window = bc != null ? bc.getCurrentWindow() : null;
		return window != null ? window.getWindowTitle() : null;
	}

	public static void enableAutoLogin() {
		autoLogin = true;
	}

	// ---- location --------------------------------------------------------------------------------

	/** Adds the fix LocationReporter put in CellInfo to the records kept for upload (at most 10). */
	public final void addGpsRecord() {
		saveDeviceInfo("network", String.valueOf(CellInfo.latitude), String.valueOf(CellInfo.longitude), "", "", "");
	}

	public final void saveDeviceInfo(String provider, String latitude, String longitude, String accuracy,
			String altitude, String speed) {
		if (BrowserController.gpsRecords == null) {
			BrowserController.gpsRecords = new Vector(10);
		}
		if (BrowserController.gpsRecords.size() >= 10) {
			BrowserController.gpsRecords.removeElementAt(0);
		}
		GpsRecord record = new GpsRecord();
		record.provider = provider;
		record.latitude = latitude;
		record.longitude = longitude;
		record.accuracy = accuracy;
		record.altitude = altitude;
		record.speed = speed;
		record.time = String.valueOf(System.currentTimeMillis());
		record.mcc = CellInfo.mcc;
		record.mnc = CellInfo.mnc;
		record.lac = CellInfo.areaCode;
		record.cellId = CellInfo.cellId;
		BrowserController.gpsRecords.addElement(record);
	}

	/** Stores the location records as StartupController reads them back: a count, 12 strings each. */
	public final void updateCellInfo() {
		Vector records = BrowserController.gpsRecords;
		if (records == null) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(records.size());
			for (Enumeration e = records.elements(); e.hasMoreElements();) {
				GpsRecord r = (GpsRecord) e.nextElement();
				String[] fields = {r.provider, r.latitude, r.longitude, r.accuracy, r.altitude, r.speed, r.bearing,
						r.time, r.address, r.city, r.district, r.extra};
				for (String f : fields) {
					out.writeUTF(f != null ? f : "");
				}
			}
			CacheFiles.saveToTable("LbsGpsVct", bytes.toByteArray());
		} catch (java.io.IOException e) {
		}
	}

	// ---- shared helpers --------------------------------------------------------------------------

	/** Flushes cookies and the location records once startup is done. */
	public final void syncStorage() {
		syncCookies();
		updateCellInfo();
	}

	public final void syncCookies() {
		try {
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
		}
	}

	/** Forgets the engine's remembered form entries and passwords. */
	public static void releaseResources() {
		FormCache.getInstance().clearAll();
	}

	/** Back to the engine defaults: no night filter, no auto sign-in, pages redrawn. */
	public final void resetDefaults() {
		nightFilter = false;
		autoLogin = false;
		// The values the settings pages set go back to their defaults: a field not stored reads as its default.
		Settings2 settings = AppConfig.getSettings();
		for (int field : new int[] {4, 10, 21, 22, 25, 29, 32, 38, 39, 44, 49, 56, 57, 63, 68, 82, 83, 84, 85, 86, 88, 89, 90, 93,
				100, 101, 103, 104, 114}) {
			settings.struct.removeField(settings.struct.getField(field));
		}
		for (Enumeration e = windows.elements(); e.hasMoreElements();) {
			((PageElement) e.nextElement()).requestRedraw(0);
		}
	}

	/** Cancels a pending page file upload (the chooser's "none"). */
	public final void flushQueue() {
		com.uc.browser.BrowserController bc = com.uc.browser.BrowserController.getInstance();
		if (bc != null && bc.fileCallback != null) {
			bc.fileCallback.onReceiveValue(null);
			bc.fileCallback = null;
		}
	}

	/** Asks the plugin server (the engine server) for a newer plugin NAME; the address it answers is downloaded by FlashLoader. */
	public final void sendPluginCommand(String name, String version) {
		// The plugin server answers the download address of a newer plugin, or nothing.
		new HttpClientFactory(BrowserController.upgradeUrl + "?plugin=" + name + "&version=" + version, (byte) 0,
				new ReportListener() {
					@Override
					public void onError(int status) {
					}

					@Override
					public void onResult(int status, Object data) {
						String url = data.toString().trim();
						if (url.length() > 0 && com.uc.plugin.PluginManager.getLoader() != null) {
							com.uc.plugin.PluginManager.getLoader().startDownload(url);
						}
					}
				}, null).start();
	}

	/** Fills the uc_param_str codes of a server address (la language, ve version, ss screen). */
	public final String expandParams(String url) {
		if (url == null) {
			return null;
		}
		int at = url.indexOf("uc_param_str=");
		if (at < 0) {
			return url;
		}
		int end = url.indexOf('&', at);
		String codes = url.substring(at + 13, end < 0 ? url.length() : end);
		StringBuilder sb = new StringBuilder(url);
		for (int i = 0; i + 1 < codes.length(); i += 2) {
			String code = codes.substring(i, i + 2);
			String value = "la".equals(code) ? LanguageManager.platformLanguageCode()
					: "ve".equals(code) ? getVersionName() : "ss".equals(code) ? screenWidth + "x" + screenHeight : null;
			if (value != null) {
				sb.append('&').append(code).append('=').append(value);
			}
		}
		return sb.toString();
	}

	/** The feedback page address, with this install's id. */
	public static String buildStatsUrl() {
		String url = BrowserController.feedbackUrl;
		return url == null ? null : getInstance().expandParams(url.replace("{1}", String.valueOf(getDeviceId())));
	}

	/** The help page. */
	public static String getLpHelpCommand() {
		return "ext:lp:lp_help";
	}

	private static Context appContext() {
		return ActivityBrowser.getInstance() != null ? ActivityBrowser.getInstance().getApplicationContext() : AppContext.context;
	}

	public static AssetManager getAssets() {
		return appContext().getAssets();
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getVersionName() {
		try {
			Context ctx = appContext();
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/** The last path segment of an address, without query or fragment; "index.html" when empty. */
	public static String extractFileName(String url) {
		String path = url;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() == 0 ? "index.html" : name;
	}

	/** The download record for an address: slot 0 the address, slot 3 its file name. */
	public static String[] resolveFilePath(String url) {
		String[] info = new String[8];
		info[0] = url;
		info[3] = extractFileName(url);
		return info;
	}

	/** Photo numbers run 1 to 9999, then start again at 1. */
	public static int normalizeCount(int count) {
		return count < 1 || count > 9999 ? 1 : count;
	}

	/** The bookmarks and folders, saved as one record list. */
	private static final class BookmarkList extends BaseStruct {
		BookmarkList() {
			super("BookmarkList", 38);
		}

		int size() {
			return getCount(1);
		}

		UrlItem2 get(int i) {
			return new UrlItem2((LocalVideoRecord) getFieldAt(1, i));
		}

		void add(UrlItem2 item) {
			setStruct(1, "items", item);
		}

		void remove(UrlItem2 item) {
			removeStruct(1, item);
		}
	}
}
