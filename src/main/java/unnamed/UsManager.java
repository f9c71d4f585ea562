/*
 * Keeps a persisted store of keyed config entries and polling groups, fetches updates over HTTP
 * and pushes the results into app settings and other managers. ensureData loads the store and
 * migrates an older layout; initOnce then applies the two entries that survive a save. fetchUs
 * picks a pending URL or the most overdue group and runs sendRequest on a new thread.
 * parseResponse stores the reply's items, applies settings and switches, rebuilds groups from
 * "reslist" and calls syncAll, which feeds each consumer before saveUsData strips and saves. The
 * fields store, pendingUrl, pendingState, forceFetch, firstCall and lastFetchTime carry state
 * between these calls.
 */
package unnamed;

import com.uc.browser.homepage.HomepageDataManager;
import com.uc.platform.PlatformPrefs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Singleton holding the local config store. Entries with an update URL are polled as groups, and
 * entries with data feed the sync methods. Persisted under "usdata"/"data". The firstCall flag
 * stops a nested fetch; the replies of overlapping fetches are applied one after the other.
 */
public final class UsManager {
    /**
     * Created when the class loads. The constructor makes the storage handle and an empty store,
     * so store is never null, even before ensureData loads it.
     */
    private static UsManager INSTANCE = new UsManager();
    /**
     * Shared across calls: fetchUs writes a non-empty value into the default group, or else copies
     * the group's URL into this field.
     */
    public static String defaultUrl = "";
    /**
     * Rebuilt by fetchUs each time it picks a group. The pendingUrl path leaves the previous
     * contents in place.
     */
    public Vector pendingArgs = new Vector();
    /**
     * Set from a config reply's URL. The next fetch that passes the time check uses it once,
     * instead of picking a group, and then clears it.
     */
    private String pendingUrl = null;
    /**
     * In milliseconds. fetchUs skips a request while no more than 600000 ms (ten minutes) have
     * passed since this time, unless forceFetch is set; a value of zero always passes.
     */
    public long lastFetchTime = 0;
    /**
     * False only while fetchUs is running; every exit path of fetchUs sets it back to true.
     */
    private boolean firstCall = true;
    private LocalItemStore store = null;
    private DataServiceStore storage = null;
    /**
     * As fetchUs reads it: 1 sends the single pair init/11111111 on every fetch until a 200 config
     * reply sets it back to 0. 2 sends one null/null pair and then drops to 0. Any other value
     * sends the regular pair list.
     */
    public int pendingState = 0;
    /**
     * Set when a config reply ends state 1, so the next fetchUs skips the ten-minute wait. It is
     * cleared once a request actually starts.
     */
    private boolean forceFetch = false;
    /**
     * Set only when initOnce finishes; after that, ensureData returns true without loading.
     */
    private boolean initialized = false;
    private static final String STORE_NAME = "usdata";
    private static final String[] skipKeys = {"sl_uc_param", "bc_msg"};

    private UsManager() {
        this.storage = DataServiceStore.createPlain();
        this.store = new LocalItemStore();
    }

    public static UsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Needs ensureData to have made the store ready first. Both sync calls run quietly, without
     * stat records. An exception leaves initialized false, so a later call tries again.
     */
    public void initOnce() {
        if (this.initialized || !this.store.isReady()) {
            return;
        }
        try {
            syncParams(true);
            syncBannerMessages(true);
            this.initialized = true;
        } catch (Exception e) {
        }
    }

