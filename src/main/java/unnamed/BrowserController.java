/*
 * Routes browser requests and keeps shared browser state. openUrl, openUrlIn, openUrlWith and
 * openUrlInWindow build a page entry and a request array and pass them to dispatch.
 * dispatchRequest first calls ensureMemory, then lets routeUrl handle tel and mail links, "u:"
 * commands, "ext:" internal pages and prefetched pages; only URLs that routeUrl does not claim get
 * an HttpClientFactory loader thread. Windows are PageElement objects kept in the windows vector,
 * with currentIndex pointing at the one shown. Decoded images are cached per page in imageTables
 * and globally in the static imageCache, and trimCache and collectGarbage shrink both under memory
 * pressure. layoutViews turns the view size and toolbarMode into the static layout fields that
 * other code reads.
 */
package unnamed;

import android.webkit.URLUtil;

import com.uc.platform.TextWidthCache;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * getInstance returns MainScreen.screen, so callers reach the live controller through that field;
 * most settings, counters and layout values are static and shared by every caller.
 */
public final class BrowserController extends FlaggedBase
{
	public static int pageCount;
	public static int loadCount;
	public static int errorCount;
	public static int retryCount;
	public static int redirectCount;
	public static boolean blockPopups;
	public static boolean blockImages;
	public static String lastError;
	/**
	 * Created lazily by getImage on its first insert, so every reader checks it for null. String
	 * keys are local image ids; trimCache mode 1 also compares keys with the Long values built by
	 * StringUtils.imageKey.
	 */
	private static Hashtable imageCache;
	public static int frameCount;
	public static int maxHistory = 20;
	/**
	 * Used as a pixel margin: subtracted from the view height in the image page that command 36
	 * builds, and from viewWidth when layoutViews sets contentTop.
	 */
	public static byte quality = 5;
	public static int backgroundColor = 0xffffff;
	public static WebPage homePage = null;
	private static boolean adShown = false;
	public static String lastUrl = "";
	public static boolean fullScreen = false;
	public static boolean nightMode = true;
	/**
	 * 0x500000 is 5 MiB. getFreeMemory raises it to the total memory whenever the total is larger,
	 * and nothing shown lowers it again.
	 */
	public static long cacheLimit = 0x500000L;
	/**
	 * lastGcTime and gcPending are set when collectGarbage runs out of levels; for the next 8000
	 * ms further collectGarbage calls return false without trying.
	 */
	private static long lastGcTime = 0L;
	private static boolean gcPending = false;
	public static String feedbackUrl = "http://feedback.mobibrowser.example/feedback/feedback/index?self_service=true&instance={1}&uc_param_str=einibicppfmivefrsiutla";
	public static String pendingUrl = null;
	public static String pendingTitle = null;
	public static String pendingReferer = null;
	public static String pendingCookie = null;
	public static String relatedSearchUrl = "http://download1.search.example/search/relate?uc_param_str=cpdnfrmipfprssvepilaos&encode=2&file={file}&refer= {refer}&url= {url}&ip={ip}&net={net}";
	public static boolean isLoading = false;
	public static int pageWidth = 0;
	/**
	 * handleTelUrl increments linkCount and the mail-pair branch of routeUrl increments mailCount;
	 * resetCounters sets both back to zero.
	 */
	public static int linkCount = 0;
	public static int mailCount = 0;
	public static int viewWidth = 0;
	public static int viewHeight = 0;
	public static int contentTop = 0;
	public static int contentHeight = 0;
	public static int scrollX = 0;
	public static int toolbarHeight = 0;
	public static byte layoutMode = 0;
	/**
	 * layoutViews writes these pairs according to toolbarMode, and in modes 0 and 4
	 * headerBounds[1] is also copied into toolbarHeight.
	 */
	public static int headerBounds[] = {
		0, 0
	};
	public static int footerBounds[] = {
		0, 0
	};
	public static int contentBounds[] = {
		0, 0
	};
	/**
	 * layoutViews sets this to two fifths of viewHeight when the height is above 220, otherwise to
	 * half of it.
	 */
	public static int thumbSize = 0;
	public static String deviceModel = "";
	public static String deviceBrand = "";
	public static String platformName = "android";
	public static int trafficBytes = 0;
	/** The app's own start address (on the engine server). */
	public static String homeUrl = "http://wap.mobibrowser.example";
	public static String upgradeUrl = "http://upgrade.mobibrowser.example/upgrade/index.xhtml";
	public static String upgradeQuery = "?dataver=pb";
	public static String channelId = "";
	public static String userAgent = "";
	public static String versionCode = "355";
	/**
	 * isDefaultVersion compares this private field with "355", not the public versionCode.
	 */
	private static String defaultVersionCode = "355";
	public static String buildNumber = "139";
	public static String appName = "MobiBrowser";
	public static String appVersion = "3.1";
	public static String vendorCode = "GJ";
	public static String appType = "APP";
	public static String buildType = "inapprelease";
	public static String fullVersion = "10.7.2.757";
	public static byte sessionTimeout = 30;
	/**
	 * isBlockedHost checks only the first entry, as a substring of the given string.
	 */
	private static String blockedHosts[] = {
		"wapmail1.189.cn"
	};
	/**
	 * isVideoHost matches any entry as a substring. useEngineServer moves the second entry onto
	 * the engine server, and dispatchRequest forces displayMode 0 for any URL that matches.
	 */
	private static String videoHosts[] = {
		"youtube.com", "http://dh.mobibrowser.example/?id=34474"
	};
	/**
	 * Time of the last floating-flags call made by the "ext:fl:" branch of routeUrl; it throttles
	 * further calls to once per interval.
	 */
	private static long lastFloatTime = 0L;
	/**
	 * Holds GpsRecord elements; buildGpsString joins them and clearGpsRecords empties the list and
	 * deletes its stored copy.
	 */
	public static Vector gpsRecords = null;
	public static int screenDimension = 0;
	public int windowId;
	/**
	 * PageElement windows; addTab never adds past 18, and closeWindow never removes the last one.
	 */
	public Vector windows;
	/**
	 * -1 until addTab creates the first window; getCurrentWindow returns null for any value
	 * outside 0..size-1.
	 */
	public int currentIndex;
	public int defaultImage;
	/**
	 * Selects the layout branch in layoutViews: 0 and 4 use a header bar, 1 and 2 use a footer
	 * only.
	 */
	public byte toolbarMode;
	public boolean hasMultipleTabs;
	public Vector history;
	public boolean busy;
	/**
	 * enableFlags ORs in 0x1e and applyDirtyFlags resets the field to 0; both then notify the
	 * listener.
	 */
	public int dirtyFlags;

	public BrowserController()
	{
		windows = new Vector(4);
		currentIndex = -1;
		defaultImage = TextMeasurer.smallTextSize;
		toolbarMode = 0;
		hasMultipleTabs = false;
		ThemeResourceManager.getInstance().getString(0x306);
		history = new Vector();
		new HashMap();
		busy = false;
		dirtyFlags = 0;
		// Hands the new instance to Constants before useEngineServer, the last step, rewrites the
		// static addresses, so the rewrite runs again for each controller created.
		Constants.attach(this);
		useEngineServer();
	}

	/**
	 * The app's own pages (start, upgrade and plugin page, feedback, related search) move to the
	 * server the setting "app_config"/"engine_server" names, where it is set.
	 */
	private static void useEngineServer()
	{
		// Returns early when there is no application context, which leaves the built-in addresses
		// unchanged.
		if(com.google.android.gcm.AppUtils.appContext == null)
			return;
		String server = AppConfig.server("engine_server", null);
		// A missing setting also leaves every address as it is.
		if(server == null)
			return;
		upgradeUrl = onServer(server, upgradeUrl);
		feedbackUrl = onServer(server, feedbackUrl);
		relatedSearchUrl = onServer(server, relatedSearchUrl);
		videoHosts[1] = onServer(server, videoHosts[1]);
		homeUrl = onServer(server, homeUrl);
	}

