package unnamed;

/**
 * The usage counters as the rest of the app calls them: StatCollector's tables and recorders
 * (record, recordStat, statTables, sideTables, flushTables, ...) plus the keys and figures below.
 * StatReporter persists and uploads what is counted here.
 */
public class StatLogger extends StatCollector {
    /** How the app was started, counted in table 1 at launch. */
    public static final String LAUNCH_FIRST = "launch_first";
    public static final String LAUNCH_NORMAL = "launch_normal";
    public static final String LAUNCH_OTHER = "launch_other";

    /** Pages loaded, counted in table 1 by the window. */
    public static final String WEBKIT_PAGE = "page_webkit";
    public static final String JUC_PAGE = "page_light";
    public static final String LOADED_PAGE = "page_loaded";
    public static final String DAY_MODE_PAGE = "page_day";
    public static final String NIGHT_MODE_PAGE = "page_night";
    public static final String LANDSCAPE_PAGE = "page_landscape";
    public static final String OPTION_ON_PAGE = "page_option_on";
    public static final String OPTION_OFF_PAGE = "page_option_off";

    /** Address-bar submissions and the suggestion row they came from. */
    public static final String URL_SUBMIT = "url_submit";
    public static final String SUGGEST_TYPE_ONE = "suggest_1";
    public static final String SUGGEST_TYPE_TWO_THREE = "suggest_2_3";
    public static final String SUGGEST_TYPE_FOUR_FIVE = "suggest_4_5";

    public static final String EXIT_RESET = "exit_reset";
    public static final String contextMenuKey = "context_menu";
    public static final String contextMenuStat = "context_menu_search";
    public static final String defaultTag = "start_default";
    public static final String imageQuality = "image_quality";
    public static final String uzoneClickKey = "uzone_click";

    /** Counts the time since startMillis in the latency buckets. */
    public static void logEvent(long startMillis) {
        recordLatency(System.currentTimeMillis() - startMillis);
    }

    public static void writeLog(StringBuffer text) {
        appendDetail(text.toString());
    }

    public static void markPageLoaded() {
        recordPv(0);
    }

    // the device figures of a memory report, each counted in its size bucket
    public static void setMaxMemory(long bytes) {
        recordHeapSize(bytes);
    }

    public static void setTotalMemory(long bytes) {
        recordTotalMemory(bytes);
    }

    public static void setUsedMemory(long bytes) {
        recordMemory(bytes);
    }

    public static void updateUsedMemory(long bytes) {
        recordMemory(bytes);
    }

    public static void setFreeMemory(long bytes) {
        recordBufferSize(bytes);
    }

    public static void setStorageTotal(long bytes) {
        recordStorage(bytes);
    }

    public static void setStorageAvailable(long bytes) {
        recordFreeStorage(bytes);
    }

    public static void setPaths(String dataPath, String downloadPath) {
        appendDetail("data:" + dataPath + ";download:" + downloadPath + ";");
    }

    public static void setFinishedCount(int count) {
        recordDownloadDoneCount(count);
    }

    public static void setUnfinishedCount(int count) {
        recordDownloadCount(count);
    }

    public static void reportCacheSize(int count) {
        recordCacheCount(count);
    }

    public static void reportTagHits(int count) {
        recordCacheCountAlt(count);
    }

    /** The counter a download error code is added to, or null for no error. */
    public static String getEventName(int errCode) {
        return errCode == 0 ? null : "dl_err_" + errCode;
    }

    // the steps of StatReporter's upload
    /** Merges the counts other stores kept while no report was built. */
    public static void prepare() {
        loadPersistent();
    }

    public static void loadCounters() {
        recordSettings();
        recordBookmarkStats();
    }

    public static void loadTimers() {
        recordNetwork();
    }

    public static void loadSizes() {
        recordCpuArch();
    }

    /** Drops the saved counters once they were uploaded, so a restart does not count them again. */
    public static void markSent() {
        new java.io.File(statDir + "StatData").delete();
    }

    public static void clearState() {
        clearAll();
        clearSideTables();
    }

    /** A count was added to table n: an upload starts once enough has been counted. */
    public static void notifyCount(int n) {
        StatReporter.shouldReport();
    }
}