    /**
     * Until initOnce sets initialized, every call reloads "usdata"/"data" into the store. It then
     * returns the store's ready state, whether or not the load succeeded.
     */
    public boolean ensureData() {
        if (!this.initialized) {
            if (this.storage.load(STORE_NAME, "data", this.store)) {
                if (this.store.isReady()) {
                    AppConfig config = AppConfig.getInstance();
                    if (config.isUsEnabled()) {
                        ArrayList items = this.store.getItems();
                        ArrayList groups = this.store.getGroups();
                        // Items with no groups mark the older layout. Entries named "null" were
                        // groups: default_us becomes type 2 and the rest type 1. Each one goes
                        // through saveItem, the way parseResponse and fetchUs store groups, and is
                        // then removed from the items by key. Named entries with an update URL are
                        // stored again through saveItemAfter, with that URL as the source.
                        if (items.size() > 0 && groups.size() == 0) {
                            for (UsItem item : (ArrayList<UsItem>) items) {
                                if ("null".equals(item.getName())) {
                                    if ("default_us".equals(item.getKey())) {
                                        item.setResourceType(2);
                                    } else {
                                        item.setResourceType(1);
                                    }
                                    this.store.saveItem(item);
                                    this.store.removeItem(item.getKey());
                                }
                            }
                            for (UsItem item : (ArrayList<UsItem>) items) {
                                if (!"null".equals(item.getName()) && com.google.android.gcm.AppUtils.isNotEmpty(item.getUpdateUrl())) {
                                    this.store.saveItemAfter(item, item.getUpdateUrl());
                                }
                            }
                            // saveUsData also clears the data of every item but skipKeys, in
                            // memory as well as on disk.
                            saveUsData();
                        }
                        // Sets the default group's update time to -1, so its age becomes now + 1
                        // ms and it is the most overdue group at the next fetchUs.
                        resetDefaultUpdateTime();
                    }
                }
            } else {
                CacheFiles.isTableAvailable();
            }
            return this.store.isReady();
        }
        return true;
    }

