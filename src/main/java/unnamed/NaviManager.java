/*
 * Keeps the browser home page's navigation data: a root folder of bookmark items, a most-visited
 * history, server-sent card configurations and a banner, all saved through one DataServiceStore
 * under the "homepage" key. A lazily built singleton sets the static directory paths in its
 * constructor, so the static path helpers depend on getInstance having run once. syncFromServer
 * pulls several keyed responses from UsManager, merges pending site items into the root folder,
 * writes HTML pages and icons under the user directory, merges card configurations by frame id,
 * and replaces the banner unless it was dismissed. Edits to the root folder are persisted only
 * when save() runs, which also marks the data dirty.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.UrlLink;
import com.uc.browser.homepage.view.HomeWidget;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.util.BitmapUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class NaviManager {

    /**
     * Store key for every save and load here; the other paths are absolute directories that stay
     * null until the constructor runs.
     */
    private static final String homepageDir;
    private static String iconDir;
    private static String userIconDir;
    private static String pagesDir;
    private static String cardsDir;
    private static String userDir;
    private static String screenshotPath;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NaviManager instance;

    private DataServiceStore store;

    private MostVisitManager history;
    /**
     * Top-level navigation items; searches here look at most one level into folders.
     */
    private BookmarkFolder rootFolder;

    /**
     * Set by save, saveBanner and markDirty; isDirty also reports true once
     * ActivityBrowser.initialized is set.
     */
    private boolean dirty;

    /**
     * Counts items markFeatured saw as sync items; reset to zero at the start of each valid
     * lp_navi merge.
     */
    private int featuredCount;

    /**
     * Items built by addSite that wait for syncFromServer to merge them into rootFolder; null when
     * nothing is queued, and set back to null after each merge.
     */
    private ArrayList pendingItems;

    /**
     * Card configs parsed from the latest lp_navi_card_mini response; used only within
     * syncFromServer and cleared there.
     */
    private ArrayList cardList;

    /**
     * Current card configs in display order; becomes null when loadCards loads a response that
     * parses to nothing.
     */
    private ArrayList cards;
    /**
     * Set when a sync brings a frame id not among the previous cards; cleared only by
     * clearCardsChanged.
     */
    private boolean cardsChanged;

    /**
     * Receives the stored "card" response in loadCards.
     */
    private KeywordResponse cardCache;

    private ParseListener listener;

    /**
     * Banner from the last sync or store load; resets replace it with an empty bean instead of
     * leaving it null.
     */
    private BannerBean banner;
    /**
     * Loaded lazily by getBannerSetting; holds the list of dismissed banner values.
     */
    private BannerSetting bannerSetting;

    static {
        homepageDir = "homepage";
        iconDir = null;
        userIconDir = null;
        pagesDir = null;
        cardsDir = null;
        userDir = null;
        screenshotPath = null;
        instance = null;
    }

    /**
     * Builds the store, history and empty root folder, then derives every directory from the
     * device data dir: userDir is <data>/user/homepage/, with icons/, usericons/, pages/ and
     * cards/ below it. For example a data dir of /d gives pagesDir /d/user/homepage/pages/.
     */
    private NaviManager() {
        featuredCount = 0;
        store = null;
        history = null;
        rootFolder = null;
        dirty = false;
        cards = new ArrayList();
        cardsChanged = false;
        cardCache = new KeywordResponse();
        listener = null;
        pendingItems = null;
        banner = new BannerBean();
        bannerSetting = null;
        store = DataServiceStore.createPlain();
        history = new MostVisitManager();
        rootFolder = new BookmarkFolder();
        DeviceInfo deviceinfo = DeviceInfo.getInstance();
        userDir = com.google.android.gcm.AppUtils.concat(deviceinfo.getDataDir(), "/", "user", "/", homepageDir, "/");
        iconDir = com.google.android.gcm.AppUtils.concat(new String[] {
            userDir, "icons", "/"
        });
        userIconDir = com.google.android.gcm.AppUtils.concat(new String[] {
            userDir, "usericons", "/"
        });
        pagesDir = com.google.android.gcm.AppUtils.concat(new String[] {
            userDir, "pages", "/"
        });
        com.google.android.gcm.AppUtils.concat(new String[] {
            pagesDir, "navi.html"
        });
        screenshotPath = com.google.android.gcm.AppUtils.concat(new String[] {
            userDir, "/", "screenhot.bmp"
        });
        cardsDir = com.google.android.gcm.AppUtils.concat(new String[] {
            userDir, "cards", "/"
        });
        com.google.android.gcm.AppUtils.concat(new String[] {
            cardsDir, "cardBanners", "/"
        });
    }

    /**
     * dirty is always set; an empty banner is written too, so it replaces any stored one.
     */
    private void saveBanner() {
        dirty = true;
        store.save(homepageDir, "banner", banner);
    }

    /**
     * Loads the setting from the store on first use and caches it; even when the load fails the
     * fresh default object is cached and returned, so the result is never null.
     */
    private BannerSetting getBannerSetting() {
        if (bannerSetting == null)
        {
            bannerSetting = new BannerSetting();
            store.load(homepageDir, "banner_setting", bannerSetting);
        }
        return bannerSetting;
    }

    /**
     * Finds an icon for a URL's host: the URL is normalized, its host extracted, and root items
     * plus the children of root folders are matched by substring on that host. Returns null for an
     * empty or unparsable URL, an empty host, no match, or a drawable that is neither a
     * BitmapDrawable nor a LetterAvatarDrawable.
     */
    public static Bitmap getSiteIcon(Context context, String s) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(s)) {
            String normalized = UrlLink.normalizeUrl(s);
            String link = (new UrlLink(normalized)).getUrl();
            if (!TextUtils.isEmpty(link)) {
                URL url = null;
                // A malformed URL leaves url null, which ends the lookup with a null result
                // instead of throwing.
                try {
                    url = new URL(link);
                }
                catch (Exception exception) {
                }
                if (url != null) {
                    String host = url.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        NaviManager navimanager = getInstance();
                        if (navimanager != null) {
                            ArrayList children = navimanager.rootFolder.getChildren();
                            if (!children.isEmpty()) {
                                // The last item whose url contains the host wins
                                BookmarkItem found = null;
                                Iterator iterator = children.iterator();
                                while (iterator.hasNext()) {
                                    BookmarkItem bookmarkitem = (BookmarkItem) iterator.next();
                                    if (bookmarkitem instanceof BookmarkFolder) {
                                        BookmarkFolder folder = (BookmarkFolder) bookmarkitem;
                                        for (int i = 0; i < folder.getChildCount(); i++) {
                                            BookmarkItem child = folder.getChild(i);
                                            String childUrl = child.getUrl();
                                            if (childUrl != null && childUrl.contains(host))
                                                found = child;
                                        }
                                        continue;
                                    }
                                    String itemUrl = bookmarkitem.getUrl();
                                    if (itemUrl != null && itemUrl.contains(host))
                                        found = bookmarkitem;
                                }
                                if (found != null) {
                                    Drawable drawable = HomeWidget.resolveDrawable(context, found);
                                    if (drawable != null) {
                                        if (drawable instanceof BitmapDrawable) {
                                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                                        } else if (drawable instanceof LetterAvatarDrawable) {
                                            bitmap = ((LetterAvatarDrawable) drawable).getBitmap();
                                        } else {
                                            bitmap = null;
                                        }
                                        if (bitmap != null) {
                                            // Scales to 48 dp wide keeping the aspect ratio in
                                            // integer math: density 2.0 gives width 96, and a
                                            // 64x32 bitmap gets height 32*96/64 = 48.
                                            int i = (int)(com.google.android.gcm.AppUtils.displayMetrics().density * 48F);
                                            int k = bitmap.getHeight() * i / bitmap.getWidth();
                                            bitmap = Bitmap.createScaledBitmap(bitmap, i, k, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Turns the XML content into FrameConfig objects, skipping maps whose load returns false.
     * Returns null, not an empty list, when no ucf element was found or when any load throws, so
     * callers must handle null.
     */
    private static ArrayList parseCardList(KeywordResponse response) {
        ArrayList fm = parseXmlCards(response.getContent());
        if (!fm.isEmpty()) {
            ArrayList cards = new ArrayList();
            Iterator iterator = fm.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                HashMap hm = (HashMap) iterator.next();
                FrameConfig config = new FrameConfig();
                try {
                    if (config.load(hm))
                        cards.add(config);
                }
                catch (Exception exception) {
                    return null;
                }
            } while (true);
            return cards;
        } else {
            return null;
        }
    }

    /**
     * Synchronized so concurrent first calls build only one instance, and with it only one set of
     * static paths.
     */
    public static final synchronized NaviManager getInstance() {
        if (instance == null)
            instance = new NaviManager();
        return instance;
    }

    private static BookmarkItem createItem(String title, String url, String iconPath) {
        return new BookmarkItem(title, url, iconPath, 2);
    }

    /**
     * Both paths are made canonical, which resolves ".." segments, and the target must start with
     * the base plus a separator. With base /d/pages, name a.html passes, ../x resolves to /d/x and
     * fails, and a sibling such as /d/pagesX fails because of the added separator. Null or empty
     * names and I/O errors give false.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null || name.length() == 0)
            return false;
        try {
            String base = new File(dir == null ? "" : dir).getCanonicalPath();
            String target = new File(base, name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes an HTML page and its resources into pagesDir: each resource name in the content is
     * rewritten to its name without the localimg marker, the resource bytes are saved under that
     * name, and the rewritten content is saved as UTF-8 under fname. Exceptions are swallowed, so
     * files written before a failure stay in place.
     */
    private static void writePage(KeywordResponse response, String fname) {
        try {
            // An fname resolving outside pagesDir ends the call before anything is deleted or
            // written.
            if (!isInsideDir(pagesDir, fname))
                return;
            FileUtils.deleteDirectory((new StringBuilder()).append(pagesDir).append(fname).toString());
            String b = response.getContent();
            Iterator it = (response.getResources()).iterator();
            while (it.hasNext()) {
                ResourceEntry re = (ResourceEntry) it.next();
                String s = re.getName();
                String s1 = stripLocalImg(s);
                // Replaces every occurrence, so the page points at the stripped file names saved
                // beside it.
                b = b.replace(s, s1);
                byte abyte0[] = re.getData();
                // A resource name resolving outside pagesDir is not saved, though its reference in
                // the page has already been rewritten.
                if (isInsideDir(pagesDir, s1))
                    FileUtils.saveBytes(pagesDir, s1, abyte0);
            }
            String s2 = b;
            byte abyte1[] = com.google.android.gcm.AppUtils.getBytes(s2, "UTF-8");
            FileUtils.saveBytes(pagesDir, fname, abyte1);
        }
        catch (Exception exception) {
        }
    }

    /**
     * Saved under userIconDir; getUserIconPath gives the matching path relative to userDir.
     */
    public static void writeUserIcon(String name, byte abyte0[]) {
        FileUtils.saveBytes(userIconDir, name, abyte0);
    }

    /**
     * Attribute 8192 is the one load puts on the folder with URL ext:mostvisites and
     * findMostVisited looks for.
     */
    public static boolean isMostVisited(BookmarkItem bookmarkitem) {
        return hasFlag(bookmarkitem, 8192);
    }

    /**
     * Null-tolerant: a null item counts as having no attributes.
     */
    private static boolean hasFlag(BookmarkItem bookmarkitem, int attribute) {
        return bookmarkitem != null && bookmarkitem.hasAttribute(attribute);
    }

    /**
     * Removes only the first card with the frame id; a null cards list is left as is.
     */
    private void removeCard(int frameId) {
        if (cards == null)
            return;
        for (int j = 0; j < cards.size(); j++)
            if (((FrameConfig) cards.get(j)).frameId == frameId) {
                cards.remove(j);
                return;
            }

    }

    /**
     * Applies the addSite flag bits and queues the item; the list is created on first use.
     */
    private void addItem(BookmarkItem bookmarkitem, int flags) {
        applyFlags(bookmarkitem, flags);
        if (pendingItems == null)
            pendingItems = new ArrayList();
        pendingItems.add(bookmarkitem);
    }

    public static String getUserIconPath(String name) {
        return "usericons/" + name;
    }

    /**
     * Maps each addSite flag bit to an item attribute: bit 1 adds 32, bit 4 adds 192, bit 2 adds
     * 0x4000. Bits combine, so flags 3 adds both 32 and 0x4000; other bits are ignored.
     */
    private static void applyFlags(BookmarkItem bookmarkitem, int flags) {
        if ((flags & 1) != 0)
            bookmarkitem.addAttribute(32);
        if ((flags & 4) != 0)
            bookmarkitem.addAttribute(192);
        if ((flags & 2) != 0)
            bookmarkitem.addAttribute(0x4000);
    }

    public static String getExtPagePath(String url) {
        String path = "";
        if (com.google.android.gcm.AppUtils.isNotEmpty(url)) {
            url = url.replace("ext:lp:", "");
            path = (new StringBuilder()).append("file://").append(pagesDir).append(url).append(".html").toString();
        }
        return path;
    }

    /**
     * When the marker occurs, the first 13 characters, the marker's length, are dropped:
     * ext:localimg:a.png becomes a.png. Otherwise, and for null or empty input, the value comes
     * back unchanged.
     */
    private static String stripLocalImg(String url) {
        String url1 = url;
        if (com.google.android.gcm.AppUtils.isNotEmpty(url) && url.indexOf("ext:localimg:") != -1)
            url1 = url.substring(13);
        return url1;
    }

    /**
     * Relative to userDir, matching the icons/ directory where syncFromServer saves icon files.
     */
    private static String getIconPath(String name) {
        return "icons/" + name;
    }

    /**
     * Used by the upgrade migration in load on items that are neither deletable nor private and
     * whose icon path is a bare file name. Indexed items get the icons/ prefix, e.g. a.png becomes
     * icons/a.png; the others keep their path and get attribute 4. Null items and paths containing
     * a slash are left alone.
     */
    private static void normalizeIcon(BookmarkItem item) {
        if (item != null
                && !item.isDeletable()
                && !item.isPrivateItem()
                && !CellInfo.isEmpty(item.getIconPath())
                && item.getIconPath().indexOf("/") == -1)
            if (item.isIndexed())
                item.setIconPath("icons/" + item.getIconPath());
            else
                item.addAttribute(4);
    }

    /**
     * Reads ucf elements into attribute maps: each ucf start tag begins a new map of its trimmed,
     * non-blank attributes, and the next text event stores non-empty text under frame and appends
     * the map. A ucf element followed by no text event is never appended. Parse or I/O errors stop
     * parsing and return the maps gathered so far; null or empty input gives an empty list.
     */
    private static ArrayList parseXmlCards(String xml) {
        ArrayList list = new ArrayList();
        if (xml != null && xml.length() != 0) {
            // Escape bare ampersands so the pull parser accepts the content
            xml = xml.replaceAll("&", "&amp;");
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes("UTF-8"));
                parser.setInput(bais, "UTF-8");
                int depth = parser.getDepth();
                HashMap map = null;
                int type;
                do {
                    // Event codes are the XmlPullParser constants: 1 end of document, 2 start tag,
                    // 3 end tag, 4 text.
                    type = parser.next();
                    if (type == 1)
                        break;
                    if (type == 3 && parser.getDepth() <= depth)
                        break;
                    if (type == 3)
                        continue;
                    if (type == 2) {
                        if (parser.getName().equalsIgnoreCase("ucf"))
                        {
                            map = new HashMap();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                String key = parser.getAttributeName(i);
                                String value = parser.getAttributeValue(i);
                                if (key != null && value != null &&
                                        value.trim().length() > 0)
                                    map.put(key, value.trim());
                            }
                        }
                    } else if (type == 4 && map != null) {
                        String content = parser.getText();
                        if (!com.google.android.gcm.AppUtils.isEmpty(content))
                            map.put("frame", content);
                        // Clearing map means later text events, such as whitespace between tags,
                        // can't append the same map again.
                        list.add(map);
                        map = null;
                    }
                } while (true);
            } catch (XmlPullParserException ex) {
            } catch (IOException ex) {
            }
        }
        return list;
    }

    /**
     * Counts items for which isSyncItem holds; from the third such item since featuredCount was
     * last reset, attribute 0x4000 is removed, so the first two keep it and the third loses it.
     */
    private void markFeatured(BookmarkItem item) {
        if (item.isSyncItem())
            featuredCount++;
        if (featuredCount > 2 && item.isSyncItem())
            item.removeAttribute(0x4000);
    }

    public static String getUserDir() {
        return userDir;
    }

    /**
     * These static paths read fields that only the constructor sets, so getInstance must have run
     * before they give real directories.
     */
    public static String getNaviPagePath() {
        String path = "file://" + pagesDir + "navi.html";
        return path;
    }

    public static String getPagesDirUrl() {
        return "file://" + pagesDir;
    }

    /**
     * Returns true only when a current window yields a snapshot and writing it to screenshotPath
     * succeeds; CellInfo.init runs on every call, before any check.
     */
    public static boolean saveScreenshot() {
        boolean flag = false;
        CellInfo.init();
        if (BrowserController.getInstance() != null && BrowserController.getInstance().getCurrentWindow() != null) {
            Bitmap bitmap = BrowserController.getInstance().getCurrentWindow().getSnapshot();
            flag = false;
            if (bitmap != null)
                flag = BitmapUtil.saveBitmapFile(bitmap, screenshotPath);
        }
        return flag;
    }

    public static Bitmap loadScreenshot() {
        return BitmapUtil.loadBitmapFile(screenshotPath);
    }

    /**
     * An out-of-range index gives null instead of throwing.
     */
    public final BookmarkItem getItem(int index) {
        if (index < 0 || index >= rootFolder.getChildCount())
            return null;
        else
            return rootFolder.getChild(index);
    }

    /**
     * Returns the first item on the same page as url, looking at root items and, depending on
     * mode, one level into folders. Mode 2 skips every folder's children, mode 1 skips only
     * folders with attribute 8192, and any other mode searches all folders. Folders themselves are
     * never matched by URL.
     */
    public final BookmarkItem findItem(String url, int mode) {
        for (int k = 0; k < rootFolder.getChildCount(); k++) {
            BookmarkItem item = rootFolder.getChild(k);
            if (item instanceof BookmarkFolder) {
                if (mode != 2 && (mode != 1 || !hasFlag(item, 8192))) {
                    BookmarkFolder folder = (BookmarkFolder) item;
                    // item is reused to hold a child match, so a folder without one falls through
                    // to the next root item.
                    item = null;
                    for (int l = 0; l < folder.getChildCount(); l++) {
                        BookmarkItem item1 = folder.getChild(l);
                        if (!com.google.android.gcm.AppUtils.isSamePage(item1.getUrl(), url))
                            continue;
                        item = item1;
                        break;
                    }

                    if (item != null)
                        return item;
                }
            } else
            if (com.google.android.gcm.AppUtils.isSamePage(item.getUrl(), url))
                return item;
        }

        return null;
    }

    public final void deleteHistory(String s) {
        history.removeHost(s);
    }

    /**
     * Retitles every pinned item on the same page, at root or one level inside a folder; unpinned
     * matches are left alone. The data is saved only when at least one title changed.
     */
    public final void renameItem(String url, String title) {
        boolean changed = false;
        for (int i = 0; i < rootFolder.getChildCount(); i++) {
            BookmarkItem bookmarkitem = rootFolder.getChild(i);
            if (bookmarkitem instanceof BookmarkFolder) {
                BookmarkFolder bookmarkfolder = (BookmarkFolder) bookmarkitem;
                boolean folderChanged = false;
                for (int k = 0; k < bookmarkfolder.getChildCount(); k++) {
                    BookmarkItem bookmarkitem2 = bookmarkfolder.getChild(k);
                    if (bookmarkitem2.isPinned() && com.google.android.gcm.AppUtils.isSamePage(bookmarkitem2.getUrl(), url)) {
                        bookmarkitem2.setTitle(title);
                        folderChanged = true;
                    }
                }

                changed |= folderChanged;
                continue;
            }
            if (bookmarkitem.isPinned() && com.google.android.gcm.AppUtils.isSamePage(bookmarkitem.getUrl(), url)) {
                bookmarkitem.setTitle(title);
                changed = true;
            }
        }

        if (changed)
            save();
    }

    /**
     * Queues a site in pendingItems for the next syncFromServer merge; URLs WhiteListManager
     * reports as speed dial are dropped. With a group, the site joins the pending folder whose
     * title equals the group ignoring case, and that folder is created with attribute 514 and the
     * flags when missing; without a group the site itself is queued with the flags.
     */
    public final void addSite(String group, String title, String url, String iconPath, int flags) {
        if (WhiteListManager.getInstance().isSpeedDial(url))
            return;
        BookmarkItem bookmarkitem;
        if (CellInfo.isNotEmpty(group)) {
            BookmarkFolder bookmarkfolder = null;
            if (pendingItems != null) {
                for (int j = 0; j < pendingItems.size(); j++) {
                    BookmarkItem pending = (BookmarkItem) pendingItems.get(j);
                    if (pending instanceof BookmarkFolder && CellInfo.isNotEmpty(pending.getTitle()) && group.toLowerCase().equals(pending.getTitle().toLowerCase())) {
                        bookmarkfolder = (BookmarkFolder) pending;
                        break;
                    }
                }
            }
            if (bookmarkfolder == null) {
                bookmarkfolder = new BookmarkFolder(group, group);
                bookmarkfolder.addAttribute(514);
                addItem(bookmarkfolder, flags);
                markFeatured(bookmarkfolder);
            } else {
                // markFeatured runs for an existing folder only when these flags first make it a
                // sync item, so a folder is counted once however many sites join it.
                boolean flag = bookmarkfolder.isSyncItem();
                applyFlags(bookmarkfolder, flags);
                if (!flag && bookmarkfolder.isSyncItem())
                    markFeatured(bookmarkfolder);
            }
            // Icon names are stored as icons/<name> with any localimg marker removed, e.g.
            // ext:localimg:x.png becomes icons/x.png.
            iconPath = getIconPath(stripLocalImg(iconPath));
            bookmarkitem = createItem(title, url, iconPath);
            // Children of a folder hidden from the menu or carrying attribute 64 get attribute 32.
            if (bookmarkfolder.isHiddenFromMenu() || bookmarkfolder.hasAttribute(64))
                bookmarkitem.addAttribute(32);
            bookmarkfolder.addChild(bookmarkitem);
        } else {
            bookmarkitem = createItem(title, url, getIconPath(stripLocalImg(iconPath)));
            addItem(bookmarkitem, flags);
            markFeatured(bookmarkitem);
        }
    }

    public final void setListener(ParseListener parselistener) {
        listener = parselistener;
    }

    /**
     * Delegates to addChildAfter; syncFromServer calls it with the existing item first and the
     * pending item second, and does not adjust its loop index afterwards.
     */
    public final void replaceItem(BookmarkItem bookmarkitem, BookmarkItem bookmarkitem1) {
        rootFolder.addChildAfter(bookmarkitem, bookmarkitem1);
    }

    public final MostVisitManager getHistory() {
        return history;
    }

    /**
     * Only root items are checked, not folder children; attribute 16 is removed from each
     * same-page match.
     */
    public final void clearNewFlag(String url) {
        for (int i = 0; i < rootFolder.getChildCount(); i++) {
            BookmarkItem bookmarkitem = rootFolder.getChild(i);
            if (bookmarkitem.hasAttribute(16) && com.google.android.gcm.AppUtils.isSamePage(bookmarkitem.getUrl(), url))
                bookmarkitem.removeAttribute(16);
        }

    }

    /**
     * Clears attributes 4 and 16 on every pending-icon match. The icon is replaced only when iconPath is
     * non-empty.
     */
    public final void updateIcon(String url, String iconPath) {
        for (int i = 0; i < rootFolder.getChildCount(); i++) {
            BookmarkItem bookmarkitem = rootFolder.getChild(i);
            if (bookmarkitem instanceof BookmarkFolder) {
                BookmarkFolder bookmarkfolder = (BookmarkFolder) bookmarkitem;
                for (int k = 0; k < bookmarkfolder.getChildCount(); k++) {
                    bookmarkitem = bookmarkfolder.getChild(k);
                    // Only movable items match; root items below get the same treatment.
                    if (bookmarkitem.isMovable() && com.google.android.gcm.AppUtils.isSamePage(bookmarkitem.getUrl(), url)) {
                        if (CellInfo.isNotEmpty(iconPath))
                            bookmarkitem.setIconPath(iconPath);
                        bookmarkitem.removeAttribute(4);
                        bookmarkitem.removeAttribute(16);
                    }
                }

            } else
            if (bookmarkitem.isMovable() && com.google.android.gcm.AppUtils.isSamePage(bookmarkitem.getUrl(), url)) {
                if (CellInfo.isNotEmpty(iconPath))
                    bookmarkitem.setIconPath(iconPath);
                bookmarkitem.removeAttribute(4);
                bookmarkitem.removeAttribute(16);
            }
        }

    }

    public final void swapItems(BookmarkItem bookmarkitem, BookmarkItem bookmarkitem1) {
        rootFolder.swapChildren(bookmarkitem, bookmarkitem1);
    }

    /**
     * Moves the root item to just before anchor; when anchor is no root item, it goes last.
     */
    public final void insertBefore(BookmarkItem item, BookmarkItem anchor) {
        rootFolder.removeChild(item);
        int index = rootFolder.indexOfStruct(30, anchor);
        if (index < 0)
            rootFolder.addChild(item);
        else
            rootFolder.insertChild(item, index);
    }

    /**
     * Compares root items with equals, without looking into folders.
     */
    public final boolean containsItem(BookmarkItem bookmarkitem) {
        ArrayList fl = rootFolder.getChildren();
        for (int k = 0; k < fl.size(); k++)
            if (((BookmarkItem) fl.get(k)).equals(bookmarkitem))
                return true;
        return false;
    }

    public final void addRootItem(BookmarkItem bookmarkitem) {
        rootFolder.addChild(bookmarkitem);
    }

    public final void insertAfter(BookmarkItem bookmarkitem, BookmarkItem bookmarkitem1) {
        rootFolder.moveChild(bookmarkitem, bookmarkitem1);
    }

    public final boolean loadHistory() {
        return history.load();
    }

    /**
     * Same lookup insertBefore uses for its anchor; a negative result means the item is not at
     * root.
     */
    public final int indexOfItem(BookmarkItem bookmarkitem) {
        return rootFolder.indexOfStruct(30, bookmarkitem);
    }

    public final boolean importLegacyHistory() {
        return history.importLegacyData();
    }

    /**
     * Delegates to removeChild. syncFromServer treats this as removal from the root and steps its
     * index back afterwards.
     */
    public final void removeItem(BookmarkItem bookmarkitem) {
        rootFolder.removeChild(bookmarkitem);
    }

    /**
     * Loads rootFolder from the store and returns whether that load succeeded, so a first run that
     * gets seeded defaults still returns false.
     */
    public final boolean load() {
        boolean flag = store.load(homepageDir, "data", rootFolder);
        if (!flag) {
            // First run without stored data: three theme string arrays of equal length are zipped
            // into items, each with attribute 0x8000, and saved. A missing array or differing
            // lengths seed nothing and save nothing.
            if (!AppConfig.getInstance().isUpgraded()) {
                String as[] = ThemeResourceManager.getInstance().getStringArray(3);
                String as1[] = ThemeResourceManager.getInstance().getStringArray(4);
                String as2[] = ThemeResourceManager.getInstance().getStringArray(2);
                if (as != null && as1 != null && as2 != null && as.length == as1.length && as.length == as2.length) {
                    for (int i = 0; i < as.length; i++) {
                        BookmarkItem bookmarkitem = new BookmarkItem(as[i], as1[i], as2[i]);
                        bookmarkitem.addAttribute(0x8000);
                        rootFolder.addChild(bookmarkitem);
                    }

                    save();
                }
            }
        } else if (AppConfig.getInstance().isUpgraded()) {
            for (int j = 0; j < rootFolder.getChildCount(); j++) {
                BookmarkItem bookmarkitem1 = rootFolder.getChild(j);
                if (bookmarkitem1 instanceof BookmarkFolder) {
                    if ("ext:topsites".equals(bookmarkitem1.getUrl()))
                        bookmarkitem1.addAttribute(2048);
                    else
                    if ("ext:uclinks".equals(bookmarkitem1.getUrl()))
                        bookmarkitem1.addAttribute(4096);
                    else
                    if ("ext:mostvisites".equals(bookmarkitem1.getUrl()))
                        bookmarkitem1.addAttribute(8192);
                    // Folders with 2048 or 4096 also get attribute 2, whether the tag was just
                    // added or already stored.
                    if (hasFlag(bookmarkitem1, 2048) || hasFlag(bookmarkitem1, 4096))
                        bookmarkitem1.addAttribute(2);
                    BookmarkFolder folder = (BookmarkFolder) bookmarkitem1;
                    for (int k = 0; k < folder.getChildCount(); k++)
                        normalizeIcon(folder.getChild(k));

                } else {
                    normalizeIcon(bookmarkitem1);
                }
            }

            save();
            FileUtils.deleteDirectory(cardsDir);
        }
        return flag;
    }

    public final boolean loadBanner() {
        return store.load(homepageDir, "banner", banner);
    }

    /**
     * Returns the first root item with attribute 8192, or null when none has it.
     */
    public final BookmarkFolder findMostVisited() {
        BookmarkItem bookmarkitem = null;
        for (int i = 0; i < rootFolder.getChildCount(); i++) {
            BookmarkItem bookmarkitem1 = rootFolder.getChild(i);
            if (!bookmarkitem1.hasAttribute(8192))
                continue;
            bookmarkitem = bookmarkitem1;
            break;
        }
        return (BookmarkFolder) bookmarkitem;
    }

    public final ArrayList getRootItems() {
        return rootFolder.getChildren();
    }

    public final int getRootCount() {
        return rootFolder.getChildCount();
    }

    /**
     * Writes the whole root folder under the data key; the delegating edit methods such as
     * swapItems or removeItem don't call this, so callers must save after them.
     */
    public final void save() {
        dirty = true;
        store.save(homepageDir, "data", rootFolder);
    }

    /**
     * Applies server responses in a fixed order: navigation sites, the sites page, cards, banner,
     * then extra nlp_navi_ pages. Each block runs only when its response is valid or present,
     * except setNewCardParsed, which is called on every run.
     */
    public final void syncFromServer() {
        NaviManager navimanager = getInstance();
        if (navimanager != null) {
            KeywordResponse keywordresponse = new KeywordResponse();
            UsManager.getInstance().loadBeanByKey("lp_navi", keywordresponse);
            if (keywordresponse.isValid()) {
                // Reset before parsing so markFeatured counts from zero for this response.
                featuredCount = 0;
                ByteArrayInputStream inputstream = null;
                try {
                    // Parse errors are swallowed; the merge below still runs on whatever
                    // pendingItems holds.
                    byte abyte0[] = keywordresponse.getData();
                    inputstream = new ByteArrayInputStream(abyte0);
                    (new RemoteConfigParser()).parse(inputstream);
                }
                catch (Exception exception) { }
                finally {
                    com.google.android.gcm.AppUtils.closeQuietly(inputstream);
                }
                // Every root item is checked against the pending list, and pending items are
                // consumed as they are placed. m and i1 are stepped back after each removal so the
                // loop sees the following item at the same index.
                if (navimanager.pendingItems != null && !navimanager.pendingItems.isEmpty()) {
                    int m = navimanager.rootFolder.getChildCount();
                    for (int i1 = 0; i1 < m; i1++) {
                        BookmarkItem bookmarkitem = navimanager.rootFolder.getChild(i1);
                        // Private items are always dropped from the root during a merge.
                        if (bookmarkitem.isPrivateItem()) {
                            navimanager.removeItem(bookmarkitem);
                            m--;
                            i1--;
                            continue;
                        }
                        // An indexed root item with a URL survives only when the first same-page
                        // pending item is not a sync item; that pending item goes in through
                        // replaceItem and leaves the list. If the match is a sync item, or there
                        // is none, the root item is removed and its icon, or its children's icons
                        // for a folder, are evicted from ImageCache.
                        if (bookmarkitem.isIndexed() && bookmarkitem.getUrl() != null) {
                            Iterator iterator = navimanager.pendingItems.iterator();
                            boolean flag4 = false;
                            do {
                                if (!iterator.hasNext())
                                    break;
                                BookmarkItem bookmarkitem1 = (BookmarkItem) iterator.next();
                                if (!com.google.android.gcm.AppUtils.isSamePage(bookmarkitem.getUrl(), bookmarkitem1.getUrl()))
                                    continue;
                                if (!bookmarkitem1.isSyncItem()) {
                                    navimanager.replaceItem(bookmarkitem, bookmarkitem1);
                                    iterator.remove();
                                    flag4 = true;
                                }
                                break;
                            } while (true);
                            if (!flag4) {
                                navimanager.removeItem(bookmarkitem);
                                m--;
                                i1--;
                                if (bookmarkitem instanceof BookmarkFolder) {
                                    BookmarkFolder bookmarkfolder = (BookmarkFolder) bookmarkitem;
                                    for (int l1 = 0; l1 < bookmarkfolder.getChildCount(); l1++)
                                        ImageCache.getInstance().remove(bookmarkfolder.getChild(l1).getIconPath());

                                } else {
                                    ImageCache.getInstance().remove(bookmarkitem.getIconPath());
                                }
                            }
                            continue;
                        }
                        // Other folders, except those with attribute 8192, get the same check
                        // child by child, but here any same-page pending item is accepted. If a
                        // child was removed, a folder left empty is removed and one left with a
                        // single child is passed to replaceItem with that child.
                        if (bookmarkitem instanceof BookmarkFolder && !hasFlag(bookmarkitem, 8192)) {
                            BookmarkFolder bookmarkfolder1 = (BookmarkFolder) bookmarkitem;
                            int k = 0;
                            int l = bookmarkfolder1.getChildCount();
                            for (int i = 0; i < l; i++) {
                                BookmarkItem bookmarkitem2 = bookmarkfolder1.getChild(i);
                                if (bookmarkitem2.isIndexed() && bookmarkitem2.getUrl() != null) {
                                    Iterator iterator1 = navimanager.pendingItems.iterator();
                                    boolean flag5 = false;
                                    do {
                                        if (!iterator1.hasNext())
                                            break;
                                        BookmarkItem bookmarkitem3 = (BookmarkItem) iterator1.next();
                                        if (!com.google.android.gcm.AppUtils.isSamePage(bookmarkitem2.getUrl(), bookmarkitem3.getUrl()))
                                            continue;
                                        bookmarkfolder1.addChildAfter(bookmarkitem2, bookmarkitem3);
                                        iterator1.remove();
                                        flag5 = true;
                                        break;
                                    } while (true);
                                    if (!flag5) {
                                        bookmarkfolder1.removeChild(bookmarkitem2);
                                        l--;
                                        i--;
                                        ImageCache.getInstance().remove(bookmarkitem2.getIconPath());
                                        k = 1;
                                    }
                                }
                            }

                            if (k != 0)
                                if (bookmarkfolder1.getChildCount() == 0) {
                                    navimanager.removeItem(bookmarkfolder1);
                                    m--;
                                    i1--;
                                } else if (bookmarkfolder1.getChildCount() == 1) {
                                    navimanager.replaceItem(bookmarkfolder1, bookmarkfolder1.getChild(0));
                                }
                        }
                    }

                    // Leftover pending items are placed: sync items in order after the leading run
                    // of root items hidden from the menu, the others at the end. With root [H1,
                    // H2, A] where H1 and H2 are hidden, two sync items go to indices 2 and 3,
                    // before A.
                    if (navimanager.pendingItems.size() > 0) {
                        // Featured items go after the leading fixed items, or at the start if there are none
                        int k1 = 0;
                        do {
                            if (k1 >= navimanager.rootFolder.getChildCount()) {
                                k1 = navimanager.rootFolder.getChildCount();
                                break;
                            }
                            BookmarkItem bookmarkitem4 = navimanager.rootFolder.getChild(k1);
                            if (!bookmarkitem4.isHiddenFromMenu())
                                break;
                            k1++;
                        } while (true);
                        for (int i2 = 0; i2 < navimanager.pendingItems.size(); i2++) {
                            BookmarkItem bookmarkitem5 = (BookmarkItem) navimanager.pendingItems.get(i2);
                            if (bookmarkitem5.isSyncItem()) {
                                navimanager.rootFolder.insertChild(bookmarkitem5, k1);
                                k1++;
                            } else {
                                navimanager.rootFolder.addChild(bookmarkitem5);
                            }
                            // Pending folders that ended up empty are removed again, and
                            // single-child ones go to replaceItem with their child, as for
                            // existing folders.
                            if (bookmarkitem5 instanceof BookmarkFolder) {
                                BookmarkFolder bookmarkfolder2 = (BookmarkFolder) bookmarkitem5;
                                if (bookmarkfolder2.getChildCount() == 0)
                                    navimanager.removeItem(bookmarkfolder2);
                                else
                                if (bookmarkfolder2.getChildCount() == 1)
                                    navimanager.replaceItem(bookmarkfolder2, bookmarkfolder2.getChild(0));
                            }
                        }

                        navimanager.pendingItems.clear();
                    }
                    // Set to null even when nothing was left, so the next addSite starts a new
                    // list.
                    navimanager.pendingItems = null;
                }
                // Each resource is cached in ImageCache under icons/<name> and saved as <name> in
                // iconDir; the file is skipped when the name resolves outside iconDir, but the
                // cache entry is made either way.
                ArrayList arraylist = keywordresponse.getResources();
                if (!arraylist.isEmpty()) {
                    for (int j = 0; j < arraylist.size(); j++) {
                        ResourceEntry resourceentry = (ResourceEntry) arraylist.get(j);
                        String s1 = getIconPath(stripLocalImg(resourceentry.getName()));
                        ImageCache.getInstance().putBytes(s1, resourceentry.getData());
                        String s2 = stripLocalImg(resourceentry.getName());
                        byte abyte1[] = resourceentry.getData();
                        if (isInsideDir(iconDir, s2))
                            FileUtils.saveBytes(iconDir, s2, abyte1);
                    }

                }
                // Saved after the merge and icon writes, before the listener is called.
                navimanager.save();
                if (listener != null)
                    listener.onStart();
                StatLogger.recordStat("q206");
            }
            KeywordResponse keywordresponse2 = new KeywordResponse();
            UsManager.getInstance().loadBeanByKey("lp_navi_android_sites", keywordresponse2);
            if (keywordresponse2.isValid()) {
                // The sites page always goes to navi.html in pagesDir, the path getNaviPagePath
                // returns.
                writePage(keywordresponse2, "navi.html");
                StatLogger.recordStat("q207");
            }
            PlatformPrefs.setNewCardParsed();
            KeywordResponse keywordresponse3 = new KeywordResponse();
            UsManager.getInstance().loadBeanByKey("lp_navi_card_mini", keywordresponse3);
            // Cards are merged by frameId, keeping server order in front. Example: old cards
            // [A(1), B(2)] and server ids [2, 3]: id 2 finds B, the new card goes to index 0 and B
            // is removed; id 3 is new, sets cardsChanged and goes to index 1; leftover A is then
            // removed, leaving [2, 3].
            if (keywordresponse3.isValid()) {
                cardList = parseCardList(keywordresponse3);
                hasCards();
                if (cardList != null) {
                    // Loads stored cards if none are in memory, falling back to an empty list if
                    // that still gives null.
                    if (cards == null)
                        loadCards();
                    if (cards == null)
                        cards = new ArrayList();
                    // fm starts as a copy of the old cards; matched cards are taken out, so what
                    // remains are ids the server no longer sends.
                    ArrayList fm = (ArrayList) cards.clone();
                    ArrayList arraylist1 = new ArrayList();
                    for (int k1 = 0; k1 < cardList.size(); k1++) {
                        FrameConfig frameconfig = (FrameConfig) cardList.get(k1);
                        FrameConfig frameconfig1 = null;
                        if (fm != null) {
                            int j2 = 0;
                            do {
                                if (j2 >= fm.size())
                                    break;
                                frameconfig1 = (FrameConfig) fm.get(j2);
                                if (frameconfig1.frameId == frameconfig.frameId)
                                    break;
                                j2++;
                                frameconfig1 = null;
                            } while (true);
                        }
                        String s3 = (new StringBuilder()).append("").append(frameconfig.frameId).toString();
                        // Repeated ids in the response are skipped after the first, so arraylist1
                        // holds each id once and its size minus one is the insert index.
                        if (!com.google.android.gcm.AppUtils.isEmpty(s3) && !arraylist1.contains(s3)) {
                            arraylist1.add(s3);
                            if (frameconfig1 != null) {
                                // The new card takes the next placed position, and the old card
                                // with the same id is removed. cardsChanged is set only when an id
                                // was not seen before.
                                cards.add(arraylist1.size() - 1, frameconfig);
                                cards.remove(frameconfig1);
                                fm.remove(frameconfig1);
                            } else {
                                if (!cardsChanged)
                                    cardsChanged = true;
                                cards.add(arraylist1.size() - 1, frameconfig);
                            }
                        }
                    }

                    // Old cards whose id was missing from the response are dropped; removals alone
                    // leave cardsChanged unset.
                    for (int l1 = 0; l1 < fm.size(); l1++)
                        removeCard(((FrameConfig) fm.get(l1)).frameId);

                    int i3 = 0;
                    for (Iterator iterator2 = cards.iterator(); iterator2.hasNext();) {
                        FrameConfig frameconfig2 = (FrameConfig) iterator2.next();
                        i3 = frameconfig2.hidden ? i3 : i3 + 1;
                    }

                    // Hide the last visible cards beyond the allowed count
                    CardConfigManager.getInstance();
                    if (i3 > CardConfigManager.getMaxCards()) {
                        CardConfigManager.getInstance();
                        // k3 is how many to hide: 7 visible cards with a maximum of 5 hides the
                        // last two visible ones, scanning from the end and passing over cards
                        // already hidden.
                        int k3 = i3 - CardConfigManager.getMaxCards();
                        for (int l3 = cards.size() - 1; l3 >= 0; l3--) {
                            if (!((FrameConfig) cards.get(l3)).hidden) {
                                ((FrameConfig) cards.get(l3)).hidden = true;
                                k3--;
                            }
                            if (k3 == 0)
                                break;
                        }

                    }
                    NavCardCache.getInstance();
                    // Receives the frame ids in their new order.
                    NavCardCache.saveCardsAsync(arraylist1);
                    cardList.clear();
                    cardList = null;
                }
                // The raw response is stored even when parsing gave no cards, so loadCards
                // rebuilds from the same source later.
                store.save(homepageDir, "card", keywordresponse3);
                if (listener != null)
                    listener.onError();
                StatLogger.recordStat("q208");
            }
            BannerBean bannerbean = new BannerBean();
            UsManager.getInstance().loadBeanByKey("leftnav_banner", bannerbean);
            // A present banner replaces the current one; if the current leftnav_banner value was
            // dismissed through saveBannerSetting, an empty banner is kept instead. Either way the
            // result is saved.
            if (bannerbean.isPresent()) {
                banner = bannerbean;
                BannerMessage bannerMessage = banner.getBanner();
                BannerSetting bannerSetting = getBannerSetting();
                if (bannerMessage != null && bannerSetting != null) {
                    bannerSetting.getIgnoreMd5List();
                    String s = UsManager.getInstance().getItemValue("leftnav_banner");
                    // A banner the user dismissed before is dropped
                    if (com.google.android.gcm.AppUtils.isNotEmpty(s) && bannerSetting.getIgnoreMd5List().contains(s)) {
                        banner = null;
                        banner = new BannerBean();
                    }
                }
                saveBanner();

                if (listener != null)
                    listener.onFinish();
                StatLogger.recordStat("q209");
            }
            // Every item with the nlp_navi_ prefix that parses to a valid response is written as
            // <key>.html in pagesDir; writePage skips keys resolving outside it.
            ArrayList list = UsManager.getInstance().findItemsByPrefix("nlp_navi_");
            java.util.Iterator iterator6 = list.iterator();
            do {
                if (!iterator6.hasNext())
                    break;
                UsItem usitem = (UsItem)iterator6.next();
                KeywordResponse keywordresponse1 = new KeywordResponse();
                UsManager.getInstance();
                UsManager.parseBean(keywordresponse1, usitem);
                if (keywordresponse1.isValid())
                    writePage(keywordresponse1, (new StringBuilder()).append(usitem.getKey()).append(".html").toString());
            } while (true);
        }
    }

    /**
     * Replaces the banner with an empty bean and saves it, overwriting any stored banner.
     */
    public final void resetBanner() {
        banner = null;
        banner = new BannerBean();
        saveBanner();
    }

    /**
     * Adds the current leftnav_banner value to the ignore list and saves it; the next sync drops a
     * banner whose value is on that list.
     */
    public final void saveBannerSetting() {
        BannerSetting setting =  getBannerSetting();
        setting.addIgnoreMd5(UsManager.getInstance().getItemValue("leftnav_banner"));
        store.save(homepageDir, "banner_setting", setting);
    }

    /**
     * Returns the banner message only while now lies within its start and end times, compared in
     * seconds since the epoch; the int times are widened to compare with the long now. Outside the
     * window the banner is reset and saved as a side effect, e.g. start 100, end 200 and now 250
     * give null.
     */
    public final BannerMessage getBanner() {
        BannerMessage bannerMessage = null;
        if (banner != null && banner.isPresent()) {
            bannerMessage = banner.getBanner();
            if (bannerMessage != null && bannerMessage.isPresent()) {
                int startTime = bannerMessage.getStartTime()
                    ,endTime = bannerMessage.getEndTime();
                long now = System.currentTimeMillis() / 1000L;
                if (now < startTime || now > endTime) {
                    bannerMessage = null;
                    resetBanner();
                }
            }
        }
        return bannerMessage;
    }

    public final void markDirty() {
        dirty = true;
    }

    /**
     * True after any save or markDirty, or whenever ActivityBrowser.initialized is set.
     */
    public final boolean isDirty() {
        return dirty || ActivityBrowser.initialized;
    }

    public final ArrayList getCards() {
        return cards;
    }

    /**
     * False for both a null and an empty list.
     */
    public final boolean hasCards() {
        return cards != null && cards.size() > 0;
    }

    public final void clearCardsChanged() {
        cardsChanged = false;
    }

    public final boolean hasCardsChanged() {
        return cardsChanged;
    }

    /**
     * Only a successful store load replaces cards, and then with the parse result, which can be
     * null.
     */
    public final void loadCards() {
        boolean flag = store.load(homepageDir, "card", cardCache);
        if (flag)
            cards = parseCardList(cardCache);
    }

}