	/** url with its scheme and host replaced by server's. */
	private static String onServer(String server, String url)
	{
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	/**
	 * Decodes the image in slot of value list pageId. On OutOfMemoryError it trims the cache to
	 * the images visible on webpage (mode 1) and decodes once more. A second failure, any other
	 * Throwable or a null result returns StringUtils.placeholder instead of null.
	 */
	private static Picture2 loadBitmap(WebPage webpage, int slot, int pageId)
	{
		Picture2 picture = null;
		try
		{
			picture = decodeImage(webpage, slot, pageId);
		}
		catch(OutOfMemoryError _ex)
		{
			try
			{
				trimCache(1, webpage);
			}
			catch(Throwable _ex2) { }
			try
			{
				picture = decodeImage(webpage, slot, pageId);
			}
			catch(Throwable _ex3) { }
		}
		catch(Throwable throwable) { }
		if(picture == null)
			return StringUtils.placeholder;
		return picture;
	}

	/**
	 * Performs a UI command given as a byte code; codes without a case reach default and do
	 * nothing. obj is only read by the commands that need it (43 and 50).
	 */
	private void handleCommand(byte command, Object obj)
	{
		PageElement tabmanager = null;
		switch(command)
		{
		case 14:
			reloadWindowPage(getCurrentWindow());
			break;

		case 21:
			// Commands 21 and 22 step forward and back through the windows with wrap-around, then
			// mark the screen for repaint.
			switchWindow((byte)1);
			enableFlags();
			break;

		case 22:
			switchWindow((byte)-1);
			enableFlags();
			break;

		case 23:
			enableFlags();
			break;

		case 24:
			closeOtherWindows();
			enableFlags();
			break;

		case 25:
			tabmanager = getCurrentWindow();
			if(windows.size() > 1)
			{
				// Walks from the end so removals do not shift indices still to be visited. With
				// three windows and currentIndex 1, windows 2 and 0 are closed, the size becomes
				// 1, and the clamp below moves currentIndex from 1 to 0.
				for(int i = windows.size() - 1; i >= 0; i--)
					if(i != currentIndex)
						closeWindow(i);

				if(currentIndex >= windows.size())
					currentIndex = windows.size() - 1;
			}
			enableFlags();
			break;

		case 45:
			com.uc.browser.BrowserController.getInstance();
			com.uc.browser.BrowserController.sendUiMessage(UiMessages.SHOW_DOWNLOADS);
			break;

		case 63:
		{
			tabmanager = getCurrentWindow();
			WebPage webpage = PageElement.tabOf(tabmanager.currentTab());
			String url = webpage.url;
			// Builds "ext:sms/" followed by the current page url, or homeUrl when that url is
			// blank, and a fixed suffix, then opens it; routeUrl receives it like any other link.
			StringBuffer buffer = new StringBuffer("ext:sms/");
			buffer.append(StringUtils.isBlank(url) ? homeUrl : url);
			buffer.append(" (Mobi\u6d4f\u89c8\u5668)");
			openUrl(buffer.toString(), 0);
			break;
		}

		case 72:
		case 73:
			// Commands 72 and 73 only persist the current settings.
			AppConfig.getSettings().flush();
			break;

		case 61:
			try
			{
				tabmanager = getCurrentWindow();
				WebPage page = PageElement.tabOf(tabmanager.currentTab());
				// getSelectedBytes(1) gives the image bytes and getSelectedBytes(0) their path.
				// Only the part after the last '/' is kept as the file name; a path with no '/' is
				// kept whole, because lastIndexOf returns -1 and substring(0) returns everything.
				byte imageData[] = page.getSelectedBytes(1);
				if(imageData != null && imageData.length != 0)
				{
					String path = new String(page.getSelectedBytes(0), "UTF-8");
					int j = path.lastIndexOf('/');
					path = path.substring(j + 1);
					StringUtils.setLastFileName(path);
					tabmanager.data = imageData;
				}
			}
			catch(Exception _ex) { }
			break;

		case 103:
			// Only acts when the current tab is the "ext:dwsave" page, and then sends two UI
			// messages in a fixed order: saved, then show downloads.
			if("ext:dwsave".equals(PageElement.tabOf(getCurrentWindow().currentTab()).url))
			{
				com.uc.browser.BrowserController.getInstance();
				com.uc.browser.BrowserController.sendUiMessage(UiMessages.DOWNLOAD_SAVED);
				com.uc.browser.BrowserController.getInstance();
				com.uc.browser.BrowserController.sendUiMessage(UiMessages.SHOW_DOWNLOADS);
			}
			break;

		case -121:
		{
			tabmanager = getCurrentWindow();
			PageListener pagelistener = tabmanager.selection;
			break;
		}

		case -120:
		{
			tabmanager = getCurrentWindow();
			WebPage pluginPage = PageElement.tabOf(tabmanager.currentTab());
			if(pluginPage.hasHostPlugin())
			{
				PageListener pagelistener1 = pluginPage.listener;
			}
			break;
		}

		case 36:
		{
			tabmanager = getCurrentWindow();
			WebPage sourcePage = PageElement.tabOf(tabmanager.currentTab());
			if(tabmanager == null || sourcePage == null || sourcePage.isPopup())
				break;
			try
			{
				// Builds a standalone page for the selected image and attaches it to the window.
				// Its layout width is the parsed image width; when that width fits the view, the
				// second setViewSize argument is 0, otherwise viewHeight minus quality.
				byte imageData[] = sourcePage.getSelectedBytes(1);
				if(imageData != null)
				{
					byte pathData[] = sourcePage.getSelectedBytes(0);
					int size[] = StringUtils.parseImageSize(imageData);
					WebPage image = WebPage.createEmpty();
					image.setFlag(3);
					image.pageWidth = size[0];
					image.setViewSize(image.pageWidth, image.pageWidth <= image.viewWidth ? 0 : image.viewHeight - quality);
					image.restartPage();
					// openBlockNode and closeNode bracket the image so it sits in one block, and
					// reloadPage runs only after the tree is closed.
					image.openBlockNode();
					image.setTitle("img");
					image.addImage(pathData, null, imageData);
					image.closeLastText();
					image.closeNode();
					image.reloadPage();
					tabmanager.attachTab(image);
					enableFlags();
				}
			}
			catch(Exception _ex) { }
			break;
		}

		case 43:
		{
			// obj is a page entry: slot 5 holds the keys and slot 6 the matching values.
			Object request[] = (Object[])obj;
			String keys[] = (String[])request[5];
			String values[] = (String[])request[6];
			try
			{
				String number = PageController.lookupPair(keys, values, "ext:num");
				String text = PageController.lookupPair(keys, values, "txt");
				String target = PageController.lookupPair(keys, values, "url");
				// The number and the text wait in StringUtils; flushPending is the method that
				// sends them and clears them.
				StringUtils.pendingNumber = number;
				StringUtils.pendingText = text;
				TaskThread taskthread = new TaskThread(1, this);
				taskthread.start();
				if(StringUtils.isValidUrl(target))
					openUrl(target, 0);
				else
					handleCommand((byte)12, null);
			}
			catch(Exception _ex) { }
		}
		break;

		case 50:
		{
			tabmanager = getCurrentWindow();
			String data[] = (String[])obj;
			// obj is the string array of download fields that applyRequest reads in mode 0.
			applyRequest(tabmanager, data, (byte)0);
			break;
		}

		case 57:
			// Commands 57, 56 and 58 select font settings 1, 2 and 0.
			applyLayoutMode(1);
			break;

		case 56:
			applyLayoutMode(2);
			break;

		case 58:
			applyLayoutMode(0);
			break;

		case 47:
		{
			tabmanager = getCurrentWindow();
			if(tabmanager == null)
				break;
			WebPage linkPage = PageElement.tabOf(tabmanager.currentTab());
			if(linkPage == null)
				break;
			// Only an anchor cell or a type 14 cell under the cursor starts a download.
			byte cell[] = WebPage.getCellBytes(linkPage.currentNode, linkPage.currentIndex);
			byte cellType = cell[0];
			if(!WebPage.isAnchorTag(cellType) && cellType != 14)
				break;
			Vector vector = linkPage.collectRun(linkPage.currentNode, linkPage.currentIndex, 0);
			byte firstType = ((byte[])vector.elementAt(0))[0];
			String s;
			// When the run begins with an anchor, the page title is used if it is longer than 4
			// characters, otherwise the link URL; any other run uses the link URL. Strings
			// starting with "ext:" are never downloaded.
			if(WebPage.isAnchorTag(firstType))
			{
				s = linkPage.getTitle();
				if(s == null || s.length() <= 4)
					s = linkPage.getLinkUrl();
			} else
			{
				s = linkPage.getLinkUrl();
			}
			if(s.startsWith("ext:"))
				break;
			if(linkPage.isTypeTwo())
			{
				int k = FileTypeUtil.getDocumentType(URLUtil.guessFileName(s, null, null));
				// The document type guessed from the file name is shifted up by one before
				// notifyEvent receives it as the state.
				k++;
				// Field 0 is the link, field 1 the referring page, field 4 the source tag and
				// field 9 "0"; the other fields stay null.
				String downloadParams[] = {
					s, linkPage.url, null, null, "down:lnk", null, null, null, null, "0", 
					null
				};
				notifyEvent(downloadParams, k, (byte)0, 1);
			} else
			{
				String referer = linkPage.url;
				if(s == null)
					break;
				String keys[] = {
					"command", "url", "ref"
				};
				String values[] = {
					"download", s, referer != null ? referer : ""
				};
				// The download command goes through dispatch like a normal request, so routeUrl
				// inspects it before any loader starts.
				Object entry[] = PageController.makePairArray(keys, values);
				WebPage skin = PageController.skinForMode(0);
				Object request[] = PageController.makeRequest(getCurrentWindow(), 0, skin);
				dispatch(entry, request);
			}
			break;
		}

		case 54:
			// With argument 0, checkAutoRefresh always opens "t:cp:".
			checkAutoRefresh(0);
			break;

		case 62:
			tabmanager = getCurrentWindow();
			if(tabmanager != null)
			{
				WebPage pendingPage = PageElement.tabOf(tabmanager.currentTab());
				// Replays a request that resubmitPage parked on the page: performOp with mode 2,
				// then handleLink into the current window.
				if(pendingPage != null && pendingPage.pendingRequest != null)
				{
					pendingPage.controller.performOp(pendingPage.pendingRequest, (byte)2);
					pendingPage.controller.handleLink(pendingPage.pendingRequest, this, tabmanager, -1);
				}
			}
			break;

		case 7:
			openUrl("ext:lp:lp_help", 0);
			break;

		default:
			break;
		}
	}

	// mode 1 drops cached images not visible on the given page, mode 2 drops local images, mode 3 drops all
	public static void trimCache(int mode, WebPage activeP)
	{
		// Nothing to do before any image has been cached.
		if(imageCache == null || imageCache.isEmpty())
			return;
		Hashtable keep = null;
		// The keep set is built only in mode 1 for a page that has a controller and value lists
		// and lacks internal flag 1. If any condition fails, keep stays null and mode 1 drops
		// every non-local entry.
		if(mode == 1 && activeP != null && activeP.controller != null && activeP.valueLists != null && imageCache != null && !StringUtils.hasFlag(activeP.internalFlags, 1))
		{
			keep = new Hashtable(32);
			// The visible rectangle: scroll offsets followed by the view size.
			int bounds[] = {
				activeP.scrollX, activeP.scrollY, activeP.viewWidth, activeP.viewHeight
			};
			// nodes and position are passed back into each findFrom call, so successive calls
			// continue the same search; position -1 starts it from the beginning.
			LayoutNode nodes[] = {
				activeP.rootPage
			};
			int position[] = {
				-1
			};
			int lastIndex = -1;
			while(true)
			{
				byte cell[] = activeP.controller.findFrom(activeP.rootPage, 131080L, bounds, nodes, position);
				if(cell == null)
					break;
				int width = LayoutNode.getBoxWidth(cell);
				int height = LayoutNode.getBoxHeight(cell);
				int imageWidth = 0;
				int imageHeight = 0;
				int index;
				// Type 3 cells carry their image index in ATTR_IMAGE and type 17 cells in
				// ATTR_IMAGE2; any other matched cell reuses the index of the cell found before
				// it.
				if(cell[0] == 3)
					index = LayoutNode.findAttrIndex(cell, WebPage.ATTR_IMAGE, 0);
				else
				if(cell[0] == 17)
					index = LayoutNode.findAttrIndex(cell, WebPage.ATTR_IMAGE2, 0);
				else
					index = lastIndex;
				if(index != -1 && ((Vector)activeP.valueLists.get(nodes[0].pageId)).elementAt(index) != null)
				{
					boolean scaled;
					// With image quality 1 and attributes 14 and 15 both positive, the key uses
					// those declared sizes; in every other case it uses the cell's box size.
					if(AppConfig.getSettings().getImageQuality() == 1)
					{
						int attrWidth = LayoutNode.getAttr(cell, 14);
						int attrHeight = LayoutNode.getAttr(cell, 15);
						scaled = attrWidth > 0 && attrHeight > 0;
						imageWidth = attrWidth;
						imageHeight = attrHeight;
					} else
					{
						scaled = false;
					}
					byte data[] = (byte[])((Vector)activeP.valueLists.get(nodes[0].pageId)).elementAt(index);
					if(!scaled)
					{
						imageWidth = width;
						imageHeight = height;
					}
					Long key = StringUtils.imageKey(data, imageWidth, imageHeight);
					keep.put(key, key);
				}
				lastIndex = index;
			}
		}
		// Removes entries while walking Hashtable.keys(); that Enumeration is not fail-fast, so
		// the walk continues after a removal.
		Enumeration keys = imageCache.keys();
		while(keys.hasMoreElements())
		{
			Object key = keys.nextElement();
			boolean local = false;
			// Only String keys starting with "ext:li:" count as local. "ext:localimg:" keys, which
			// getImage also caches, are treated as non-local and follow the mode 1 rule.
			if(key instanceof String)
				local = ((String)key).startsWith("ext:li:");
			if(mode == 1 && !local)
			{
				if(keep == null || !keep.containsKey(key))
				{
					Object cached = imageCache.get(key);
					// Mode 1 recycles the Picture2 before it drops the entry; modes 2 and 3 only
					// remove the entry.
					if(cached instanceof Picture2)
						((Picture2)cached).recycle();
					imageCache.remove(key);
				}
			} else
			if(mode == 2 && local)
				imageCache.remove(key);
			else
			if(mode == 3)
				imageCache.remove(key);
		}
		if(keep != null)
			keep.clear();
	}

	/**
	 * Parses an asset file into page through a PageLoader bound to tm, or to the current window
	 * when tm is null. loadAll, finish and reset run in that order. Any exception, including a
	 * missing asset, stops the load and leaves the page with whatever was parsed so far.
	 */
	private final void loadAsset(WebPage page, String path, PageElement tm)
	{
		try
		{
			InputStream is = com.google.android.gcm.AppUtils.appContext.getAssets().open(path);
			DataInputStream dis = new DataInputStream(is);
			CountingStream xs = new CountingStream(dis);
			PageLoader loader = new PageLoader(this, tm != null ? tm : getCurrentWindow(), page, dis, xs);
			loader.loadAll(null, null);
			loader.finish();
			loader.reset();
		}
		catch(Exception _ex) { }
	}

	public final void reloadWindowPage(PageElement windowref)
	{
		if(windowref != null)
		{
			// startPageThread ignores a page without pageInfo, so a tab that never went through
			// dispatchRequest is not reloaded.
			WebPage page = PageElement.tabOf(windowref.currentTab());
			startPageThread(windowref, page);
		}
	}

	// the url may carry up to two ":CookieReferer:" suffixes before the '|' separated download fields
	private static void handleCookieReferer(PageElement windowref, String url)
	{
		if(StringUtils.isBlank(url))
			return;
		// 15 is the length of ":CookieReferer:". For "P:CookieReferer:A:CookieReferer:B", suffix
		// is "B", rest is "P:CookieReferer:A", innerSuffix is "A" and command is "P".
		int marker = url.lastIndexOf(":CookieReferer:");
		String innerSuffix = null;
		String suffix = null;
		String command = null;
		String rest = null;
		if(-1 != marker)
		{
			suffix = new String(url.substring(marker + 15, url.length()));
			rest = new String(url.substring(0, marker));
			int innerMarker = rest.lastIndexOf(":CookieReferer:");
			if(-1 != innerMarker)
			{
				innerSuffix = new String(rest.substring(innerMarker + 15, rest.length()));
				command = new String(rest.substring(0, innerMarker));
			} else
			{
				innerSuffix = null;
				command = rest;
			}
		} else
		{
			command = url;
		}
		String fieldText = null;
		try
		{
			// 18 is the length of the "ext:uc_android_dw:" prefix that routeUrl checks before
			// calling this method. A shorter string throws; the exception is caught and the blank
			// check below ends the method.
			fieldText = command.substring(18);
		}
		catch(Exception _ex) { }
		if(StringUtils.isBlank(fieldText))
			return;
		String fields[] = StringUtils.split(fieldText, "|", true);
		if(StringUtils.isBlank(fields[0]))
			return;
		String request[] = new String[10];
		int count = fields.length;
		// Copies at most nine fields into the ten slots, and unfilled slots stay null: 4 fields
		// fill slots 0 to 3, while 12 fields fill 0 to 8 and the rest are dropped.
		for(int i = 0; 9 >= count && i < count || 9 < count && i < 9; i++)
			request[i] = fields[i];

		// Swaps fields 1 and 3. The inner suffix then overrides slot 2, and the outer suffix fills
		// slot 1 only when that slot is still null after the swap.
		rest = request[3];
		request[3] = request[1];
		request[1] = rest;
		if(innerSuffix != null)
			request[2] = innerSuffix;
		if(request[1] == null)
			request[1] = suffix;
		// For a paused window the download is tagged as a page save, and a missing file name is
		// guessed from the url. A guessed name ending in .html or .htm is kept, while "a.php"
		// becomes "a.html" and a name without a dot gets ".html" appended.
		if(windowref.paused)
		{
			request[4] = "down:webkit:page";
			if(request[3] == null)
			{
				String fileName = URLUtil.guessFileName(request[0], null, "text/html");
				if(fileName == null || fileName.endsWith(".html") || fileName.endsWith(".htm"))
				{
					request[3] = fileName;
				} else
				{
					int dot = fileName.lastIndexOf('.');
					if(dot >= 0)
						fileName = fileName.substring(0, dot);
					request[3] = fileName + ".html";
				}
			}
		}
		// Slot 5 carries the method and slot 7 a user-agent header line; applyRequest then handles
		// the array in mode 0.
		request[5] = "GET";
		request[7] = "user-agent:" + UserAgent.getUserAgent();
		applyRequest(windowref, request, (byte)0);
	}

	private static void applyRequest(PageElement tm, String data[], byte flag)
	{
		// Only flag 0 has a branch; every other flag falls to default.
		switch(flag)
		{
		case 0:
		{
			String parts[];
			try
			{
				// Slot 0 is the url and slots 1 to 3 are optional. With slots 2 and 3 both null
				// the url is split by splitFileUrl, with only slot 3 null by the typed variant,
				// and otherwise data is used as given; a failing split falls back to data.
				if(data[2] == null && data[3] == null)
					parts = LinkUtil.splitFileUrl(data[0], data[1]);
				else
				if(data[3] == null)
					parts = LinkUtil.splitFileUrlWithType(data[0], data[1], data[2]);
				else
					parts = data;
			}
			catch(Exception _ex)
			{
				parts = data;
			}
			tm.owner = parts;
			if(tm != null && tm.pageView != null)
			{
				try
				{
					String names[];
					if(parts != null)
					{
						names = parts;
						// A result of two or three names with a non-empty second entry is split
						// again from that entry before the page view receives it.
						if(names.length >= 2 && names.length < 4 && names[1] != null && names[1].length() > 0)
						{
							names = LinkUtil.splitFileUrl(names[1], null);
						}
					} else
					{
						names = null;
					}
					tm.pageView.handleStrings(names);
				}
				catch(Exception _ex) { }
			}
			break;
		}

		default:
			break;
		}
	}

	public static void notifyEvent(String params[], int state, byte histFlag, int kb)
	{
		// state and kb are autoboxed into the array, so the NEW_DOWNLOAD handler receives the four
		// arguments in this order.
		Object args[] = {params, state, histFlag, kb};
		com.uc.browser.BrowserController.getInstance();
		com.uc.browser.BrowserController.postUiMessageSimple(UiMessages.NEW_DOWNLOAD, args);
	}

	/**
	 * Returns the decoded picture stored in page.imageTables under list li and slot, or decodes
	 * the raw bytes from page.valueLists and stores the result there. The picture vector is
	 * resized to the value list's size so slot numbers line up. A failure inside the decode step
	 * clears the raw bytes, so later calls find null data and do not decode again.
	 */
	private static Picture2 decodeImage(WebPage page, int slot, int li)
	{
		Picture2 img;
		Vector physSlot = null;
		if(page.imageTables != null)
		{
			physSlot = (Vector)page.imageTables.get(li);
			if(physSlot != null && slot >= 0 && slot < physSlot.size())
				img = (Picture2)physSlot.get(slot);
			else
				img = null;
		} else
		{
			img = null;
		}
		if(img != null)
			return img;
		try
		{
			byte data[] = (byte[])((Vector)page.valueLists.get(li)).elementAt(slot);
			if(data != null)
				try
				{
					img = StringUtils.decodePicture(data, data.length);
					if(physSlot == null)
					{
						physSlot = new Vector();
						page.imageTables.put(li, physSlot);
					}
					if(physSlot.size() != ((Vector)page.valueLists.get(li)).size())
						physSlot.setSize(((Vector)page.valueLists.get(li)).size());
					physSlot.set(slot, img);
					img.getWidth();
					img.getHeight();
				}
				catch(Exception _ex)
				{
					((Vector)page.valueLists.get(li)).setElementAt(null, slot);
				}
		}
		catch(Exception _ex) { }
		return img;
	}

	/**
	 * Builds the traffic statistics page from the text TrafficQuota produces and parses it with a
	 * PageLoader. getBytes uses the platform default charset. If building or parsing fails, the
	 * page is returned with the url and view size set earlier and no content.
	 */
	private WebPage createTrafficPage(PageElement windowref)
	{
		WebPage page = WebPage.createEmpty();
		page.setUrl("ext:trafficstatpage");
		page.setVerified(true);
		page.setViewSize(2, 4);
		try
		{
			String s = TrafficQuota.getInstance().buildUsagePage();
			if(s != null)
			{
				byte bytes[] = s.getBytes();
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytes);
				DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
				CountingStream x = new CountingStream(bytearrayinputstream);
				PageLoader loader = new PageLoader(this, windowref != null ? windowref : getCurrentWindow(), page, datainputstream, x);
				loader.loadAll(null, null);
				loader.finish();
				loader.reset();
			}
		}
		catch(Exception _ex) { }
		return page;
	}

