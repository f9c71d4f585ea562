package unnamed;

import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.WebSettings;

import com.google.android.gcm.AppUtils;
import com.uc.browser.WebViewZoom;
import com.uc.platform.StorageInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;

/**
 * The app's configuration: the user settings (a Settings2 record kept in the data store under
 * "setting"/"data") and the app's own state flags (a preferences file). Web views register here and
 * get every setting again on applySettings().
 */
public final class AppConfig extends Observable {
    public static final String KEY_ACCEPT_COOKIE = "accept_cookie";
    public static final String KEY_ADAPT_SCREEN = "adapt_screen";
    public static final String KEY_ATTRIBUTE_FLAG = "attribute_flag";
    public static final String KEY_AUTO_UPDATE = "auto_update";
    public static final String KEY_BRIGHTNESS = "brightness";
    public static final String KEY_CACHE_MODE = "cache_mode";
    public static final String KEY_CLEAR_DATA = "clear_data";
    public static final String KEY_CRICKET = "cricket";
    public static final String KEY_CRICKET_LIVE = "cricket_live";
    public static final String KEY_DOWNLOAD_LIMIT = "download_limit";
    public static final String KEY_DOWNLOAD_PATH = "download_path";
    public static final String KEY_ENABLE_JS = "enable_js";
    public static final String KEY_FEEDBACK = "feedback";
    public static final String KEY_FEEDBACK_CENTER = "feedback_center";
    public static final String KEY_FONT = "font";
    public static final String KEY_GOOGLE_PLAY = "google_play";
    public static final String KEY_HELP = "help";
    public static final String KEY_HELP_GO = "help_go";
    public static final String KEY_HIDE_BOTTOM_BAR = "hide_bottom_bar";
    public static final String KEY_LOAD_MODE = "load_mode";
    public static final String KEY_NEED_SAVE_HISTORY = "need_save_history";
    public static final String KEY_NEED_SAVE_MOST_VISITED = "need_save_most_visited";
    public static final String KEY_NIGHT_MODE = "night_mode";
    public static final String KEY_NOTIFICATION_PUSH = "notification_push";
    public static final String KEY_NOTIFY_DELAY = "notify_delay";
    public static final String KEY_NOTI_SEARCH = "noti_search";
    public static final String KEY_NO_TRACE = "no_trace";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_PAGE_SEGMENT = "page_segment";
    public static final String KEY_PAGE_UP_DOWN = "page_up_down";
    public static final String KEY_PRELOAD_WIFI = "preload_wifi";
    public static final String KEY_PRE_READ = "pre_read";
    public static final String KEY_QUICK_TABS = "quick_tabs";
    public static final String KEY_READ_MODE = "read_mode";
    public static final String KEY_SAVE_PASSWORD = "save_password";
    public static final String KEY_SHOW_IMAGES = "show_images";
    public static final String KEY_SHOW_MOST_VISITED = "show_most_visited";
    public static final String KEY_SMART_CLIPBOARD = "smart_clipboard";
    public static final String KEY_STATUS_TIPS = "status_tips";
    public static final String KEY_STAT_S07 = "s07";
    public static final String KEY_STAT_S11 = "s11";
    public static final String KEY_STAT_S15 = "s15";
    public static final String KEY_STAT_S28 = "s28";
    public static final String KEY_SWIPE_NAV = "swipe_nav";
    public static final String KEY_TEXT_SCALE = "text_scale";
    public static final String KEY_TOP_BOTTOM_BUTTON = "top_bottom_button";
    public static final String KEY_UPLOAD_EXPRESSION = "upload_expression";
    public static final String KEY_WAP_COMPRESS = "wap_compress";
    public static final String KEY_YOUTUBE = "youtube";

    public static final int DEFAULT_FONT_SIZE = 16;
    public static final int DEFAULT_FIXED_FONT_SIZE = 13;
    public static final int MIN_FONT_SIZE = 8;
    public static final int MIN_LOGICAL_FONT_SIZE = 8;

    private static final String STORE_KEY = "setting";
    private static AppConfig instance;

    private final DataServiceStore store = DataServiceStore.createPlain();
    private Settings2 settings;
    private boolean loadedFromStore;
    /** This start's answer to isUpgraded: the version it finds is stored with the settings' next save. */
    private boolean upgraded;
    private final HashMap configurators = new HashMap();
    private long sessionStart;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Reads the settings from the store once; a first run starts from a fresh record. */
    public static synchronized void load() {
        AppConfig config = getInstance();
        if (config.settings == null) {
            Settings2 loaded = new Settings2();
            config.loadedFromStore = config.store.load(STORE_KEY, "data", loaded);
            config.settings = config.loadedFromStore ? loaded : new Settings2();
            config.upgraded = config.loadedFromStore && !AppUtils.equalStrings(config.settings.getClientVersion(), versionName());
            config.settings.setClientVersion(versionName());
        }
    }

