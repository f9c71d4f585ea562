package unnamed;

/**
 * Message ids used by the download, popup, default-browser, promo and loading controllers. Names
 * that other files send under another name are set to that StatKeys id.
 */
public final class MessageIds {
    // registered by DefaultBrowserHandler
    public static final int CLEAR_DEFAULT_BROWSER = 2001;
    public static final int PROMPT_DEFAULT_BROWSER = StatKeys.MSG_DELAYED_F;
    public static final int SET_DEFAULT_BROWSER = 2003;

    // registered by DownloadManager
    public static final int ADD_DOWNLOAD = 2004;
    public static final int DOWNLOAD_FROM_CAPTURE = 2005;
    public static final int DOWNLOAD_REQUEST = 2006;
    public static final int DOWNLOAD_SYNC = 2007;
    public static final int EXTERNAL_DOWNLOAD = 2008;
    public static final int FACEBOOK_AD_LOADED = 2009;
    public static final int HIDE_DOWNLOAD_MANAGER = 2010;
    public static final int INIT_DOWNLOAD = 2011;
    public static final int MARK_TASK_READ = 2012;
    public static final int MEDIA_PRELOAD_DOWNLOAD = 2013;
    public static final int NEW_DOWNLOAD = 2014;
    public static final int NOTIFICATION_CLICKED = 2015;
    public static final int NOTIFICATION_COMPLETED_CLICKED = 2016;
    public static final int REFRESH_DOWNLOADS = 2017;
    public static final int REFRESH_STORAGE = 2018;
    public static final int REMOVE_TASK_BY_ID = 2019;
    public static final int REMOVE_TASK_BY_KEY = 2020;
    public static final int SHOW_DOWNLOAD_MANAGER = 2021;
    public static final int SHOW_DOWNLOAD_MANAGER_DEFAULT = 2022;
    public static final int UPGRADE_DOWNLOAD = 2023;
    public static final int VIDEO_DOWNLOAD = 2024;
    public static final int WRAPPER_ACTION = 2025;

    // registered by InitialLoadingHandler
    public static final int HIDE_INITIAL_LOADING = 2026;
    public static final int SHOW_INITIAL_LOADING = 2027;

    // registered by PinShortcutHandler
    public static final int PROMO_CANCEL = 2028;
    public static final int PROMO_CHECK = 2029;
    public static final int PROMO_PAGE_READY = 2030;
    public static final int PROMO_REQUEST = 2031;

    // sent or read by the other files
    public static final int DISMISS_POPUP = StatKeys.REMOVE_POPUP_KIND;
    public static final int DOWNLOAD_MANAGER_OPENING = StatKeys.AD_CHECK_APPS;
    public static final int DOWNLOAD_QUEUED = 2033;
    public static final int HISTORY_CLEARED = 2034;
    public static final int INSTALL_UPGRADE = 2035;
    public static final int OPEN_LINK = StatKeys.MSG_OPEN_LINK;
    public static final int OPEN_URL = StatKeys.OPEN_URL;
    public static final int PENDING_POPUP = 2036;
    public static final int PLAY_DOWNLOADED_VIDEO = 2037;
    public static final int POPUP_OFFSET = StatKeys.SCROLL_POPUP;
    public static final int POPUP_SKIPPED = 2038;
    public static final int SHOW_POPUP = StatKeys.SHOW_POPUP;
    public static final int SHOW_SPEED_HINT = 2039;
    public static final int SHOW_USER_GUIDE = StatKeys.SHOW_USER_GUIDE;
    public static final int UPGRADE_STATE_CHANGED = 2040;
    public static final int VIDEO_DOWNLOADED = 2041;
    public static final int VIDEO_DOWNLOAD_FAILED = 2042;

    private MessageIds() {
    }
}