	private void switchWindow(byte direction)
	{
		// A single window is left as it is. Otherwise the index wraps: with three windows and
		// currentIndex 2, direction +1 gives 3, which wraps to 0, and -1 from 0 wraps to 2.
		if(windows.size() == 1)
			return;
		int index = currentIndex + direction;
		if(index < 0)
			index = windows.size() - 1;
		if(index > windows.size() - 1)
			index = 0;
		// trimCache with a null page builds no keep set, so an actual window change drops every
		// non-local cached image.
		if(currentIndex != index)
			trimCache(1, null);
		currentIndex = index;
	}

	public static void notifyUi(Object msg)
	{
		com.uc.browser.BrowserController.getInstance();
		com.uc.browser.BrowserController.postUiMessageSimple(UiMessages.NOTIFY, msg);
	}

	/**
	 * Shows a page prefetched into the window's tabTable under key. The entry is removed as soon
	 * as it is found, whether or not it is used, and only a page still marked pendingLoad is
	 * shown; in every other case the result is false.
	 */
	private final boolean loadCachedPage(String key, PageElement windowref)
	{
		boolean handled = false;
		WebPage cached;
		try
		{
			cached = (WebPage)windowref.tabTable.get(key);
			if(cached != null)
				windowref.tabTable.remove(key);
			if(cached == null || !cached.pendingLoad)
				return handled;
		}
		catch(Exception _ex)
		{
			return handled;
		}
		try
		{
			WebPage old_page = PageElement.tabOf(windowref.currentTab());
			// The old page drops its current selection before the prefetched page is pushed on top
			// of it.
			if(old_page != null)
				old_page.clearCurrent();
			windowref.addTab(cached);
			handleAnchorLink(key, windowref);
			cached.pendingLoad = false;
			windowref.requestRedraw(30);
			BrowsingHistoryManager.getInstance().recordVisit(cached.getText(), cached.url, null);
			if(cached.isTypeTwo())
			{
				LinkUtil url = new LinkUtil(key);
				StatReporter.recordStat(url.host, 0);
			}
			// The log entry is extraFields[1], the url and extraFields[0], joined by newlines.
			if(cached.extraFields != null)
				HttpClientFactory.pendingLog.addElement(cached.extraFields[1] + "\n" + cached.url + "\n" + cached.extraFields[0]);
			try
			{
				String title = cached.getText();
				// A blank page text falls back to resource string 24 as the title.
				if(title == null || title.length() == 0)
					title = ThemeResourceManager.getInstance().getString(24);
				getListener().onTitle(title);
			}
			catch(Exception _ex) { }
			if(windowref != null && windowref.pageView != null)
			{
				try
				{
					if(cached != null && cached.isPopup())
						cached.prepareLayout();
				}
				catch(Exception _ex) { }
				if(windowref != null && windowref.pageView != null)
					windowref.pageView.onToggle(true);
			}
			// Pre-read flag 1 resubmits pages that have flag bit 8, and flag 2 or the page's
			// forceLoad resubmits pages without it; resubmission starts fetching the next page
			// from the parked request.
			int preReadMode = AppConfig.getSettings().getPreReadFlag();
			boolean justliking = StringUtils.hasFlag(preReadMode, 1);
			boolean qt = StringUtils.hasFlag(preReadMode, 2) || cached != null && true == cached.forceLoad;
			boolean resubmit;
			if(justliking && cached.hasFlagBit(8) || qt && !cached.hasFlagBit(8))
				resubmit = true;
			else
				resubmit = false;
			// From here on the method reports true even if a later step throws, because the catch
			// also sets true.
			handled = true;
			if(resubmit && cached != null && cached.pendingRequest != null && cached.pendingNode != null)
				resubmitPage(cached.pendingRequest, cached.pendingNode, windowref, cached, cached.extraFields, true);
			cached.setFlag(0);
		}
		catch(Exception _ex)
		{
			handled = true;
		}
		return handled;
	}