    public static Settings2 getSettings() {
        load();
        return getInstance().settings;
    }

    public static Settings2 getEditor() {
        return getSettings();
    }

    public final boolean save() {
        Settings2 s = getSettings();
        s.setDataDir(AppUtils.dataDir());
        return store.save(STORE_KEY, "data", s);
    }

    public static void flush() {
        getInstance().save();
    }

    /** A start of the app: counts the launch and notes the first one's time. */
    public final void onStart() {
        Settings2 s = getSettings();
        s.setLoginCount(s.getLoginCount() <= 0 ? 1 : s.getLoginCount() + 1);
        if (s.getInstallTime() <= 0) {
            s.setInstallTime(System.currentTimeMillis());
        }
        sessionStart = System.currentTimeMillis();
        save();
    }

    // ---- web views ----

    public final synchronized void register(WebViewZoom view) {
        WebSettingsConfigurator configurator = new WebSettingsConfigurator(view);
        configurators.put(view.getSettings(), configurator);
        addObserver(configurator);
        configurator.update(this, null);
    }

    public final synchronized void unregister(WebSettings webSettings) {
        WebSettingsConfigurator configurator = (WebSettingsConfigurator) configurators.remove(webSettings);
        if (configurator != null) {
            deleteObserver(configurator);
        }
    }

    /** Every registered web view takes the current settings again. */
    public final void applySettings() {
        setChanged();
        notifyObservers();
    }

    // ---- values derived from the settings and the device ----

    public static int getOrientation() {
        return getSettings().getOrientation();
    }