    /**
     * Header is 4 bytes: message type, two ignored bytes, then status. Type 98 carries resources.
     * Type 92 with status 200 carries config. Anything else is ignored, and every exception is
     * swallowed. One reply at a time: each pass stores its items, applies them and strips them.
     */
    public synchronized void parseResponse(DataInputStream dataInputStream, String source) {
        try {
            int messageType = dataInputStream.readUnsignedByte();
            dataInputStream.readByte();
            dataInputStream.readByte();
            int status = dataInputStream.readUnsignedByte();
            switch (messageType) {
                case 98:
                    // Type 98 bodies hold images, which syncResources caches. The status byte is
                    // not checked for them.
                    syncResources(dataInputStream);
                    return;
                case 92:
                    if (200 == status) {
                        try {
                            // Skips the 12 bytes that follow the 4-byte header, before the body
                            // starts. parseStream and syncResources skip the same count.
                            dataInputStream.skipBytes(12);
                            ConfigResponse bean = new ConfigResponse();
                            bean.parse(dataInputStream);
                            Iterator it = bean.getItems().iterator();
                            while (it.hasNext()) {
                                // Each item is handled in its own try, so one bad item does not
                                // stop the rest.
                                try {
                                    ConfigItem configItem = (ConfigItem) it.next();
                                    String key = configItem.getKey();
                                    String value = configItem.getValue();
                                    configItem.getTime();
                                    configItem.getTimeout();
                                    // A flag of 1 makes gunzipIfNeeded decompress the data; any
                                    // other value only trims it.
                                    boolean compressed = configItem.getCompressFlag() == 1;
                                    configItem.getVersion();
                                    byte[] data = configItem.getData();
                                    if (com.google.android.gcm.AppUtils.isNotEmpty(key)) {
                                        // The value field doubles as the md5, and "00000000"
                                        // deletes the key from this reply and from the store.
                                        // Other values that come with data are stored. With null
                                        // data the entry is skipped, and any stored copy stays.
                                        if ("00000000".equals(value)) {
                                            bean.removeKey(key);
                                            this.store.removeItem(key);
                                        } else if (data != null) {
                                            UsItem usItem = new UsItem();
                                            usItem.setKey(key);
                                            usItem.setName(key);
                                            usItem.setMd5(value);
                                            // gunzipIfNeeded returns null on failure. The item is
                                            // then stored without data, and parseBean later
                                            // returns false for its key.
                                            usItem.setData(gunzipIfNeeded(data, compressed));
                                            this.store.saveItemAfter(usItem, source);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Ends state 1 on the first 200 config reply. The default group
                            // becomes due, and forceFetch lets the next fetchUs skip the
                            // ten-minute wait.
                            if (this.pendingState == 1) {
                                this.pendingState = 0;
                                resetDefaultUpdateTime();
                                this.forceFetch = true;
                            }
                            String url = bean.getUrl();
                            // An empty URL leaves any earlier pending URL in place.
                            if (StringUtils.isNotEmpty(url)) {
                                this.pendingUrl = url;
                            }
                            String sn = bean.getSn();
                            // The sn value goes to both the app settings and the platform
                            // preferences.
                            if (StringUtils.isNotEmpty(sn)) {
                                AppConfig.getSettings().setSn(sn);
                                PlatformPrefs.setSn(sn);
                            }
                            String extra1 = bean.getExtra1();
                            if (StringUtils.isNotEmpty(extra1)) {
                                AppConfig.getSettings().setExtra1(extra1);
                            }
                            String extra2 = bean.getExtra2();
                            if (StringUtils.isNotEmpty(extra2)) {
                                AppConfig.getSettings().setExtra2(extra2);
                            }
                            String extra3 = bean.getExtra3();
                            if (StringUtils.isNotEmpty(extra3)) {
                                AppConfig.getSettings().setExtra3(extra3);
                            }
                            Iterator it2 = bean.getSwitches().iterator();
                            while (it2.hasNext()) {
                                SwitchItem switchItem = (SwitchItem) it2.next();
                                String switchKey = switchItem.getKey();
                                String switchValue = switchItem.getValue();
                                if (StringUtils.isNotEmpty(switchKey)) {
                                    if ("sn2".equals(switchKey)) {
                                        AppConfig.getSettings().setSn2(switchValue);
                                    } else if ("statistic_switch".equals(switchKey)) {
                                        // Values outside 0 to 2 are stored as 1: "5" gives 1,
                                        // while "2" stays 2. A stored 0 also clears the collected
                                        // stats.
                                        int statisticSwitch = StringUtils.parseIntOr(switchValue, 1);
                                        if (statisticSwitch < 0 || statisticSwitch > 2) {
                                            AppConfig.getSettings().setStatisticSwitch(1);
                                        } else {
                                            AppConfig.getSettings().setStatisticSwitch(statisticSwitch);
                                        }
                                        if (AppConfig.getSettings().getStatisticSwitch() == 0) {
                                            StatReporter.clearStats();
                                        }
                                    } else if ("fl_close_flag".equals(switchKey)) {
                                        int flCloseFlag = StringUtils.parseIntOr(switchValue, 0);
                                        // Only 1 is kept as 1, and any other number is stored as
                                        // 0. A stored 1 also empties BrowserController.gpsRecords
                                        // when that list exists.
                                        AppConfig.getSettings().setFlCloseFlag(flCloseFlag == 1 ? 1 : 0);
                                        if (AppConfig.getSettings().getFlCloseFlag() == 1 && BrowserController.gpsRecords != null) {
                                            BrowserController.gpsRecords.clear();
                                        }
                                    } else if ("li_close_flag".equals(switchKey)) {
                                        int liCloseFlag = StringUtils.parseIntOr(switchValue, 0);
                                        // Same rule as fl_close_flag, but nothing is cleared.
                                        AppConfig.getSettings().setLiCloseFlag(liCloseFlag == 1 ? 1 : 0);
                                    } else if ("x_ua_switch".equals(switchKey)) {
                                        int xUaSwitch = StringUtils.parseIntOr(switchValue, 1);
                                        // Only 0 stays 0; any other number, such as 2, is stored
                                        // as 1. Switch keys not named here are ignored.
                                        AppConfig.getSettings().setXUaSwitch(xUaSwitch == 0 ? 0 : 1);
                                    }
                                }
                            }
                            // Settings are saved once, after every switch has been applied.
                            AppConfig.getInstance().save();
                            ResListResponse resListResponse = new ResListResponse();
                            // Reads "reslist" from the store that this reply has just updated, so
                            // groups are rebuilt only when a stored "reslist" entry parses.
                            loadBeanByKey("reslist", resListResponse);
                            if (resListResponse.isLoaded()) {
                                StatLogger.recordStat("q211");
                                ArrayList items = resListResponse.getItems();
                                Vector vector = new Vector();
                                vector.addElement(source);
                                this.store.removeFlagged();
                                Iterator it3 = items.iterator();
                                while (it3.hasNext()) {
                                    ResItem resItem = (ResItem) it3.next();
                                    String groupUrl = resItem.getUrl();
                                    if (com.google.android.gcm.AppUtils.isNotEmpty(groupUrl)) {
                                        if (groupUrl.startsWith("http://")) {
                                            groupUrl = groupUrl.substring(7);
                                        }
                                        vector.addElement(groupUrl);
                                        String itemKey = resItem.getKey();
                                        // Recycle is in seconds; zero or a negative value becomes
                                        // 86400, which is one day.
                                        int recycle = resItem.getRecycle() > 0 ? resItem.getRecycle() : 86400;
                                        if (resItem.getExpire() > 0) {
                                            resItem.getExpire();
                                        }
                                        UsItem group = new UsItem();
                                        group.setKey(itemKey);
                                        // A name and md5 of "null" mark the entry as a group, the
                                        // same marker that ensureData and fetchUs use.
                                        group.setName("null");
                                        group.setMd5("null");
                                        group.setRecycle(recycle);
                                        group.setUpdateUrl(groupUrl);
                                        group.setResourceType(1);
                                        this.store.saveItem(group);
                                    }
                                }
                            }
                            // Runs only after a 200 config reply has parsed, so the consumers see
                            // this reply's data before it is stripped.
                            syncAll();
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    } else {
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e3) {
        }
    }

    /**
     * Hands each stored entry to its consumer while the data is still in memory. The finally block
     * then saves the settings and calls saveUsData, which clears the data of every item except the
     * skip keys. An exception stops the remaining consumers, but the saves still run. Nothing
     * happens when the store is not ready.
     */
    private void syncAll() {
        if (this.store.isReady()) {
            try {
                NaviManager.getInstance().syncFromServer();
                syncParams(false);
                UcParamManager paramManager = UcParamManager.getInstance();
                CpSetResponse cpSetResponse = new CpSetResponse();
                // INSTANCE is this object, since the class has only one instance.
                INSTANCE.loadBeanByKey("cp_set_param", cpSetResponse);
                if (cpSetResponse.isLoaded()) {
                    ArrayList items = cpSetResponse.getItems();
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        CpSetItem cpSetItem = (CpSetItem) it.next();
                        // The value list is split on commas and passed along with the name and the
                        // value.
                        String[] values = UcParamManager.splitAndStrip(cpSetItem.getValueList(), ",");
                        paramManager.putParam(cpSetItem.getName(), cpSetItem.getValue(), values);
                    }
                    // Storage is written only when at least one item was applied; an empty list
                    // still records the stat.
                    if (!items.isEmpty()) {
                        paramManager.saveToStorage();
                    }
                    StatLogger.recordStat("q225");
                }
                syncBannerMessages(false);
                WhiteListManager.getInstance().reloadConfig();
                PresetStore.getInstance().syncPresets();
                SearchStartResponse searchStartResponse = new SearchStartResponse();
                // The engines are updated and the event posted only when the entry parses.
                if (loadBeanByKey("sl_start_search2", searchStartResponse)) {
                    SearchManager.getInstance().updateEngines(searchStartResponse);
                    CommandDispatcher.post(StatKeys.SEARCH_ENGINES_UPDATED);
                    StatLogger.recordStat("q215");
                }
                KeywordResponse keywordResponse = new KeywordResponse();
                // Both keyword entries go through the same parser, but only fb_keyword records a
                // stat.
                if (loadBeanByKey("fb_keyword", keywordResponse)) {
                    parseKeywords(keywordResponse);
                    StatLogger.recordStat("q210");
                }
                KeywordResponse keywordResponse2 = new KeywordResponse();
                if (loadBeanByKey("lp_navi_hotword", keywordResponse2)) {
                    parseKeywords(keywordResponse2);
                }
            } catch (Exception e) {
            } finally {
                AppConfig.getInstance().save();
                saveUsData();
            }
        }
    }

    /**
     * Trims the data to the range that findOffset's result implies, decompresses it when
     * compressed is true, and returns the result, or null on any exception. With gzipHeaderLength
     * 10, the range starts at byte 8 and drops 2 trailing bytes, so 100 bytes give bytes 8 to 97.
     * With any other value it starts at 0 and drops gzipHeaderLength bytes from the end.
     */
    private static byte[] gunzipIfNeeded(byte[] data, boolean compressed) {
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gzipInputStream = null;
        ByteArrayInputStream inputStream = null;
        try {
            int gzipHeaderLength = StringUtils.findOffset(data);
            int offset = gzipHeaderLength == 10 ? 8 : 0;
            inputStream = new ByteArrayInputStream(data, offset, data.length - gzipHeaderLength);
            if (compressed) {
                gzipInputStream = new GZIPInputStream(inputStream);
                byteArrayOutputStream = new ByteArrayOutputStream();
                dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                // The compressed path writes the prefix and suffix around the decompressed bytes,
                // then cuts them off again, so the result is only the decompressed bytes. Example:
                // 90 bytes that inflate to 300 give a 310-byte buffer, which is read from byte 8
                // for 300 bytes.
                if (gzipHeaderLength == 10) {
                    dataOutputStream.write(data, 0, offset);
                }
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = gzipInputStream.read(buffer, 0, 1024);
                    if (-1 == read) {
                        break;
                    }
                    dataOutputStream.write(buffer, 0, read);
                }
                dataOutputStream.write(data, data.length + offset - gzipHeaderLength, gzipHeaderLength - offset);
                inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray(), offset, byteArrayOutputStream.toByteArray().length - gzipHeaderLength);
            }
            return com.google.android.gcm.AppUtils.readFully(inputStream);
        } catch (Exception e) {
            return null;
        } finally {
            // Every stream is closed, whether the method returns data or null.
            com.google.android.gcm.AppUtils.closeQuietly(inputStream);
            com.google.android.gcm.AppUtils.closeQuietly(gzipInputStream);
            com.google.android.gcm.AppUtils.closeQuietly(byteArrayOutputStream);
            com.google.android.gcm.AppUtils.closeQuietly(dataOutputStream);
        }
    }

    /**
     * Values outside 3600 to 604800 seconds (one hour to one week) fall back to 86400, so 600
     * becomes 86400 while 7200 is kept. Nothing happens when there is no default group.
     */
    public void setDefaultRecycle(int recycle) {
        if (3600 > recycle || recycle > 604800) {
            recycle = 86400;
        }
        UsItem defaultItem = this.store.findGroup("default_us");
        if (defaultItem != null) {
            defaultItem.setRecycle(recycle);
        }
    }

    /**
     * Returns true only when a request thread was started, which happens before any reply arrives.
     */
    public boolean fetchUs(boolean resetTime, boolean ensureDefault, ReportListener reportListener) {
        if (!this.firstCall) {
            return false;
        }
        this.firstCall = false;
        // Zeroing lastFetchTime passes the ten-minute check, and the default group is made the
        // most overdue.
        if (resetTime) {
            this.lastFetchTime = 0;
            resetDefaultUpdateTime();
        }
        if (ensureDefault) {
            try {
                LocalItemStore itemStore = this.store;
                // A missing default group is created with a recycle of 86400 s, an update time of
                // 0 so that it is due at once, and resource type 2. Its URL comes from the
                // "us_server" server setting or from the built-in fallback.
                if (itemStore.findGroup("default_us") == null) {
                    UsItem newDefault = new UsItem();
                    newDefault.setKey("default_us");
                    newDefault.setName("null");
                    newDefault.setMd5("null");
                    newDefault.setRecycle(86400);
                    newDefault.setUpdateUrl(AppConfig.server("us_server", "config.example/usquery.php"));
                    newDefault.setUpdateTime(0L);
                    newDefault.setResourceType(2);
                    itemStore.saveItem(newDefault);
                }
                UsItem defaultItem = this.store.findGroup("default_us");
                if (defaultItem != null) {
                    // A non-empty static defaultUrl wins and is written into the group; otherwise
                    // the static field takes the group's URL.
                    if (StringUtils.isNotEmpty(defaultUrl)) {
                        setDefaultUrl(defaultUrl);
                    } else {
                        defaultUrl = defaultItem.getUpdateUrl();
                    }
                }
            } catch (Throwable th) {
            }
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastTime = this.lastFetchTime;
        try {
            String pageUrl;
            if (this.forceFetch || currentTimeMillis - lastTime > 600000) {
                // A pending URL is used once and skips group selection, so no group's update time
                // changes and pendingArgs keeps its last contents.
                if (this.pendingUrl != null) {
                    pageUrl = this.pendingUrl;
                    this.pendingUrl = null;
                } else {
                    int bestRecycle = -1;
                    long now = System.currentTimeMillis();
                    long bestAge = -1;
                    UsItem group = null;
                    // pick the most overdue group; on equal age the shorter recycle wins
                    for (UsItem candidate : (ArrayList<UsItem>) this.store.getGroups()) {
                        long updateTime = candidate.getUpdateTime();
                        int recycle = candidate.getRecycle();
                        long age = now - updateTime;
                        // Recycle is in seconds. Example: group A, with recycle 3600 and updated
                        // two hours ago (age 7200000 ms), is due. Group B, with recycle 86400 and
                        // updated at the same time, is not, so A is picked. An update time of -1
                        // gives the largest age.
                        if (age >= recycle * 1000 && (age > bestAge || (age == bestAge && recycle < bestRecycle))) {
                            bestRecycle = recycle;
                            bestAge = age;
                            group = candidate;
                        }
                    }
                    if (group == null) {
                        pageUrl = null;
                    } else {
                        String updateUrl = group.getUpdateUrl();
                        // The update time is set before the request runs, so even a failed request
                        // makes this group wait a full recycle.
                        group.setUpdateTime(now);
                        if (this.pendingArgs != null) {
                            this.pendingArgs.removeAllElements();
                        } else {
                            this.pendingArgs = new Vector();
                        }
                        if (this.pendingState == 2) {
                            this.pendingArgs.add(new Object[]{"null", "null"});
                            this.pendingState = 0;
                        } else if (this.pendingState == 1) {
                            this.pendingArgs.addElement(new Object[]{"init", "11111111"});
                        } else {
                            this.pendingArgs.add(new Object[]{"null", "null"});
                            // Regular requests list the null/null pair first, then the name and
                            // md5 of every item whose field 9 lists this group's key.
                            for (UsItem item : (ArrayList<UsItem>) this.store.getItems()) {
                                if (item.containsUsServer(group.getKey())) {
                                    this.pendingArgs.addElement(new Object[]{item.getName(), item.getMd5()});
                                }
                            }
                        }
                        pageUrl = updateUrl;
                    }
                }
                if (pageUrl != null) {
                    this.forceFetch = false;
                    this.lastFetchTime = System.currentTimeMillis();
                    final String source = pageUrl.startsWith("http://") ? pageUrl.substring(7) : pageUrl;
                    final ReportListener listener = reportListener;
                    // The packet takes this request's pending pairs now, before another fetch refills them.
                    final byte[] packet = Constants.buildInitPacket(true);
                    // The request runs on its own thread. fetchUs returns true as soon as the
                    // thread starts, and the reply reaches the synchronized parseResponse on that
                    // thread.
                    new Thread("UsManager.fetchUs") {
                        public void run() {
                            sendRequest(source, packet, listener);
                        }
                    }.start();
                    this.firstCall = true;
                    return true;
                }
                this.firstCall = true;
                return false;
            }
            this.firstCall = true;
            return false;
        } catch (Throwable th) {
            this.firstCall = true;
            return false;
        }
    }

    /**
     * Posts the init packet (with its name/md5 pairs) to the group's URL and parses the
     * config reply; the listener hears how it ended.
     */
    private void sendRequest(String source, byte[] packet, ReportListener listener) {
        // status stays -1 if opening or executing throws, and the listener then gets onError(-1).
        // A 200 reply always reports success, even when parseResponse dropped its content.
        HttpResult conn = null;
        int status = -1;
        try {
            conn = (HttpResult) ConnectionFactory.open("http://" + source);
            conn.removeHeader("POST");
            conn.openOutputStream().write(packet);
            status = conn.execute();
            if (status == 200) {
                parseResponse(new DataInputStream(conn.openInputStream()), source);
            }
        } catch (Exception e) {
        } finally {
            StringUtils.closeQuietly(conn);
        }
        if (listener != null) {
            if (status == 200) {
                listener.onResult(0, null);
            } else {
                listener.onError(status);
            }
        }
    }

    /**
     * Replaces the store with an empty one and saves it, which overwrites the persisted data.
     * initialized and the fetch fields keep their values.
     */
    public void reset() {
        CacheFiles.isTableAvailable();
        this.store = new LocalItemStore();
        saveUsData();
    }

    /**
     * Failures are swallowed. The stream is closed on both the normal path and the error path, and
     * only throwables that are not Exceptions are rethrown.
     */
    private static void parseKeywords(KeywordResponse keywordResponse) {
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byte[] data = keywordResponse.getData();
            byteArrayInputStream = new ByteArrayInputStream(data);
            new RemoteConfigParser().parse(byteArrayInputStream);
        } catch (Exception e) {
        } catch (Throwable th) {
            com.google.android.gcm.AppUtils.closeQuietly(byteArrayInputStream);
            throw th;
        }
        com.google.android.gcm.AppUtils.closeQuietly(byteArrayInputStream);
    }

    /**
     * Expects type 96 with status 208, and a third header byte of 11 to mark a body. The body is
     * read whole, cut to the same range as in gunzipIfNeeded but not decompressed, and parsed as a
     * ConfigResponse. Any other header, a missing body or an exception gives null.
     */
    public static ConfigResponse parseStream(DataInputStream dataInputStream) {
        ConfigResponse bean = null;
        try {
            int messageType = dataInputStream.readByte() & 255;
            dataInputStream.readByte();
            boolean hasBody = dataInputStream.readByte() == 11;
            int status = dataInputStream.readByte() & 255;
            if (messageType == 96 && status == 208) {
                dataInputStream.skip(12);
                if (hasBody) {
                    byte[] data = StringUtils.readBytes(dataInputStream, -1, 512);
                    int gzipHeaderLength = StringUtils.findOffset(data);
                    int offset = gzipHeaderLength == 10 ? 8 : 0;
                    int length = data.length - gzipHeaderLength;
                    DataInputStream body = new DataInputStream(new ByteArrayInputStream(data, offset, length));
                    bean = new ConfigResponse();
                    bean.parse(body);
                    return bean;
                }
            }
            bean = null;
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * The load result is not checked, so the array size follows whatever items the response holds
     * after loadBeanByKey. Each element is one item's word, in item order.
     */
    public String[] getWordList(String key) {
        KeywordListResponse keywordListResponse = new KeywordListResponse();
        loadBeanByKey(key, keywordListResponse);
        ArrayList items = keywordListResponse.getItems();
        String[] words = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            words[i] = ((KeywordItem) items.get(i)).getWord();
        }
        return words;
    }

    /**
     * Returns the md5 field, which parseResponse fills with the config value, or null when the key
     * is not stored.
     */
    public String getItemValue(String key) {
        UsItem item = this.store.findItem(key);
        if (item == null) {
            return null;
        }
        return item.getMd5();
    }

    public boolean loadBeanByKey(String key, BaseStruct message) {
        return parseBean(message, this.store.findItem(key));
    }

    /**
     * Matches prefixes case-sensitively over the stored items, in store order; an empty prefix
     * matches every item.
     */
    public ArrayList findItemsByPrefix(String prefix) {
        ArrayList arrayList = new ArrayList();
        for (UsItem usItem : (ArrayList<UsItem>) this.store.getItems()) {
            if (usItem.getKey().startsWith(prefix)) {
                arrayList.add(usItem);
            }
        }
        return arrayList;
    }

    /**
     * Returns false for a missing item, null or empty data, or a parse exception. Otherwise it
     * returns the bean's own loaded flag. After saveUsData, every key but those initOnce reads again
     * ("sl_uc_param", "bc_msg") returns false here.
     */
    public static boolean parseBean(BaseStruct message, UsItem usItem) {
        if (usItem == null) {
            return false;
        }
        byte[] data = usItem.getData();
        if (data == null || data.length == 0) {
            return false;
        }
        try {
            message.parseFrom(data);
            return message.isPresent();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears the data of every item but those initOnce reads after a restart (skipKeys) before
     * saving; the other items' consumers keep their own copies. This changes the live items too.
     */
    private boolean saveUsData() {
        ArrayList items = this.store.getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            UsItem item = (UsItem) items.get(i);
            boolean clearData = true;
            for (int k = 0; k < skipKeys.length; k++) {
                if (skipKeys[k].equals(item.getKey())) {
                    clearData = false;
                }
            }
            if (clearData && item != null) {
                item.setData(null);
            }
        }
        // Returns the storage's save result.
        return this.storage.save(STORE_NAME, "data", this.store);
    }

    public void setDefaultUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("http://")) {
                url = url.substring(7);
            }
            UsItem defaultItem = this.store.findGroup("default_us");
            if (defaultItem != null && !url.equals(defaultItem.getUpdateUrl())) {
                defaultItem.setUpdateUrl(url);
                this.store.saveItem(defaultItem);
            }
        }
    }

    /**
     * Makes the default group the most overdue at the next fetchUs; no save call is made here.
     */
    private void resetDefaultUpdateTime() {
        UsItem defaultItem = this.store.findGroup("default_us");
        if (defaultItem != null) {
            defaultItem.setUpdateTime(-1L);
        }
    }

    /**
     * Each banner is registered in MatchRegistry and, when the current window has a page view,
     * sent to it at once; a failing banner is skipped. The response's item list is cleared
     * afterwards, and quiet suppresses the stat record.
     */
    private void syncBannerMessages(boolean quiet) {
        BannerResponse bannerResponse = new BannerResponse();
        loadBeanByKey("bc_msg", bannerResponse);
        if (bannerResponse.isLoaded()) {
            ArrayList items = bannerResponse.getItems();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                try {
                    BannerItem bannerItem = (BannerItem) it.next();
                    MatchRegistry.getInstance().addOrReplace(bannerItem);
                    // The current window's page listener shows it (BrowserCallbackAdapter.onEvent).
                    BrowserController controller = BrowserController.getInstance();
                    PageElement window = controller == null ? null : controller.getCurrentWindow();
                    if (window != null && window.pageView != null) {
                        window.pageView.onEvent(bannerItem);
                    }
                } catch (Exception e) {
                }
            }
            items.clear();
            if (!quiet) {
                StatLogger.recordStat("q224");
            }
        }
    }

    /**
     * Reads a count, then that many string and long pairs, and discards them. A count of zero or
     * less reads nothing, and an IOException stops the loop silently, leaving the stream partly
     * read.
     */
    public static void skipEntries(DataInputStream dataInputStream) {
        try {
            int count = dataInputStream.readInt();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    dataInputStream.readUTF();
                    dataInputStream.readLong();
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Entries with an empty name, or with data of one byte or less, are only counted under "h41";
     * the rest are cached by name as homepage images. Any exception ends the loop.
     */
    private static void syncResources(DataInputStream dataInputStream) {
        try {
            dataInputStream.skipBytes(12);
            ResourceResponse bean = new ResourceResponse();
            bean.parse(dataInputStream);
            for (ResourceEntry resourceItem : (ArrayList<ResourceEntry>) bean.getItems()) {
                String format = resourceItem.getFormat();
                if (format != null) {
                    String lowerFormat = format.toLowerCase();
                    int i = 0;
                    while (i < 2 && !lowerFormat.equals(HomepageDataManager.imageFormats[i])) {
                        i++;
                    }
                }
                String key = resourceItem.getName();
                byte[] data = resourceItem.getData();
                if (!StringUtils.isNotEmpty(key) || data == null || data.length <= 1) {
                    StatLogger.recordStat("h41");
                } else {
                    HomepageDataManager.getInstance().cacheImage(key, data);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies each key and value of "sl_uc_param" to Constants, clearing nightThemeDownloadLink
     * first. If the skin download URL was non-null both before and after and changed, from "a" to
     * "b" for instance, the state flag is reset to 0; a null on either side leaves the flag alone.
     * A failing entry is skipped.
     */
    private void syncParams(boolean quiet) {
        Constants config = Constants.getInstance();
        ParamResponse paramResponse = new ParamResponse();
        loadBeanByKey("sl_uc_param", paramResponse);
        if (paramResponse.isLoaded()) {
            String skinDownloadUrl = NightSkinManager.getSkinDownloadUrl();
            Constants.nightThemeDownloadLink = null;
            for (ParamItem paramItem : (ArrayList<ParamItem>) paramResponse.getItems()) {
                try {
                    config.applyConfigEntry(paramItem.getKey(), paramItem.getValue());
                } catch (Exception e) {
                }
            }
            String skinDownloadUrl2 = NightSkinManager.getSkinDownloadUrl();
            if (!(skinDownloadUrl2 == null || skinDownloadUrl == null || skinDownloadUrl2.equals(skinDownloadUrl))) {
                AppConfig.getSettings().setStateFlag(0);
            }
            if (!quiet) {
                StatLogger.recordStat("q212");
            }
        }
    }
}