	/**
	 * Returns true when the URL was handled here and dispatchRequest must not load it. Checks run
	 * in a fixed order: image-tag test, tel links, mail pairs, mailto, "u:" commands, "ext:" pages
	 * unless transitionMode is -2, and last the prefetched-page cache. In evtType, slot 0 is the
	 * url and slot 9 the modes; windowData holds the window, the active page and the transition
	 * array.
	 */
	private boolean routeUrl(Object evtType[], Object windowData[])
	{
		String urlText = (String)evtType[0];
		if(StringUtils.isBlank(urlText))
			return false;
		int modes[] = (int[])evtType[9];
		int method = modes[0];
		int displayMode = modes[1];
		int transition[] = (int[])windowData[2];
		PageElement windowref = (PageElement)windowData[0];
		int transitionMode = transition[0];
		WebPage activeP = (WebPage)windowData[1];
		// When isNotImgTag is false the URL counts as handled and nothing else happens.
		if(!LinkUtil.isNotImgTag(urlText))
			return true;
		if(handleTelUrl(urlText))
			return true;
		String app_url[] = com.google.android.gcm.AppUtils.splitMailLink(urlText);
		// A mail link that splitMailLink breaks into exactly two parts goes to the listener as a
		// pair.
		if(app_url != null && app_url.length == 2)
		{
			mailCount++;
			if(getListener() != null)
				getListener().onNamedPair(app_url[0], app_url[1]);
			return true;
		}
		if(urlText != null && urlText.toLowerCase().startsWith("mailto:"))
		{
			if(getListener() != null)
				getListener().onText(urlText);
			return true;
		}
		// Known "u:" codes become a command request: the keys and values go into slots 5 and 6,
		// the url is blanked, the method is forced to 0 and the entry is dispatched again. The
		// blank url makes the nested routeUrl return false at once, so the command reaches a
		// loader. Unknown "u:" codes are still reported as handled.
		if(urlText.startsWith("u:"))
		{
			String keys[] = null;
			String sel[] = null;
			if(urlText.equals("u:bsc"))
			{
				keys = new String[] {
					"command"
				};
				sel = new String[] {
					"favo"
				};
			} else
			if(urlText.equals("u:bsd"))
			{
				keys = new String[] {
					"command"
				};
				sel = new String[] {
					"downloadFavo"
				};
			} else
			if(urlText.equals("u:bsu"))
			{
				// With three favorite entries the arrays hold five pairs: command, protocol,
				// favoData = entry 0, favoData2 = entry 1 and favoData3 = entry 2.
				String favoData[] = FavorStore.getFavoData();
				String favoKeys[] = new String[favoData.length + 2];
				String favoValues[] = new String[favoData.length + 2];
				favoKeys[0] = "command";
				favoValues[0] = "uploadFavo";
				favoKeys[1] = "protocol";
				favoValues[1] = "20091212";
				favoKeys[2] = "favoData";
				favoValues[2] = favoData[0];
				for(int i = 3; i <= favoData.length + 1; i++)
				{
					favoKeys[i] = "favoData" + (i - 1);
					favoValues[i] = favoData[i - 2];
				}

				keys = favoKeys;
				sel = favoValues;
			} else
			if(urlText.equals("u:cc"))
			{
				keys = new String[] {
					"command"
				};
				sel = new String[] {
					"delck"
				};
			}
			if(keys != null && sel != null)
			{
				evtType[5] = keys;
				evtType[6] = sel;
				evtType[0] = "";
				modes[0] = 0;
				dispatch(evtType, windowData);
			}
			return true;
		}
		// transitionMode -2 marks a second pass started by the "ext:lp:" branch, so that pass
		// skips this block.
		if(urlText.startsWith("ext:") && transitionMode != -2)
		{
			if("ext:sms".equals(urlText))
				handleCommand((byte)43, evtType);
			else
			if("ext:upload_favo".equals(urlText))
			{
				// "ext:upload_favo" is rewritten to "u:bsu" and dispatched again, so the "u:"
				// branch builds the upload.
				evtType[0] = "u:bsu";
				dispatch(evtType, windowData);
			} else
			if("ext:dwsave".equals(urlText))
				handleCommand((byte)103, activeP);
			else
			if("ext:ds".equals(urlText))
				handleCommand((byte)105, activeP);
			else
			if("ext:pagesave".equals(urlText))
				handleCommand((byte)108, activeP);
			else
			if(urlText.startsWith("ext:dwbywap:"))
			{
				// Takes the first "||" field after the first "||" in the url as the only download
				// field.
				int index = urlText.indexOf("||") + 2;
				String request[] = {
					StringUtils.splitBy(urlText.substring(index), "||")[0]
				};
				applyRequest(windowref, request, (byte)1);
			} else
			if(urlText.startsWith("ext:add_dl/"))
			{
				int len = "ext:add_dl/".length();
				String request[] = StringUtils.splitBy(urlText.substring(len), "||");
				applyRequest(windowref, request, (byte)0);
			} else
			if(urlText.startsWith("ext:uc_dw:"))
			{
				if(getListener() != null)
					getListener().handleRequest(null, null, 8, new String[] {urlText.substring("ext:uc_dw:".length())});
				return true;
			} else
			if(urlText.startsWith("ext:uc_android_dw:"))
				handleCookieReferer(windowref, urlText);
			else
			if(urlText.equals("ext:traffic_clear"))
			{
				TrafficQuota.getInstance().reset();
				openUrl("ext:trafficstatpage", 0);
			} else
			if(urlText.equals("ext:refresh"))
			{
				reloadWindowPage(windowref);
				StatLogger.recordStat("po14");
			} else
			if(urlText.equals("ext:check_update") || urlText.equals("ext:help_checkupdate"))
			{
				if(com.uc.browser.BrowserController.getInstance() != null)
					com.uc.browser.BrowserController.postUiMessageSimple(UiMessages.CHECK_UPDATE, null);
			} else
			if(urlText.equals("ext:help"))
				openUrl("ext:lp:lp_help", 0);
			else
			if(urlText.equals("ext:close_window"))
			{
				boolean flag = true;
				// When the window has a page view it is asked to close itself. Without one,
				// closeOtherWindows runs; it closes the current window when more than one is open.
				if(windowref != null && windowref.pageView != null)
				{
					windowref.pageView.requestClose();
					flag = false;
				}
				if(flag)
				{
					closeOtherWindows();
					enableFlags();
				}
				enableFlags();
			} else
			if(urlText != null)
			{
				if(urlText.startsWith("ext:a:"))
				{
					// "ext:a:" dispatches the rest with mode 3, which dispatchRequest turns into
					// displayMode 1 with extraMode 2; "ext:e:" uses mode 0.
					evtType[0] = urlText.substring("ext:a:".length());
					modes[0] = 3;
					dispatch(evtType, windowData);
				} else
				if(urlText.startsWith("ext:e:"))
				{
					evtType[0] = urlText.substring("ext:e:".length());
					modes[0] = 0;
					dispatch(evtType, windowData);
				} else
				if(urlText.startsWith("ext:as:") || urlText.startsWith("ext:es:"))
				{
					int mode = urlText.startsWith("ext:as:") ? 1 : 0;
					int a_pos = urlText.indexOf(':', "ext:as:".length());
					String actual = urlText.substring("ext:as:".length(), urlText.length());
					if(-1 != a_pos)
					{
						String as_key = urlText.substring("ext:as:".length(), a_pos);
						actual = urlText.substring(a_pos + 1, urlText.length());
						if(as_key != null && as_key.length() > 0)
							StatReporter.recordStat(as_key, 1);
					}
					evtType[0] = actual;
					modes[0] = mode == 1 ? 1 : 0;
					dispatch(evtType, windowData);
				} else
				if(urlText.startsWith("ext:asb:"))
				{
					modes[0] = 0;
					// Mode 0 plus the "t:asb:" prefix.
					evtType[0] = "t:asb:" + urlText.substring("ext:asb:".length());
					dispatch(evtType, windowData);
				} else
				if(urlText.equals("ext:trafficstatpage"))
				{
					PageElement wref = windowref != null ? windowref : getCurrentWindow();
					// Makes windowref current when it is another window in the list.
					if(windowref != getCurrentWindow())
					{
						for(int i = 0; i < windows.size(); i++)
							if(windows.get(i) == windowref)
							{
								currentIndex = i;
								break;
							}

					}
					WebPage old_cp = PageElement.tabOf(wref.currentTab());
					int scroll_x = 0;
					int scroll_y = 0;
					// When the traffic page is already shown, its scroll offsets are kept and that
					// last tab is closed, so the rebuilt page replaces it instead of stacking; the
					// offsets are restored on the new page.
					if(old_cp != null && "ext:trafficstatpage".equals(old_cp.url))
					{
						scroll_x = old_cp.scrollX;
						scroll_y = old_cp.scrollY;
						wref.closeTab(wref.tabs.size() - 1);
					}
					WebPage cached = createTrafficPage(wref);
					if(cached != null)
					{
						if(cached.getText() != null && cached.getText().length() > 0 && windowref != null && windowref.pageView != null)
							windowref.pageView.isValidUrl(cached.getText());
						wref.attachTab(cached);
						if(cached != null && "ext:trafficstatpage".equals(cached.url))
						{
							cached.anchorX = scroll_x;
							cached.anchorY = scroll_y;
							wref.restoreScroll(cached);
						}
					}
					windowref.showSlotMessage(cached);
					if(windowref.pageView != null && urlText.equals("ext:trafficstatpage") && windowref != null && windowref.pageView != null)
						windowref.pageView.onToggle(true);
					enableFlags();
				} else
				if(urlText.startsWith("ext:lp:"))
				{
					// 7 is the length of "ext:lp:"; the name stops at the first '#'.
					String name = urlText.substring(7, urlText.length());
					int pos = name.indexOf('#');
					if(pos != -1)
						name = name.substring(0, pos);
					PageElement wref = windowref != null ? windowref : getCurrentWindow();
					if(windowref != getCurrentWindow())
					{
						for(int i = 0; i < windows.size(); i++)
							if(windows.get(i) == windowref)
							{
								currentIndex = i;
								break;
							}

					}
					WebPage cached = null;
					// A new page is built unless the same page is already current and the url
					// carries a fragment. Only "lp_help" gets content, loaded from the asset
					// folder for the locale; the contains checks run in order, so the first
					// language that matches wins and anything else uses "en".
					if(name == null || !("ext:lp:" + name).equals(PageElement.tabOf(wref.currentTab()).url) || pos <= 0)
					{
						cached = WebPage.createEmpty();
						String fileName = "ext:lp:" + name;
						if("ext:lp:lp_help".equals(fileName))
						{
							cached.setUrl("ext:lp:lp_help");
							StringBuffer buffer = new StringBuffer();
							buffer.append("uc/");
							if(LanguageSettings.getLocaleTag().contains("vi"))
								buffer.append("vi");
							else if(LanguageSettings.getLocaleTag().contains("id"))
								buffer.append("in");
							else if(LanguageSettings.getLocaleTag().contains("es"))
								buffer.append("es");
							else if(LanguageSettings.getLocaleTag().contains("pt"))
								buffer.append("pt");
							else if(LanguageSettings.getLocaleTag().contains("ru"))
								buffer.append("ru");
							else
								buffer.append("en");
							buffer.append(File.separator).append("lp_h.htm");
							fileName = buffer.toString();
							loadAsset(cached, fileName, wref);
						}
					}
					if(cached != null)
					{
						if(cached.getText() != null && cached.getText().length() > 0 && windowref != null && windowref.pageView != null)
							windowref.pageView.isValidUrl(cached.getText());
						wref.attachTab(cached);
					}
					if(pos > 0)
					{
						// For a url with a fragment the same entry is dispatched again with
						// transition -2, so the second pass skips "ext:" handling.
						modes[0] = 0;
						transition[0] = -2;
						dispatch(evtType, windowData);
					}
					windowref.showSlotMessage(cached);
					if(windowref.pageView != null && urlText.equals("ext:lp:lp_help") && windowref != null && windowref.pageView != null)
						windowref.pageView.onToggle(true);
					enableFlags();
				} else
				if(urlText.startsWith("ext:fl:"))
				{
					int e = urlText.indexOf(':', "ext:fl:".length());
					if(e == -1)
						return true;
					String interval = urlText.substring("ext:fl:".length(), e);
					int nextColon = urlText.indexOf(':', e + 1);
					// A missing second colon, a blank interval or nothing after the second colon
					// ends processing, still reported as handled.
					if(nextColon == -1 || StringUtils.isBlank(interval) || nextColon >= urlText.length() - 1)
						return true;
					try
					{
						if(getListener() != null)
						{
							long currentTime = System.currentTimeMillis();
							long delta = currentTime - lastFloatTime;
							// The listener's flags are raised at most once per interval; "30"
							// gives 30000 ms between calls.
							if(delta >= StringUtils.parseSeconds(interval) * 1000)
							{
								lastFloatTime = System.currentTimeMillis();
								getListener().onFlags(true, true);
							}
						}
					}
					catch(Exception _ex) { }
					evtType[0] = urlText.substring(nextColon + 1, urlText.length());
					dispatch(evtType, windowData);
				} else
				if(urlText.startsWith("ext:read_mode:"))
				{
					evtType[0] = urlText.substring("ext:read_mode:".length());
					((int[])windowData[2])[0] = 15;
					dispatch(evtType, windowData);
				} else
				{
					// Any other "ext:" URL is not claimed and goes on to a loader.
					return false;
				}
			}
			return true;
		}
		// A plain URL only reaches the prefetch cache when displayMode is not 2 and the method is
		// 0 or 1.
		return displayMode != 2 && (method == 1 || method == 0) && loadCachedPage(urlText, windowref);
	}