    public static void setOrientation(int orientation) {
        getSettings().setOrientation(orientation);
        flush();
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** The host of the app's local page server. */
    public static String getLocalHost() {
        return getInstance().prefs().getString("local_host", "127.0.0.1");
    }

    /** The server address given, unless the named setting (prefs app_config) names another. */
    public static String server(String setting, String address) {
        return getInstance().prefs().getString(setting, address);
    }

    public static boolean isHighMemory() {
        return Runtime.getRuntime().maxMemory() >= 64L * 1024 * 1024;
    }

    public static boolean isFirstSession() {
        return getSettings().getLoginCount() <= 1;
    }

    public static boolean isStatEnabled() {
        return getSettings().getStatisticSwitch() != 0;
    }

    /** The user has kept the app past its first run (the activation report goes out then). */
    public static boolean isActive() {
        return getSettings().getLoginCount() > 1;
    }

    public static boolean isSplashEnabled() {
        return getInstance().flag("splash", true);
    }

    /** Volume keys turn pages. */
    public static boolean getPageScrollFlag1() {
        return getSettings().getVolumePageFlip() != 0;
    }

    /** The screen size as "WxH" for the user agent. */
    public static String getSrValue() {
        return AppUtils.screenWidth() + "x" + AppUtils.screenHeight();
    }

    /** Forgets the upgrade the user put off. */
    public static void clearUpgradeInfo() {
        getSettings().setUpgradeDeferred(false);
        getInstance().prefs().edit().remove("upgrade_notified").commit();
        flush();
    }

    /** Forgets a night skin that was being downloaded. */
    public static void resetDownloadState() {
        getInstance().setNightSkinUrl(null);
    }

    /** The user's account, when the server has given the device an id. */
    public static AppConfig getAccount() {
        return AppUtils.isEmpty(getSettings().getSn()) ? null : getInstance();
    }

    public final String getUserId() {
        return getSettings().getSn();
    }

    public final String getClientId() {
        return getSettings().getSn();
    }

    public final String getBid() {
        return prefs().getString("bid", "");
    }

    public final String getCrc4() {
        return AppUtils.md5(getSettings().getSn() + getSettings().getDn()).substring(0, 4);
    }

    public final int getSpdm() {
        return getSettings().getDownloadTaskCount();
    }

    public final String getExtraParam() {
        return getSettings().getExtParam();
    }

    public final String getDownloadPath() {
        String path = getSettings().getDownloadDefaultPath();
        return AppUtils.isEmpty(path) ? getDefaultPath() : path;
    }

    public final void setDownloadPath(String path) {
        getSettings().setDownloadDefaultPath(path);
        save();
    }

    /** The default download directory on external storage. */
    public final String getDefaultPath() {
        String path = StorageInfo.getInstance().getDefaultDirPath();
        return AppUtils.isEmpty(path) ? AppUtils.dataDir() + "/download/" : path;
    }

    public final long getRunTime() {
        return prefs().getLong("run_time", 0L) + (sessionStart > 0 ? System.currentTimeMillis() - sessionStart : 0L);
    }

    public final void setStartupTime(long time) {
        prefs().edit().putLong("run_time", getRunTime()).commit();
        sessionStart = time;
    }

    public final boolean isFirstRun() {
        return !loadedFromStore;
    }

    public final boolean isFirstLaunch() {
        return getSettings().getLoginCount() <= 1;
    }

    /** No settings were stored before this start: the first start of the install. */
    public final boolean isFreshInstall() {
        return !loadedFromStore;
    }

    /** The version changed since the settings were last saved (the answer holds for the whole start). */
    public final boolean isUpgraded() {
        return upgraded;
    }

    public final boolean isNewVersion() {
        return isUpgraded();
    }

    private static String versionName() {
        try {
            return AppUtils.appContext.getPackageManager().getPackageInfo(AppUtils.appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // ---- state flags ----

    public final int getCacheMode() {
        return prefs().getInt("cache_mode", 1);
    }

    public final int getCoreType() {
        return prefs().getInt("core_type", 0);
    }

    public final int getFeatureFlag() {
        return prefs().getInt("feature_flag", 0);
    }

    public final String getLastPageTag() {
        return prefs().getString("last_page_tag", "");
    }

    public final String getNightSkinUrl() {
        return prefs().getString("night_skin_url", null);
    }

    public final void setNightSkinUrl(String url) {
        prefs().edit().putString("night_skin_url", url).commit();
    }

    public final int getNotifyMode() {
        return prefs().getInt("notify_mode", 0);
    }

    /** The heartbeat's probe server; this machine unless a setting names another. */
    public final String getProbeServer() {
        return prefs().getString("probe_server", "127.0.0.1:8080");
    }

    public final int getRefuseCount() {
        return getSettings().getRefuseU3UpdateTimes();
    }

    public final int getRunMode() {
        return prefs().getInt("run_mode", 0);
    }

    public final boolean hasFeedbackUnread() {
        return flag("feedback_unread", false);
    }

    public final void setFeedbackUnread(boolean unread) {
        setFlag("feedback_unread", unread);
    }

    /** A new local video found and My Video not opened since: the menu's My Video badge (settings flag 2). */
    public final boolean hasNewFeedbackReply() {
        return getSettings().isAttributeFlagTwo();
    }

    public final void setHasNewFeedbackReply(boolean value) {
        getSettings().setAttributeFlagTwo(value);
    }

    public final void setFeedbackShown(boolean shown) {
        setFlag("feedback_shown", shown);
    }

    public final boolean isCricketSupported() {
        return getSettings().isCricket();
    }

    public final boolean isExitConfirm() {
        return flag("exit_confirm", true);
    }

    public final void setExitConfirm(boolean confirm) {
        setFlag("exit_confirm", confirm);
    }

    public final void setExitOptionEnabled(boolean enabled) {
        setFlag("exit_option", enabled);
    }

    public final boolean isFacebookTipDisabled() {
        return flag("facebook_tip_disabled", false);
    }

    public final boolean isFastScroll() {
        return flag("fast_scroll", true);
    }

    public final boolean isFbNotifiGuideClicked() {
        return flag("fb_notify_guide_clicked", false);
    }

    public final boolean isMarkNewVideoEnabled() {
        return flag("mark_new_video", true);
    }

    public final boolean isPageOptionEnabled() {
        return flag("page_option", true);
    }

    public final boolean isPmEnabled() {
        return flag("pm", false);
    }

    public final boolean isQuickworkShown() {
        return flag("quickwork_shown", false);
    }

    public final void setQuickworkShown() {
        setFlag("quickwork_shown", true);
    }

    public final boolean isSettingsBarEnabled() {
        return flag("settings_bar", true);
    }

    public final boolean isSpecialDownloadNet() {
        return flag("special_download_net", false);
    }

    public final boolean isSpeedHintShown() {
        return flag("speed_hint_shown", false);
    }

    public final boolean isUpgradeNotified() {
        return flag("upgrade_notified", false);
    }

    public final boolean isUsEnabled() {
        return flag("us_enabled", true);
    }

    public final boolean isWidgetPanelEnabled() {
        return flag("widget_panel", true);
    }

    public final void setCheckedFlag(byte checked) {
        prefs().edit().putInt("checked_flag", checked).commit();
    }

    public final void setLocationUpdateTime(long time) {
        prefs().edit().putLong("location_update_time", time).commit();
    }

    public final void setNightThemeEnabled(boolean enabled) {
        getSettings().setNightMode(enabled);
        save();
    }

    public final void setPrimaryEnabled(boolean enabled) {
        setFlag("primary_enabled", enabled);
    }

    public final void setSecondaryMode(int mode) {
        prefs().edit().putInt("secondary_mode", mode).commit();
    }

    public final void setShareGuideShown(boolean shown) {
        setFlag("share_guide_shown", shown);
    }

    private SharedPreferences prefs() {
        return AppUtils.appContext.getSharedPreferences("app_config", 0);
    }

    private boolean flag(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    private void setFlag(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