	public static boolean handleAppLink(String link)
	{
		// App-store links go to the UI thread and are not loaded as pages.
		if(com.google.android.gcm.AppUtils.isAppStoreUrl(link))
		{
			com.uc.browser.BrowserController.getInstance();
			com.uc.browser.BrowserController.postUiMessageSimple(UiMessages.OPEN_APP_LINK, link);
			return true;
		} else
		{
			return false;
		}
	}

	public static boolean hasMemoryFor(int i)
	{
		long used = StringUtils.getUsedMemory();
		// When memory is measurable this returns true at once. Otherwise it returns false if used
		// memory exceeds i before or after a forced GC, or if the free amount from getFreeMemory
		// is at least i while cacheLimit minus that amount is at most 0x400000 (4 MiB).
		if(!StringUtils.isMemoryMeasurable())
		{
			if(used > i)
				return false;
			StringUtils.runGc();
			StatLogger.recordStat("gc01");
			used = StringUtils.getUsedMemory();
			if(used > i)
				return false;
			long free = getFreeMemory();
			if(cacheLimit - free <= 0x400000L && free >= i)
				return false;
		}
		return true;
	}

	public static boolean isBlockedHost(String s)
	{
		// The loop body runs once, for index 0 only.
		for(int i = 0; i <= 0; i++)
			if(s != null && s.contains(blockedHosts[0]))
				return true;

		return false;
	}

	public static final boolean isLowOnMemory(int i)
	{
		// -1 selects the default threshold of 2048.
		if(i == -1)
			i = 2048;
		if(getFreeMemory() <= i)
			return true;
		else
			return false;
	}

	public static boolean isVideoHost(String s)
	{
		if(!com.google.android.gcm.AppUtils.isEmpty(s))
		{
			for(int i = 0; i < videoHosts.length; i++)
				if(s.contains(videoHosts[i]))
					return true;

		}
		return false;
	}

	public static String toBaseUrl(String s)
	{
		String parts[] = HttpClientFactory.splitUrlParts(s);
		if(s.substring(0, "http://".length()).equalsIgnoreCase("http://"))
			return "http://" + parts[0] + parts[1];
		else
			return parts[2] + parts[0] + parts[1];
	}

	private void applyLayoutMode(int i)
	{
		// Persists the font choice, clears StringUtils' cache, lays the views out again and marks
		// the screen for repaint.
		AppConfig.getSettings().setFont(i);
		AppConfig.getSettings().flush();
		StringUtils.resetCache();
		layoutViews();
		enableFlags();
	}

	public static void releaseMemory()
	{
		// With a null page mode 1 has no keep set, so every non-local cached image is dropped.
		trimCache(1, null);
	}

	// tries stronger clean-up levels one after another until enough memory is available
	private boolean collectGarbage(int i)
	{
		boolean freed = false;
		long now = System.currentTimeMillis();
		// For 8000 ms after a run that used up every level, calls return false without trying.
		if(gcPending && now - lastGcTime < 8000L)
			return freed;
		gcPending = false;
		int level = 0;
		while(true)
		{
			switch(level)
			{
			case 0:
			{
				WebPage page = null;
				try
				{
					// A missing window or tab leaves page null, which makes trimCache drop every
					// non-local image.
					page = PageElement.tabOf(getCurrentWindow().currentTab());
				}
				catch(Exception _ex) { }
				trimCache(1, page);
				trimCache(2, null);
				StringUtils.runGc();
				break;
			}

			case 1:
			{
				// Windows are visited in the order StringUtils.sortPairs gives for (index, tab
				// count) pairs; each loses its two snapshots, and the loop stops at the first
				// window whose processRange reports success.
				int size = windows.size();
				int windex[][] = new int[2][size];
				for(int w = 0; w < size; w++)
				{
					PageElement twindow = (PageElement)windows.elementAt(w);
					windex[0][w] = w;
					windex[1][w] = twindow.tabs.size();
				}

				int insindex[] = StringUtils.sortPairs(windex)[0];
				freed = false;
				for(int n = 0; n < insindex.length; n++)
				{
					PageElement twindow = (PageElement)windows.elementAt(insindex[n]);
					if(twindow != null)
					{
						twindow.leftSnapshot = null;
						twindow.rightSnapshot = null;
						freed = twindow.processRange(i, level, 0, -1, false);
						if(freed)
							break;
					}
				}
				break;
			}

			case 2:
				StringUtils.runGc();
				break;

			default:
				break;
			}
			if(freed)
				break;
			// Stops as soon as hasMemoryFor(i) turns false. Levels 0 to 2 do work and level 3 has
			// no case, so reaching it only records the failure time that starts the 8000 ms pause.
			freed = !hasMemoryFor(i);
			if(freed)
				break;
			if(level == 3)
			{
				gcPending = true;
				lastGcTime = System.currentTimeMillis();
				break;
			}
			level++;
		}
		StatLogger.recordStat("gc02");
		return freed;
	}

	public static void resetCounters()
	{
		mailCount = 0;
		linkCount = 0;
	}

	public static void flushPending()
	{
		// Sends the number and text stored by command 43, then clears them so they are not sent
		// twice.
		StringUtils.sendPending(StringUtils.pendingNumber, StringUtils.pendingText);
		StringUtils.pendingNumber = null;
		StringUtils.pendingText = null;
	}

	public static final long getFreeMemory()
	{
		long total = StringUtils.getTotalMemory();
		long used = StringUtils.getUsedMemory();
		// Example: cacheLimit 5 MiB, total 4 MiB, used 3 MiB. cacheLimit stays 5 MiB, total minus
		// used is 1 MiB, and the result is 4 MiB.
		cacheLimit = cacheLimit <= total ? total : cacheLimit;
		return cacheLimit - (total - used);
	}

	public static final BrowserController getInstance()
	{
		return MainScreen.screen;
	}

	public static boolean isDefaultVersion()
	{
		return "355".equals(defaultVersionCode);
	}

	public static void notifyLoadStart()
	{
		com.uc.browser.BrowserController.getInstance();
		com.uc.browser.BrowserController.sendUiMessage(UiMessages.LOAD_START);
	}

	public static void notifyLoadEnd()
	{
		com.uc.browser.BrowserController.getInstance();
		com.uc.browser.BrowserController.sendUiMessage(UiMessages.LOAD_END);
	}

	public static String buildGpsString()
	{
		String result = null;
		// Each record becomes twelve values separated by ',' and ';', and records are joined with
		// "||". Null records are skipped, and the result is null when the list is null or empty.
		if(gpsRecords != null)
		{
			for(int i = 0; i < gpsRecords.size(); i++)
			{
				GpsRecord gpsrecord = (GpsRecord)gpsRecords.get(i);
				String entry;
				if(gpsrecord != null)
				{
					entry = String.format("%s,%s,%s,%s;%s,%s;%s,%s;%s,%s;%s,%s", gpsrecord.mcc, gpsrecord.mnc, gpsrecord.lac, gpsrecord.cellId, gpsrecord.longitude, gpsrecord.latitude, gpsrecord.altitude, gpsrecord.accuracy, gpsrecord.speed, gpsrecord.bearing, gpsrecord.time, gpsrecord.provider);
					if(result != null)
						entry = result + "||" + entry;
				} else
				{
					entry = result;
				}
				result = entry;
			}
		}
		return result;
	}

	public static void clearGpsRecords()
	{
		try
		{
			if(gpsRecords != null)
				gpsRecords.removeAllElements();
			// Deletes the stored copy as well; any exception is ignored.
			CacheFiles.deleteStore("LbsGpsVct");
		}
		catch(Exception _ex) { }
	}

	public static void uploadFlyId()
	{
		BrowserController mainscreen = MainScreen.screen;
		PageElement cwindow = mainscreen.getCurrentWindow();
		WebPage page = PageElement.tabOf(cwindow.currentTab());
		Object cell = page.currentCell();
		if(cell != null)
		{
			// The id is the string at index 1 of the current cell; a blank id opens nothing.
			String flyId = PageController.getStringAt((byte[])cell, 1);
			if(!StringUtils.isBlank(flyId))
			{
				mainscreen.openUrl(StringUtils.buildUrl("http://command/command=", "lookfileList?upload_ucfly_id=", flyId), 0);
			}
		}
	}

	public static boolean isFirstRun()
	{
		// True only when the LI close flag is 0 and this is the first session; dispatchRequest
		// then skips its save-password prompts.
		if(AppConfig.getSettings().getLiCloseFlag() == 0)
		{
			AppConfig.getSettings();
			if(AppConfig.isFirstSession())
				return true;
		}
		return false;
	}

	public static String getFacebookDomains()
	{
		String s = AppConfig.getSettings().getFbHost();
		// An empty setting falls back to the built-in domain list.
		if(com.google.android.gcm.AppUtils.isEmpty(s))
			s = "m.facebook.com,mbasic.facebook.com";
		return s;
	}

	public static String getFullSizeLabel()
	{
		String s = AppConfig.getSettings().getFbKeyword();
		if(com.google.android.gcm.AppUtils.isEmpty(s))
			s = "View Full Size";
		return s;
	}

	public static boolean isReleaseBuild()
	{
		return buildType.contains("release");
	}

	public static String getFacebookAppId()
	{
		return "YOUR_FACEBOOK_APP_ID";
	}

	private void closeOtherWindows()
	{
		if(windows.size() > 1)
		{
			// Closes the current window and clamps the index: with three windows and currentIndex
			// 2, window 2 goes and the index becomes 1.
			closeWindow(currentIndex);
			if(currentIndex >= windows.size())
				currentIndex = windows.size() - 1;
		}
	}

	public final Picture2 getImage(Object index)
	{
		Picture2 bmp = null;
		InputStream is = null;
		if(index != null)
		{
			// Non-String keys are only looked up. A String key starting with "ext:li:" or
			// "ext:localimg:" is loaded again when the entry is missing or its bitmap is null.
			bmp = index != null && imageCache != null ? (Picture2)imageCache.get(index) : null;
			if(index instanceof String)
			{
				String sub = (String)index;
				if((bmp == null || bmp.bitmap == null) && StringUtils.isValidUrl(sub) && (sub.startsWith("ext:li:") || sub.startsWith("ext:localimg:")))
				{
					if(getCurrentWindow() != null && getCurrentWindow().pageView != null)
					{
						// With a page view, "ext:localimg:blank" maps to the view's top view and
						// other keys are read from the stream the view opens for the part after
						// the prefix. Without a page view, the first seven characters are dropped
						// and StringUtils.loadLocalImage reads the rest.
						if("ext:localimg:blank".equals(sub))
							bmp = getCurrentWindow().pageView.getTopView();
						else
							try
							{
								is = getCurrentWindow().pageView.openStream(sub.substring(sub.startsWith("ext:li:") ? "ext:li:".length() : "ext:localimg:".length()));
								bmp = Picture2.fromStream(is);
							}
							catch(Exception _ex) { }
							finally
							{
								if(is != null)
									try
									{
										is.close();
									}
									catch(IOException _ex) { }
							}
					} else
					{
						bmp = StringUtils.loadLocalImage(sub.substring(7));
					}
					// Only non-null results are cached, so a failed load is retried on the next
					// call.
					if(index != null && bmp != null)
					{
						if(imageCache == null)
							imageCache = new Hashtable();
						imageCache.put(index, bmp);
					}
				}
			}
		}
		return bmp;
	}

	public final Picture2 getImageFor(WebPage page, LayoutNode layoutNode, int i, Object obj, int pageId)
	{
		Picture2 bmp = getImage(obj);
		if(bmp == null)
			try
			{
				// A raw entry of one byte equal to 1 stands for a reference: the real key is
				// decoded from dataLists for the node's page id and looked up through getImage.
				// Other raw bytes are decoded by loadBitmap, and any exception yields null.
				byte data[] = (byte[])((Vector)page.valueLists.get(pageId)).elementAt(i);
				if(data == null)
					bmp = null;
				else
				if(data.length == 1 && data[0] == 1)
				{
					bmp = getImage(StringUtils.decodeKey((byte[])((Vector)page.dataLists.get(Integer.valueOf(layoutNode.pageId))).elementAt(i)));
				} else
				{
					bmp = loadBitmap(page, i, pageId);
				}
			}
			catch(Exception _ex)
			{
				bmp = null;
			}
		return bmp;
	}

	/** Hands a download the page stream announced (dwurl, dwfilename, ...) to the download manager's confirm dialog. */
	public static void startDownload(String info[], int fileType, byte downloadType, int source)
	{
		AppEnvironment.startDownload(info, fileType, downloadType, source);
	}

	public final PageElement addTab(ViewDelegate pageView)
	{
		PageElement window;
		if(windows == null)
		{
			window = null;
		} else
		{
			int count = windows.size();
			// At 18 windows no new window is created: the last one is returned and made current,
			// so with 18 windows the result is window 17 and currentIndex becomes 17.
			if(count >= 18)
			{
				window = (PageElement)windows.elementAt(count - 1);
				currentIndex = count - 1;
			} else
			{
				// New windows start on homePage and are appended at the end.
				window = new PageElement(this);
				if(pageView != null)
					window.pageView = pageView;
				window.attachTab(homePage);
				windows.insertElementAt(window, count);
			}
			// Only the very first window becomes current here; later windows are added without
			// switching.
			if(currentIndex == -1)
				currentIndex = count;
		}
		return window;
	}

	public final void handleByte(byte op)
	{
		handleCommand(op, null);
	}

	public final void closeWindow(int i)
	{
		// Out-of-range indices and the last remaining window are ignored. The window is destroyed
		// before it leaves the list, and currentIndex is not adjusted, so callers clamp it.
		if(i < 0 || i >= windows.size() || windows.size() == 1)
		{
			return;
		} else
		{
			((PageElement)windows.elementAt(i)).destroy();
			windows.removeElementAt(i);
			return;
		}
	}

	public final void openUrl(String url, int loadMode)
	{
		// openUrl, openUrlIn and openUrlWith only fill defaults (action 0, security level 0,
		// displayMode 0) before openUrlInWindow builds the request.
		PageElement windowref = getCurrentWindow();
		openUrlIn(url, loadMode, 0, windowref);
	}

	public final void openUrlInWindow(String url, int mode, int transitionMode, int displayMode, PageElement windowref, int sandbox)
	{
		// The destination page is the skin page for mode, the source is windowref's current tab,
		// and windowref must not be null.
		Object evtBundle[] = PageController.newPageEntry(url, mode, sandbox);
		WebPage cached = PageController.skinForMode(mode);
		Object dispatchData[] = PageController.makeRequestFull(windowref, PageElement.tabOf(windowref.currentTab()), transitionMode, displayMode, cached, null);
		dispatch(evtBundle, dispatchData);
	}

	public final void openUrlIn(String url, int linkSkin, int action, PageElement targetWindow)
	{
		openUrlWith(url, linkSkin, action, targetWindow, 0);
	}

	public final void openUrlWith(String url, int linkSkin, int action, PageElement targetWindow, int securityLevel)
	{
		openUrlInWindow(url, linkSkin, action, 0, targetWindow, securityLevel);
	}

	public final void loadPageFile(String path, WebPage webpage, PageElement tab)
	{
		DataInputStream dis = null;
		InputStream fis = null;
		FileHandle fh = null;
		try
		{
			// Reads a saved page from path into webpage after attaching webpage to tab. An
			// unreadable path or a directory leaves fis null before it is wrapped.
			fh = FileHandle.fromPath(path);
			if(fh.isReadable() && !fh.isDirectory())
				fis = fh.openInputStream();
			else
				fis = null;
			CountingStream cs = new CountingStream(fis);
			dis = new DataInputStream(cs);
			tab.attachTab(webpage);
			webpage.readPage(dis);
		}
		catch(Throwable _t)
		{
			// On either path the streams are closed, the file handle is released, and ensureMemory
			// asks for 0x100000 bytes (1 MiB).
			com.google.android.gcm.AppUtils.closeQuietly(dis);
			com.google.android.gcm.AppUtils.closeQuietly(fis);
			try
			{
				if(fh != null)
					fh.release();
				ensureMemory(0x100000);
			}
			catch(IOException _io) { }
			return;
		}

		com.google.android.gcm.AppUtils.closeQuietly(dis);
		com.google.android.gcm.AppUtils.closeQuietly(fis);
		try
		{
			fh.release();
			ensureMemory(0x100000);
		}
		catch(IOException _io2) { }
	}

	public final void showErrorPage(WebPage webpage, PageElement tab)
	{
		if(webpage != null)
		{
			// inErrorPage is true only while the localized lp_error.htm asset loads; the locale
			// choice follows the same order as the help page.
			webpage.setViewSize(2, 4);
			webpage.setFlag(15);
			webpage.inErrorPage = true;
			StringBuffer buffer = new StringBuffer();
			buffer.append("uc/");
			if(LanguageSettings.getLocaleTag().contains("vi"))
				buffer.append("vi");
			else if(LanguageSettings.getLocaleTag().contains("id"))
				buffer.append("in");
			else if(LanguageSettings.getLocaleTag().contains("es"))
				buffer.append("es");
			else if(LanguageSettings.getLocaleTag().contains("pt"))
				buffer.append("pt");
			else if(LanguageSettings.getLocaleTag().contains("ru"))
				buffer.append("ru");
			else
				buffer.append("en");
			buffer.append(File.separator).append("lp_error.htm");
			String name = buffer.toString();
			loadAsset(webpage, name, tab);
			webpage.inErrorPage = false;
		}
	}

	public final void startPageThread(PageElement tab, WebPage cp)
	{
		if(cp == null || cp.pageInfo == null)
		{
			return;
		} else
		{
			// Saves the page's scroll position, then reloads its own url and kind; the loader is
			// registered on the tab before its thread starts.
			PageElement.saveScroll(cp);
			HttpClientFactory th = new HttpClientFactory(this, tab, cp, cp.url, 0, null, null, null, null, null, cp.kind, null, 0, 0);
			tab.setLoader(th);
			th.start();
			return;
		}
	}

	public final void resubmitPage(byte requestBytes[], LayoutNode layoutnode, PageElement tab, WebPage page, 
			String pairs[], boolean redispatchFlag)
	{
		// Does nothing unless pre-read is enabled or the page has forceLoad. While the page has
		// flag bit 0 and redispatchFlag is false, the request is only parked; loadCachedPage later
		// passes true.
		if(page == null || AppConfig.getSettings().getPreReadFlag() == 0 && !page.forceLoad)
			return;

		if(page.hasFlagBit(0) && !redispatchFlag)
		{
			page.pendingRequest = requestBytes;
			page.pendingNode = layoutnode;
		} else
		{
			Object pageEntry[] = page.controller.buildEntryFor(requestBytes, 2, null, null, -1);
			String url = (String)pageEntry[0];
			int hash = url.indexOf('#');
			if(hash != -1 && page.url.equals(url.substring(0, hash)))
				return;
			int pageId = page.nextId();
			WebPage newPage = PageController.skinForMode(((int[])pageEntry[9])[0]);
			newPage.setPageId(pageId);
			newPage.extraFields = pairs;
			newPage.setFlag(0);
			String url1 = (String)pageEntry[0];
			if(newPage != null)
			{
				// tabTable is cleared when it already holds more than one entry, so after the put
				// it never holds more than two.
				if(tab.tabTable.size() > 1)
					tab.clearTabTable();
				tab.tabTable.put(url1, newPage);
			}
			Object request[] = PageController.makeRequestWith(tab, page, 0, newPage);

			dispatch(pageEntry, request);

			if(tab != null && tab.pageView != null)
				tab.pageView.onFocus();
			// The request and node are parked on the old page after dispatch too, so command 62
			// can replay them.
			page.pendingRequest = requestBytes;
			page.pendingNode = layoutnode;
		}
	}

	public final void dispatch(Object evtType[], Object windowData[])
	{
		dispatchRequest(evtType, windowData, null, null);
	}

	public final void dispatchRequest(Object evtType[], Object windowData[], String downloadedData[][], String formNameObj[])
	{
		// Asks for 0x100000 bytes (1 MiB) before routing or loading anything.
		ensureMemory(0x100000);
		if(routeUrl(evtType, windowData))
			return;
		// Entry slots: 0 url, 2 request extra, 3 referer, 5 and 6 keys and values, 7 and 8 script
		// data, 9 modes, 10 body, 11 uploader. windowData holds the window, source page,
		// transition array, destination page and report listener.
		String url = (String)evtType[0];
		String requestExtra = (String)evtType[2];
		String referer = (String)evtType[3];
		String keys1[] = (String[])evtType[5];
		String values[] = (String[])evtType[6];
		String javascriptAction[] = (String[])evtType[7];
		String extraValues[] = (String[])evtType[8];
		int modes[] = (int[])evtType[9];
		String body = (String)evtType[10];
		int requestedMode = modes[0];
		int extraMode = 0;
		int displayMode;
		// Direct mode with requested mode 1, or any video host, loads in mode 0. Mode 0 with a
		// cached entry, or requested mode 3, becomes displayMode 1 with extraMode 2; the chosen
		// mode is written back into modes[0].
		if(AppConfig.getSettings().isDirectMode() && requestedMode == 1 || true == isVideoHost(url))
			displayMode = 0;
		else
			displayMode = requestedMode;
		if(displayMode == 0 && HttpClientFactory.findCachedEntry(url, 1) != null)
		{
			displayMode = 1;
			extraMode = 2;
		}
		if(requestedMode == 3)
		{
			displayMode = 1;
			extraMode = 2;
		}
		modes[0] = displayMode;
		int transitLen = modes[1];
		int pageSize = modes[2];
		int transitLen_x = modes[3];
		SegmentUploader segUpload = (SegmentUploader)evtType[11];
		int transition[] = (int[])windowData[2];
		PageElement windowref = (PageElement)windowData[0];
		int transitionMode = transition[0];
		int transitionExtra = transition.length > 1 ? transition[1] : 0;
		WebPage sourceP = (WebPage)windowData[1];
		WebPage destP = (WebPage)windowData[3];
		destP.pageInfo = evtType;
		// transitLen 2 leaves the running load alone and never registers the new loader on the
		// window; 0 also pauses the heartbeat.
		if(transitLen != 2)
			windowref.stopLoading();
		// modes[3] picks the content type: -1 none, 0 url-encoded form, any other value multipart.
		String contentInfo[] = {
			body, transitLen_x == -1 ? "" : transitLen_x == 0 ? "application/x-www-form-urlencoded" : "multipart/form-data", requestExtra
		};
		HttpClientFactory loader = new HttpClientFactory(this, windowref, destP, url, pageSize, keys1, values, javascriptAction, extraValues, contentInfo, displayMode, sourceP, transitLen, transitionMode);
		loader.referrer = referer;
		loader.extraCount = transitionExtra;
		loader.extraMode = extraMode;
		WebPage curWnd = PageElement.tabOf(windowref.currentTab());
		if(transitLen == 0)
			HeartBeatController.getInstance().pause();
		// A finished upload is attached to the loader. With the upload switch on and the current
		// host matching the checked domain, the loader goes to the UI thread and is not started
		// here.
		if(segUpload != null && segUpload.isFinished())
		{
			loader.uploader = segUpload;
			try
			{
				if(Constants.fbUploadSwitch && curWnd != null && LinkUtil.hostOf(curWnd.url).contains("facebook.com") && com.uc.browser.BrowserController.getInstance() != null)
				{
					com.uc.browser.BrowserController.postUiMessageSimple(UiMessages.FACEBOOK_UPLOAD, loader);
					return;
				}
			}
			catch(Exception _ex) { }
		}
		byte byte0;
		// For these page types the saved-form key comes from the url, otherwise from the body;
		// either way it stops before '?'.
		if(curWnd != null && (curWnd.isTypeTwoSubThree() || curWnd.isTypeOneSubOne() || curWnd.isTypeOneSubThree()))
			byte0 = 0;
		else
			byte0 = 1;

		if(transitLen != 2)
			windowref.setLoader(loader);

		boolean popup = false;
		// Form data is only considered when the first row has more than one field and a form name
		// is given; formNameObj[1], when present, is appended to the key.
		if(downloadedData != null && downloadedData[0] != null && downloadedData[0].length > 1 && formNameObj != null && formNameObj[0] != null)
		{
			FetchTask2 htmlForm = new FetchTask2();
			if(body.indexOf('?') != -1)
				htmlForm.key = body.substring(0, body.indexOf('?'));
			else
				htmlForm.key = body;
			if(url != null && byte0 == 0)
				if(url.indexOf('?') != -1)
					htmlForm.key = url.substring(0, url.indexOf('?'));
				else
					htmlForm.key = url;
			if(formNameObj != null && formNameObj.length >= 2)
				htmlForm.key = htmlForm.key + formNameObj[1];
			if(formNameObj != null && formNameObj[0] != null)
				htmlForm.fieldName = formNameObj[0];
			else
				htmlForm.fieldName = "";
			htmlForm.setKeyValue(downloadedData[0], downloadedData[1]);
			int savePassword = AppConfig.getSettings().getSavePassword();
			if(savePassword != 0 && htmlForm.isValid())
			{
				String savedValue = FormCache.getInstance().getFieldValue(htmlForm.key, htmlForm.fieldName);
				FetchTask2 savedForm = FormCache.getInstance().getForm(htmlForm.key);
				boolean replacing = false;
				// With setting 1 a different saved form raises a replace prompt (type 3) and a
				// missing saved value a save prompt (type 2); otherwise the form is stored
				// directly. The loader is handed to the prompt's task instead of being started,
				// and on a first run no prompt is shown and nothing is stored.
				if(savePassword == 1 && savedForm != null)
				{
					FormCache.getInstance();
					if(!FormCache.equalForms(savedForm, htmlForm))
					{
						ThreadStartTask replaceTask = new ThreadStartTask(loader, htmlForm);
						if(!isFirstRun())
						{
							getListener().handleRequest(ThemeResourceManager.getInstance().getString(0xb3), ThemeResourceManager.getInstance().getString(0xb4), 3, replaceTask);
							popup = true;
						} else
						{
							popup = false;
						}
						replacing = true;
					}
				}
				if(!replacing)
				{
					if(savePassword == 1 && (savedValue == null || savedValue.length() == 0))
					{
						ListRemovingThreadTask removeTask = new ListRemovingThreadTask(loader, htmlForm);
						if(!isFirstRun())
						{
							getListener().handleRequest(ThemeResourceManager.getInstance().getString(0xb3), ThemeResourceManager.getInstance().getString(0xb5), 2, removeTask);
							popup = true;
						} else
						{
							popup = false;
						}
					} else
					{
						FormCache.getInstance().putForm(htmlForm);
						popup = false;
					}
				}
			} else
			{
				popup = false;
			}
		}
		// The report listener is set before the loader starts.
		loader.setReportListener((ReportListener)windowData[4]);
		if(!popup)
			loader.start();
	}

	public final boolean handleTelUrl(String s)
	{
		boolean flag = false;
		if(s == null)
			return false;
		int i;
		if(s.startsWith("tel:"))
			i = 1;
		else
		if(s.startsWith("ext:tel/"))
			i = 2;
		else
		if(s.startsWith("wtai://wp/mc;"))
			i = 3;
		else
			return false;
		String number;
		if(i == 1)
			number = s.substring("tel:".length());
		else
		if(i == 2)
			number = s.substring("ext:tel/".length());
		else
			number = s.substring("wtai://wp/mc;".length());
		if(number != null)
		{
			linkCount++;
			if(getListener() != null)
				getListener().onText(s);
			flag = true;
		}
		return flag;
	}

	public final boolean handleAnchorLink(String url, PageElement tab)
	{
		if(url == null || tab == null)
			return false;
		// Returns true when url is an in-page anchor that was scrolled to, or one that must not be
		// loaded. An empty fragment returns true, and a target that differs from the page's base
		// returns whether it is an "ext:lp:" page.
		int hash = url.lastIndexOf('#');
		if(hash == -1)
			return false;
		String anchor = url.substring(hash + 1, url.length());
		String target = url.substring(0, hash);
		if(anchor == null || anchor.length() == 0)
			return true;
		WebPage cp = PageElement.tabOf(tab.currentTab());
		String pageUrl;
		int pageHash;
		if(cp.url != null && (pageHash = cp.url.lastIndexOf('#')) != -1)
			pageUrl = cp.url.substring(0, pageHash);
		else
			pageUrl = cp.url;
		String pageBase = LinkUtil.build(new LinkUtil(pageUrl, false));
		if(target.length() != 0 && !target.equals(pageBase))
			return target.startsWith("ext:lp:");
		LayoutNode nodes[] = {
			cp.rootPage
		};
		int position[] = {
			-1
		};
		boolean flag;
		while(true)
		{
			// Walks anchor nodes until one has the fragment as its id. For non-popup pages the
			// search then moves on to the next cell that matches the second mask, and a type 0
			// node is replaced by the first cell of its run.
			byte anchorNode[] = cp.controller.findFrom(cp.rootPage, 0x8000000L, null, nodes, position);
			if(anchorNode != null && anchor.equals(LayoutNode.readStringAt(anchorNode, WebPage.idKey, 0)))
			{
				if(!cp.isPopup())
					anchorNode = cp.controller.findFrom(cp.rootPage, -1155111730955996421L, null, nodes, position);
				if(anchorNode != null)
				{
					int rect[] = new int[2];
					if(anchorNode[0] == 0)
					{
						Vector cells = cp.collectRun(nodes[0], nodes[0].indexOf(anchorNode), 1);
						if(cells != null && cells.size() != 0)
							anchorNode = (byte[])cells.elementAt(0);
						else
							anchorNode = null;
					}
					if(anchorNode != null)
					{
						cp.accumulate(nodes[0], anchorNode, rect);
						// Scrolls so the anchor sits 2 pixels below the top edge.
						cp.scrollRelative(rect[0], rect[1] - 2);
					}
					enableFlags();
					flag = true;
					break;
				}
			} else
			if(anchorNode != null)
			{
				continue;
			}
			flag = false;
			break;
		}
		// An anchor that was not found still counts as handled when the target is empty or an
		// "ext:lp:" page.
		return flag || target.length() == 0 || target.startsWith("ext:lp:");
	}

	public final boolean checkAutoRefresh(int i)
	{
		boolean flag = false;
		// Argument 0 always opens "t:cp:". Any other value opens "t:acp:" once the auto-update
		// time has passed and the last update is older than the interval, or older than a day when
		// auto-update was cancelled. adShown, which blocks further checks, is set only on Wi-Fi.
		if(i == 0)
		{
			openUrlIn("t:cp:", 0, 12, getCurrentWindow());
			flag = true;
		} else
		if(!adShown)
		{
			long now = System.currentTimeMillis();
			Settings2 pyconfig = AppConfig.getSettings();
			long pyClientLastUpdateTime = pyconfig.getClientLastUpdateTime();
			long pyClientUpDateInterval = pyconfig.getClientUpdateInterval();
			long sinceUpdate = now - pyClientLastUpdateTime;
			if(pyconfig.getAutoUpdateTime() != -1L && now > pyconfig.getAutoUpdateTime()
					&& (!pyconfig.isCancelAutoUpdate() && pyClientUpDateInterval != 0L && sinceUpdate > pyClientUpDateInterval || pyconfig.isCancelAutoUpdate() && sinceUpdate > CacheFiles.dayMillis))
			{
				openUrlIn("t:acp:", 0, 12, getCurrentWindow());
				if(NetworkUtils.isWifi())
					adShown = true;
				flag = true;
			}
		}
		return flag;
	}

	public final boolean openLink(String s)
	{
		boolean flag = false;
		// A null or empty string opens nothing and returns false.
		if(s != null && s.length() != 0)
		{
			openUrlIn(s, 0, 12, getCurrentWindow());
			flag = true;
		}
		return flag;
	}

	@Override
	public final void enableFlags()
	{
		// 0x1e sets bits 1 to 4.
		dirtyFlags |= 0x1e;
		notifyListener();
	}

	public final boolean ensureMemory(int i)
	{
		// Returns collectGarbage's result when hasMemoryFor(i) is true, and true without
		// collecting otherwise.
		if(hasMemoryFor(i))
			return collectGarbage(i);
		else
			return true;
	}

	public final void startPrefetch()
	{
		new FavorStore(this).prefetch();
	}

	public final void layoutViews()
	{
		// The page view's getCount and getPriority give the view size, falling back to the
		// listener's, then to the defaults. Example: text size 14 gives k1 = 16; on an 800 by 480
		// view with several tabs, mode 0 gives contentBounds[0] = 780, a header of 23, and
		// contentHeight = 757.
		viewWidth = getDefaultWidth();
		viewHeight = getDefaultHeight();
		try
		{
			PageElement tabmanager = getCurrentWindow();
			if(tabmanager != null && tabmanager.pageView != null)
			{
				viewWidth = tabmanager.pageView.getCount();
				viewHeight = tabmanager.pageView.getPriority();
			} else
			if(getListener() != null)
			{
				viewWidth = getListener().getCount();
				viewHeight = getListener().getPriority();
			}
		}
		catch(Exception _ex) { }
		int l = TextWidthCache.getSize(TextWidthCache.getDefaultValue());
		TextWidthCache.getSize(defaultImage);
		int k1 = l + 2;
		// Views shorter than 150 pixels get one extra pixel of bar height.
		if(viewHeight < 150)
			k1++;
		if(windows != null)
		{
			hasMultipleTabs = windows.size() > 1;
			// The extra 4 pixels for a tab strip apply only when several windows exist and one
			// side of the view is at least 320.
			int i2 = hasMultipleTabs && (viewHeight >= 320 || viewWidth >= 320) ? k1 + 4 : k1;
			scrollX = 0;
			switch(toolbarMode)
			{
			case 0:
			case 4:
				contentBounds[0] = viewHeight - k1 - 4;
				contentBounds[1] = viewHeight;
				headerBounds[0] = 0;
				headerBounds[1] = hasMultipleTabs ? i2 + 3 : i2 + 2;
				footerBounds[0] = 0;
				footerBounds[1] = hasMultipleTabs ? headerBounds[1] : 0;
				toolbarHeight = headerBounds[1];
				contentHeight = contentBounds[0] - toolbarHeight;
				break;

			case 1:
				headerBounds[1] = 0;
				headerBounds[0] = 0;
				footerBounds[0] = 0;
				footerBounds[1] = !hasMultipleTabs ? 0 : 5;
				contentBounds[0] = viewHeight - k1 - 4;
				contentBounds[1] = viewHeight;
				toolbarHeight = footerBounds[1];
				contentHeight = contentBounds[0] - toolbarHeight;
				break;

			case 2:
				headerBounds[1] = 0;
				headerBounds[0] = 0;
				footerBounds[0] = 0;
				footerBounds[1] = hasMultipleTabs ? 5 : 0;
				// Mode 2 has no bottom bar: both content bounds equal the view height.
				contentBounds[0] = contentBounds[1] = viewHeight;
				toolbarHeight = footerBounds[1];
				contentHeight = contentBounds[0] - toolbarHeight;
				break;

			default:
				break;
			}
			contentTop = viewWidth - quality;
			thumbSize = viewHeight > 220 ? (viewHeight << 1) / 5 : viewHeight >> 1;
		}
	}

	/** Redraws what requestRedraw marked and clears the marks. */
	public final void applyDirtyFlags()
	{
		dirtyFlags = 0;
		notifyListener();
	}

	public final PageElement getCurrentWindow()
	{
		// Returns null when no window is current; several callers dereference the result without
		// checking.
		return currentIndex >= 0 && windows != null && currentIndex < windows.size() ? (PageElement)windows.elementAt(currentIndex) : null;
	}

}
