/*
 * Keeps app-wide flags, counters, timestamps, URLs and paths in one SharedPreferences file whose
 * name is the package name plus _preferences, opened in multi-process mode. Every accessor gets
 * that file through getSharedPreferences: most pass AppUtils.appContext, and a few pass a Context
 * from the caller. Most entries are a constant key, a setter that commits synchronously, and a
 * getter with a fixed default. Many flag setters take no argument and write only true, while a few
 * counters read the stored value, adjust it and write it back. AppUtils must be usable before
 * first use, because class initialization builds mediaPlayerDir from AppUtils.dataDir().
 */
package com.uc.platform;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gcm.AppUtils;

/**
 * Has only static members, and its only state is the preferences file. The fields hold key names
 * plus one derived directory path. Each accessor fetches the SharedPreferences object again
 * instead of keeping it in a field, so every call goes back through the Context.
 */
public final class PlatformPrefs {

    /**
     * Falls back to dafaultname when the key is absent or no preferences object came back. If the
     * key holds a value of another type, SharedPreferences.getInt throws ClassCastException
     * instead of returning the default. A null AppUtils.appContext fails inside
     * getSharedPreferences before the null check below is reached.
     */
    public static int getInt(String keyname, int dafaultname) {
        final SharedPreferences preferences = getSharedPreferences(AppUtils.appContext);
        if (preferences != null) {
            return preferences.getInt(keyname, dafaultname);
        }
        return dafaultname;
    }

    /**
     * Commits synchronously, so the value is on disk when the method returns. If the preferences
     * object or its editor is null, the write is dropped and the caller gets no signal. Writing an
     * int over a key that held another type replaces the entry, and later reads of the old type
     * throw ClassCastException.
     */
    public static void putInt(String key, int value) {
        SharedPreferences pref = getSharedPreferences(AppUtils.appContext);
        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            if (edit != null) {
                edit.putInt(key, value);
                edit.commit();
            }
        }
    }

    /**
     * Uses a fixed default of false, so an absent key and a stored false read the same. Among the
     * generic helpers, setPrefTrue is the only one that writes booleans, so keys used only through
     * this pair go from false to true at most once.
     */
    public static boolean getBoolean(String keyname) {
        final SharedPreferences preferences = getSharedPreferences(AppUtils.appContext);
        if (preferences != null) {
            return preferences.getBoolean(keyname, false);
        }
        return false;
    }

    /**
     * Stores true under keyname. No generic helper stores false, so flags written this way, such
     * as the one behind setFbEntryClicked, are not cleared by anything in this class.
     */
    public static void setPrefTrue(String keyname) {
        SharedPreferences pref = getSharedPreferences(AppUtils.appContext);
        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            if (edit != null) {
                edit.putBoolean(keyname, true);
                edit.commit();
            }
        }
    }

    /**
     * Returns dafaultname when the key is absent, and may return null if the caller passes null as
     * the default. Like getInt, it throws ClassCastException if the key holds a non-string value.
     */
    public static String getString(String keyname, String dafaultname) {
        final SharedPreferences preferences = getSharedPreferences(AppUtils.appContext);
        if (preferences != null) {
            return preferences.getString(keyname, dafaultname);
        }
        return dafaultname;
    }

    /**
     * Has the same null handling and synchronous commit as putInt, and getString reads the value
     * back. A caller passing a key that a typed accessor uses for another type changes that
     * entry's type.
     */
    public static void putString2(String key, String value) {
        SharedPreferences pref = getSharedPreferences(AppUtils.appContext);
        if (pref != null) {
            SharedPreferences.Editor edit = pref.edit();
            if (edit != null) {
                edit.putString(key, value);
                edit.commit();
            }
        }
    }

    /**
     * Builds the file name from the package name: for example, com.example.app gives
     * com.example.app_preferences. PreferenceManager.getDefaultSharedPreferences uses the same
     * name, so default-preference settings share entries with this class. With MODE_MULTI_PROCESS
     * the platform checks the file on disk for outside changes whenever this is called, so
     * fetching anew on each access picks up commits from other processes. A null context throws
     * NullPointerException here.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context
                .getSharedPreferences(context.getPackageName() + "_preferences",
                        Context.MODE_MULTI_PROCESS);
    }

    private static final String FEEDBACKSTATUS_KEY = "feedback_status";

    /**
     * One-way flag: isFeedbackStatusOn reads false until this has run once, and nothing in this
     * class writes false back.
     */
    public static void setFeedbackStatus() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FEEDBACKSTATUS_KEY, true).commit();
    }


    public static boolean isFeedbackStatusOn() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FEEDBACKSTATUS_KEY, false);
    }

    private static final String FEEDBACKLASTTIME_KEY = "feedback_lasttime";

    /**
     * Stores the date as an opaque string with no parsing. getFeedbackLastTime returns an empty
     * string when nothing was stored, which is indistinguishable from a stored empty string.
     */
    public static void setFeedbackLastTime(String date) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putString(FEEDBACKLASTTIME_KEY, date).commit();
    }

    public static String getFeedbackLastTime() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(FEEDBACKLASTTIME_KEY, "");
    }

    private static final String FEEDBACKREQUESTTIME_KEY = "feedback_request_time";

    public static void setFeedbackRequestTime(long requestTime) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(FEEDBACKREQUESTTIME_KEY, requestTime).commit();
    }

    /**
     * Returns 0 when unset, so a difference taken between the current clock and this value equals
     * the whole current clock value. Any elapsed-time check built on it therefore treats the first
     * run as long overdue.
     */
    public static long getFeedbackRequestTime() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getLong(FEEDBACKREQUESTTIME_KEY, 0);
    }

    private static final String FEEDBACKTIME_KEY = "feedback_time";

    public static void setFeedbackTime(long loadTime) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(FEEDBACKTIME_KEY, loadTime).commit();
    }

    /**
     * Also defaults to 0, and it is stored under its own key, separate from the request time
     * above. Writing one leaves the other as it was.
     */
    public static long getFeedbackTime() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getLong(FEEDBACKTIME_KEY, 0);
    }

    private static final String FEEDBACK_HAVA_NEW_REPLY_KEY = "key_feedback_hava_new_reply";

    /**
     * Takes a boolean, unlike the one-way flags nearby, so a caller can clear the new-reply mark
     * by passing false.
     */
    public static void setHasNewFeedbackReply(boolean hasNewReply) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FEEDBACK_HAVA_NEW_REPLY_KEY, hasNewReply).commit();
    }

    /**
     * Defaults to false, so a fresh install reports no new reply.
     */
    public static boolean hasNewFeedbackReply() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FEEDBACK_HAVA_NEW_REPLY_KEY, false);
    }

    private static final String LAST_REQUEST_QUICKWORK_TIME = "key_last_request_quickwork_time";

    public static void setLastQuickworkRequestTime(long requestTime) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(LAST_REQUEST_QUICKWORK_TIME, requestTime).commit();
    }

    /**
     * Returns 0 until setLastQuickworkRequestTime has committed a value, with the same
     * elapsed-time effect as getFeedbackRequestTime.
     */
    public static long getLastQuickworkRequestTime() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getLong(LAST_REQUEST_QUICKWORK_TIME, 0);
    }

    private static final String HAVE_CREATE_QUICKSEARCH_SHORTCUT_KEY = "key_have_create_quicksearch_shortcut";

    /**
     * One-way flag. isQuicksearchShortcutCreated reads false until this has run, and nothing here
     * resets it.
     */
    public static void setQuicksearchShortcutCreated() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(HAVE_CREATE_QUICKSEARCH_SHORTCUT_KEY, true).commit();
    }

    public static boolean isQuicksearchShortcutCreated() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(HAVE_CREATE_QUICKSEARCH_SHORTCUT_KEY, false);
    }

    private static final String QUICKSEARCH_HOTWORD_INDEX_KEY = "key_quicksearch_hotword_index";

    /**
     * Stores the index without a range check, so the caller must keep it within whatever list it
     * indexes. getQuicksearchHotwordIndex returns 0 when nothing is stored.
     */
    public static void setQuicksearchHotwordIndex(int index) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(QUICKSEARCH_HOTWORD_INDEX_KEY, index).commit();
    }

    public static int getQuicksearchHotwordIndex() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getInt(QUICKSEARCH_HOTWORD_INDEX_KEY, 0);
    }

    private static final String FEEDBACK_LOCAL_HAVE_COMMIT_KEY = "key_feedback_local_have_commit";

    /**
     * Writes true once, and isFeedbackLocalCommitted reads false until then.
     */
    public static void setFeedbackLocalCommitted() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FEEDBACK_LOCAL_HAVE_COMMIT_KEY, true).commit();
    }

    public static boolean isFeedbackLocalCommitted() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FEEDBACK_LOCAL_HAVE_COMMIT_KEY, false);
    }


    private static final String APOLLO_PERMISSION_PROBLEM_FIXED_KEY = "key_has_fixed_apollo_permission_problem";

    /**
     * Defaults to false. setApolloPermissionProblemFixed is the only writer and stores true, so
     * this flips once.
     */
    public static boolean isApolloPermissionProblemFixed() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(APOLLO_PERMISSION_PROBLEM_FIXED_KEY, false);
    }

    public static void setApolloPermissionProblemFixed() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(APOLLO_PERMISSION_PROBLEM_FIXED_KEY, true).commit();
    }

    private static final String VISIT_FACEBOOK_COUNT_KEY = "key_visit_facebook_count";
    private static final String LOCAL_VIDEO_LAST_FULL_SCAN_TIME = "key_local_video_last_full_scan_time";

    /**
     * Upper bound applied by increaseFacebookVisitCount when it writes the count back.
     */
    private static final int MAX_VISIT_COUNT = 31;

    // The stored visit count is capped at MAX_VISIT_COUNT.
    public static void increaseFacebookVisitCount() {
        // Reads the stored count through the getter, then writes separately. For example, a stored
        // 30 becomes 31, while a stored 31 gives 32, which the next line turns back into 31.
        int count = getFacebookVisitCount() + 1;
        // Clamps only from above. Starting from the getter's default of 0, repeated calls store 1,
        // 2, up to 31, and the count then stays at 31.
        if (count > MAX_VISIT_COUNT) count = MAX_VISIT_COUNT;

        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(VISIT_FACEBOOK_COUNT_KEY, count).commit();
    }

    /**
     * Returns 0 before the first increase, and increaseFacebookVisitCount builds on this value.
     */
    public static int getFacebookVisitCount() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getInt(VISIT_FACEBOOK_COUNT_KEY, 0);
    }

    /**
     * Writes a long that nothing in this class reads back; the key is its own entry.
     */
    public static void setLocalVideoLastFullScanTime(long time) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(LOCAL_VIDEO_LAST_FULL_SCAN_TIME, time).commit();
    }

    private static final String HOMEPAGE_CARDS_MAX_COUNT_KEY = "key_max_card_count";

    /**
     * Stores the given value as is. The getter's default of -1 lets callers tell "never set" apart
     * from a stored 0.
     */
    public static void setMaxCardCount(int maxCount) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(HOMEPAGE_CARDS_MAX_COUNT_KEY, maxCount).commit();
    }

    /**
     * Returns -1 when nothing has been stored.
     */
    public static int getMaxCardCount() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getInt(HOMEPAGE_CARDS_MAX_COUNT_KEY, -1);
    }

    public static final String NAVI_CARD_STAT_TIME = "key_navi_card_stat_time";

    public static void setNaviCardStatTime(long time) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(NAVI_CARD_STAT_TIME, time).commit();
    }

    /**
     * Returns -1 when unset, so a stored 0 and an absent entry stay distinguishable.
     */
    public static long getNaviCardStatTime() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getLong(NAVI_CARD_STAT_TIME, -1);
    }

    public static final String HAS_PARSE_NEW_CARD = "key_have_parse_new_card";

    /**
     * One-way flag. isNewCardParsed reads false until this runs.
     */
    public static void setNewCardParsed() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(HAS_PARSE_NEW_CARD, true).commit();
    }

    public static boolean isNewCardParsed() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(HAS_PARSE_NEW_CARD, false);
    }

    public static final String KEY_CRICKET_OPEN = "key_is_cricket_open";

    /**
     * Defaults to true, so the feature reads as open until setCricketOpen(false) has been
     * committed.
     */
    public static boolean isCricketOpen() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(KEY_CRICKET_OPEN, true);
    }

    public static void setCricketOpen(boolean open) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(KEY_CRICKET_OPEN, open).commit();
    }

    public static final String KEY_CRICKET_USER = "key_is_cricket_user";

    /**
     * Defaults to false. setCricketUser can only set it to true.
     */
    public static boolean isCricketUser() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(KEY_CRICKET_USER, false);
    }

    public static void setCricketUser() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(KEY_CRICKET_USER, true).commit();
    }


    public static final String CRICKET_REFRESH_INTERVAL = "key_cricket_refresh_interval";

    public static void setCricketRefreshInterval(long interval) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(CRICKET_REFRESH_INTERVAL, interval).commit();
    }

    /**
     * Returns 60 * 1000L, which is 60000, when nothing is stored. The L suffix makes the default a
     * long, matching getLong.
     */
    public static long getCricketRefreshInterval() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getLong(CRICKET_REFRESH_INTERVAL, 60 * 1000L);
    }

    public static final String CRICKET_SCORE_URL = "key_cricket_score_url";

    public static void setCricketScoreUrl(String url) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putString(CRICKET_SCORE_URL, url).commit();
    }

    /**
     * Returns an empty string when no URL was stored, so callers cannot tell an unset URL from an
     * empty one.
     */
    public static String getCricketScoreUrl() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(CRICKET_SCORE_URL, "");
    }

    public static final String VPS_SERVICE_URL = "key_vps_service_url";

    public static void setVpsServiceUrl(String url) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putString(VPS_SERVICE_URL, url).commit();
    }

    /**
     * Same empty-string default as the other URL getters. The value is read back exactly as
     * setVpsServiceUrl stored it.
     */
    public static String getVpsServiceUrl() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(VPS_SERVICE_URL, "");
    }

    public static final String CRICKET_TEAM_URL = "key_cricket_team_url";

    public static void setCricketTeamUrl(String url) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putString(CRICKET_TEAM_URL, url).commit();
    }

    /**
     * Also defaults to an empty string.
     */
    public static String getCricketTeamUrl() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(CRICKET_TEAM_URL, "");
    }

    public static final String KEY_SN = "key_sn";

    public static void setSn(String sn) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putString(KEY_SN, sn).commit();
    }

    /**
     * Returns an empty string until setSn has stored a value.
     */
    public static String getSn() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getString(KEY_SN, "");
    }
    private static final String SMART_CLIPBOARD_KEY = "key_smart_clipboard";

    /**
     * Defaults to true, so the feature reads as enabled until setSmartClipboardEnabled(false) is
     * committed.
     */
    public static boolean isSmartClipboardEnabled() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(SMART_CLIPBOARD_KEY, true);
    }

    public static void setSmartClipboardEnabled(boolean smart) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(SMART_CLIPBOARD_KEY, smart).commit();
    }

    private static final String FIRST_MARKETING_OPENED_KEY = "open_first_marketing";

    /**
     * Stores the int 2 rather than a boolean. Because the entry is an int, reading this key with
     * getBoolean would throw ClassCastException.
     */
    public static void markFirstMarketingOpened() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(FIRST_MARKETING_OPENED_KEY, 2).commit();
    }


    public static boolean isFirstMarketingOpened() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        // Compares for equality with 2. An absent key reads as 0, and any other stored int, such
        // as 1, reads as not opened.
        return share.getInt(FIRST_MARKETING_OPENED_KEY, 0) == 2;
    }

    public static final String FB_SCREENLOCK_PUSH = "fb_screenlock_push";

    /**
     * Defaults to true, as do the light and secret-mode entries below. All three are independent
     * keys, each with its own setter.
     */
    public static boolean isFacebookScreenlockPushEnabled() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FB_SCREENLOCK_PUSH, true);
    }

    public static void setFacebookScreenlockPush(boolean value) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FB_SCREENLOCK_PUSH, value).commit();
    }

    public static final String FB_SCREENLOCK_PUSH_LIGHT = "fb_screenlock_push_light";

    public static boolean isFacebookScreenlockPushLightEnabled() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FB_SCREENLOCK_PUSH_LIGHT, true);
    }

    public static void setFacebookScreenlockPushLight(boolean value) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FB_SCREENLOCK_PUSH_LIGHT, value).commit();
    }

    public static final String FB_SCREENLOCK_PUSH_SECRET_MODE = "fb_screenlock_push_secret_mode";

    public static boolean isFacebookScreenlockPushSecretModeEnabled() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FB_SCREENLOCK_PUSH_SECRET_MODE, true);
    }

    public static void setFacebookScreenlockPushSecretMode(boolean value) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FB_SCREENLOCK_PUSH_SECRET_MODE, value).commit();
    }

    private static final String KEY_NOTIFICATION_PUSH_DAY = "key_notification_push_day";

    /**
     * Writes only the day key. This class does not link it to the push count; each setter touches
     * only its own entry.
     */
    public static void setPushDay(int day) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(KEY_NOTIFICATION_PUSH_DAY, day).commit();
    }

    /**
     * Returns -1 when no day has been stored.
     */
    public static int getPushDay() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getInt(KEY_NOTIFICATION_PUSH_DAY, -1);
    }

    private static final String KEY_NOTIFICATION_PUSH_COUNT = "key_notification_push_count";

    public static void setPushCount(int count) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(KEY_NOTIFICATION_PUSH_COUNT, count).commit();
    }

    /**
     * Returns 0 when unset. setPushCount overwrites the count with whatever value it is given.
     */
    public static int getPushCount() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getInt(KEY_NOTIFICATION_PUSH_COUNT, 0);
    }

    private static final String FACEBOOK_FIRST_VISITED_TIME = "key_facebook_first_visited_time";

    /**
     * Returns 0 when unset. The same stored entry is also read by
     * getFacebookFirstVisitedTimeStamp.
     */
    public static long getFacebookFirstVisitedTime() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getLong(FACEBOOK_FIRST_VISITED_TIME, 0);
    }

    public static void setFacebookFirstVisitedTime(long time) {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(FACEBOOK_FIRST_VISITED_TIME, time).commit();
    }


    private static final String HOMEPAGE_SHOW_FB_HOT_KEY = "key_show_homepage_fb_hot";

    /**
     * One-way flag. isHomepageFbHotShown reads false until this has run.
     */
    public static void setHomepageFbHotShown() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(HOMEPAGE_SHOW_FB_HOT_KEY, true).commit();
    }

    public static boolean isHomepageFbHotShown() {
        SharedPreferences share = PlatformPrefs.getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(HOMEPAGE_SHOW_FB_HOT_KEY, false);
    }


    private static final String SHOW_FB_GUIDE_NOTI_KEY = "key_show_fb_guide_noti";

    /**
     * Writes only true; isFbGuideNotiShown defaults to false.
     */
    public static void setFbGuideNotiShown() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(SHOW_FB_GUIDE_NOTI_KEY, true).commit();
    }

    public static boolean isFbGuideNotiShown() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(SHOW_FB_GUIDE_NOTI_KEY, false);
    }

    private static final String LAST_FB_NOTI_CHECK_T = "key_last_fb_noti_check_t";

    public static void setLastFbNotiCheckTime(long time) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(LAST_FB_NOTI_CHECK_T, time).commit();
    }

    /**
     * Returns 0 when unset.
     */
    public static long getLastFbNotiCheckTime() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getLong(LAST_FB_NOTI_CHECK_T, 0);
    }

    private static final String LAST_FB_HOT_CHECK_TIME_KEY = "key_last_fb_hot_check_time";

    public static void setLastFbHotCheckTime(long time) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putLong(LAST_FB_HOT_CHECK_TIME_KEY, time).commit();
    }

    /**
     * Defaults to -1, unlike getLastFbNotiCheckTime, which defaults to 0, so the two checks must
     * be compared against different "never" values.
     */
    public static long getLastFbHotCheckTime() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getLong(LAST_FB_HOT_CHECK_TIME_KEY, -1);
    }

    private static final String HAVA_FB_REF_APP_KEY = "key_have_fb_ref_app";

    /**
     * Stores whatever int it is given; the key name and the parameter name are used as they stand.
     */
    public static void setFbRefAppState(int time) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(HAVA_FB_REF_APP_KEY, time).commit();
    }

    /**
     * Returns -1 when nothing has been stored.
     */
    public static int getFbRefAppState() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getInt(HAVA_FB_REF_APP_KEY, -1);
    }


    private static final String KEY_MEDIAPLAYER_BRIGHTNESS_VALUE = "key_mediaplayer_brightness_value";

    /**
     * Stored as a float. Reading the same key with another typed getter would throw
     * ClassCastException.
     */
    public static void setMediaPlayerBrightness(float value) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putFloat(KEY_MEDIAPLAYER_BRIGHTNESS_VALUE, value).commit();
    }

    /**
     * Returns -1 when unset, a value outside the 0 to 1 range that a window brightness fraction
     * uses.
     */
    public static float getMediaPlayerBrightness() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getFloat(KEY_MEDIAPLAYER_BRIGHTNESS_VALUE, -1);
    }

    /**
     * Holds the same string as FACEBOOK_FIRST_VISITED_TIME, so both constants name one stored
     * entry.
     */
    private static final String FECEBOOK_FIRST_VISIT_TIME_KEY = "key_facebook_first_visited_time";

    /**
     * Returns exactly what getFacebookFirstVisitedTime returns, and setFacebookFirstVisitedTime
     * feeds both.
     */
    public static long getFacebookFirstVisitedTimeStamp() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getLong(FECEBOOK_FIRST_VISIT_TIME_KEY, 0);
    }

    private static final String FB_HOT_LOGIN_STATTED_KEY = "key_have_stat_fb_hot_login";

    /**
     * One-way flag. isFbHotLoginStatted reads false until this runs.
     */
    public static void setFbHotLoginStatted() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FB_HOT_LOGIN_STATTED_KEY, true).commit();
    }

    public static boolean isFbHotLoginStatted() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FB_HOT_LOGIN_STATTED_KEY, false);
    }

    private static final String FB_NOTIFICATION_LOGIN_STATTED_KEY = "key_have_stat_fb_notifi_login";

    /**
     * Writes true once; its key is separate from the hot-login flag above.
     */
    public static void setFbNotifiLoginStatted() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FB_NOTIFICATION_LOGIN_STATTED_KEY, true).commit();
    }

    public static boolean isFbNotifiLoginStatted() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FB_NOTIFICATION_LOGIN_STATTED_KEY, false);
    }

    private static final String FB_NOTIFICATION_GUIDE_CLICKED_KEY = "key_have_click_fb_notifi_guide";

    /**
     * One-way flag, defaulting to false in isFbNotifiGuideClicked.
     */
    public static void setFbNotifiGuideClicked() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FB_NOTIFICATION_GUIDE_CLICKED_KEY, true).commit();
    }

    public static boolean isFbNotifiGuideClicked() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FB_NOTIFICATION_GUIDE_CLICKED_KEY, false);
    }

    private static final String FEEDBACK_TOTAL_UNREAD_COUNT = "key_feedback_total_unread_count";

    /**
     * Returns 0 until addFeedbackUnreadCount has written a value.
     */
    public static int getFeedbackUnreadCount() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getInt(FEEDBACK_TOTAL_UNREAD_COUNT, 0);
    }

    /**
     * Adds count to the stored total, and count may be negative. For example, a stored 3 plus -5
     * gives -2, which the check below stores as 0. A sum that overflows past Integer.MAX_VALUE
     * wraps to a negative number and is also stored as 0.
     */
    public static void addFeedbackUnreadCount(int count) {
        int feedbackUnreadCount = getFeedbackUnreadCount() + count;
        // Keeps the stored total at zero or above, so decrements can never drive it negative.
        if (feedbackUnreadCount < 0) {
            feedbackUnreadCount = 0;
        }
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(FEEDBACK_TOTAL_UNREAD_COUNT, feedbackUnreadCount).commit();
    }

    private static final String FB_HOT_CLICK_KEY = "key_hava_click_fb_hot";

    /**
     * One-way flag; isFbHotClicked defaults to false.
     */
    public static void setFbHotClicked() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(FB_HOT_CLICK_KEY, true).commit();
    }

    public static boolean isFbHotClicked() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(FB_HOT_CLICK_KEY, false);
    }

    public static final String ISSAVED_KEY = "issaved";

    /**
     * Context-taking accessors resolve the file from that context's package name, while the others
     * pass AppUtils.appContext. Both reach the same file only when they yield the same package name.
     */
    public static void setIssaved(Context context, int issaved) {
        SharedPreferences share = getSharedPreferences(context);
        share.edit().putInt(ISSAVED_KEY, issaved).commit();
    }

    /**
     * Returns 0 when nothing has been stored in the file resolved from the given context.
     */
    public static int getIssaved(Context context) {
        SharedPreferences share = getSharedPreferences(context);
        return share.getInt(ISSAVED_KEY, 0);
    }

    public static final String CHANNEL_KEY = "ch";

    /**
     * Key ch in the file resolved from the caller's context. getChannel returns an empty string
     * when it is unset.
     */
    public static void setChannel(Context context, String channel) {
        SharedPreferences share = getSharedPreferences(context);
        share.edit().putString(CHANNEL_KEY, channel).commit();
    }

    public static String getChannel(Context context) {
        SharedPreferences share = getSharedPreferences(context);
        return share.getString(CHANNEL_KEY, "");
    }

    public static final String SUBPUB_KEY = "subpub";

    /**
     * Stored under subpub, and the getter defaults to an empty string.
     */
    public static void setSubpub(Context context, String subpub) {
        SharedPreferences share = getSharedPreferences(context);
        share.edit().putString(SUBPUB_KEY, subpub).commit();
    }

    public static String getSubpub(Context context) {
        SharedPreferences share = getSharedPreferences(context);
        return share.getString(SUBPUB_KEY, "");
    }

    /**
     * Exposes the same file for operations these wrappers do not cover, such as batching several
     * puts in one editor or registering a change listener. Anything written through it shares the
     * key space of every accessor here.
     */
    public static SharedPreferences getPreferences() {
        return getSharedPreferences(AppUtils.appContext);
    }

    public static final String KEY_DIAL_URL_STAT_TIME = "dial_url_stat_time";

    public static void setDialUrlStatTime(Context context, long time) {
        SharedPreferences share = getSharedPreferences(context);
        share.edit().putLong(KEY_DIAL_URL_STAT_TIME, time).commit();
    }

    /**
     * Returns -1 when unset, in the file resolved from the given context.
     */
    public static long getDialUrlStatTime(Context context) {
        SharedPreferences share = getSharedPreferences(context);
        return share.getLong(KEY_DIAL_URL_STAT_TIME, -1);
    }


    public static final String KEY_INTEL_APP_LAST_STAT_TIME = "intel_apps_last_stat_time";

    public static void setIntelAppsLastStatTime(Context context, long time) {
        SharedPreferences share = getSharedPreferences(context);
        share.edit().putLong(KEY_INTEL_APP_LAST_STAT_TIME, time).commit();
    }


    /**
     * Returns -1 when unset, using the same sentinel as getDialUrlStatTime.
     */
    public static long getIntelAppsLastStatTime(Context context) {
        SharedPreferences share = getSharedPreferences(context);
        return share.getLong(KEY_INTEL_APP_LAST_STAT_TIME, -1);
    }


    public static final String KEY_TASKS_COUNT = "tasks_count";

    /**
     * Overwrites the count; it does not increment.
     */
    public static void setTasksCount(Context context, int count) {
        SharedPreferences share = getSharedPreferences(context);
        share.edit().putInt(KEY_TASKS_COUNT, count).commit();
    }


    public static int getTasksCount(Context context) {
        SharedPreferences share = getSharedPreferences(context);
        return share.getInt(KEY_TASKS_COUNT, 0);
    }

    public static final String KEY_TASKS_BYTESIZE = "tasks_bytesize";

    /**
     * Stores the size as an int, so values above Integer.MAX_VALUE, which is 2147483647, do not
     * fit.
     */
    public static void setTasksBytesize(Context context, int count) {
        SharedPreferences share = getSharedPreferences(context);
        share.edit().putInt(KEY_TASKS_BYTESIZE, count).commit();
    }


    public static int getTasksBytesize(Context context) {
        SharedPreferences share = getSharedPreferences(context);
        return share.getInt(KEY_TASKS_BYTESIZE, 0);
    }

    public static final String KEY_DOWNLOAD_FINISH_NUM = "download_finish_num";
    /**
     * Overwrites the stored number, and getDownloadFinishNum returns 0 until it is first written.
     */
    public static void setDownloadFinishNum(Context context, int num) {
        SharedPreferences share = getSharedPreferences(context);
        share.edit().putInt(KEY_DOWNLOAD_FINISH_NUM, num).commit();
    }
    public static int getDownloadFinishNum(Context context) {
        SharedPreferences share = getSharedPreferences(context);
        return share.getInt(KEY_DOWNLOAD_FINISH_NUM, 0);
    }

    public static final String PREF_CRICKET_CLICK_LATER_CNT = "cricket_click_later_cnt";

    /**
     * Stores the count given by the caller; this class does not increment it.
     */
    public static void setCricketClickLaterCount(int count) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(PREF_CRICKET_CLICK_LATER_CNT, count).commit();
    }

    public static int getCricketClickLaterCount() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getInt(PREF_CRICKET_CLICK_LATER_CNT, 0);
    }


    /**
     * Two separate entries, read by getMultilanguage and getNewMultilanguage. Writing one leaves
     * the other untouched.
     */
    public static final String PREF_MULTILANGUAGE_KEY = "uc-preference-multilanguage";
    public static final String PREF_NEW_MULTILANGUAGE_KEY = "uc-preference-multilanguage-new-language";

    /**
     * Boolean entry behind isMultilanguageUserChanged, defaulting to false.
     */
    private static final String SETTING_POPUP_USER_CHANGED = "uc-preference-multilanguage-user-changed";

    /**
     * Evaluated once during class initialization, so AppUtils.dataDir() runs the first time any method of this
     * class is called. If it throws, the class fails to initialize and every accessor here fails
     * with it. Both Apollo path defaults are built from this value.
     */
    public final static String mediaPlayerDir = AppUtils.dataDir() + "/files/uc/mediaplayer/";

    public static String totalSaveSizeKey = "uct_total_save_size";
    public static String totalOriginalSizeKey = "uct_total_original_size";
    public static String lastShowTimeKey = "uct_last_show_time";
    public static String firstShowTipKey = "uct_first_show_tip";

    /**
     * Returns an empty string when no language key has been stored.
     */
    public static String getMultilanguage() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(PREF_MULTILANGUAGE_KEY, "");
    }

    public static String getNewMultilanguage() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(PREF_NEW_MULTILANGUAGE_KEY, "");
    }

    /**
     * Commits only PREF_MULTILANGUAGE_KEY; the new-language entry is left unchanged.
     */
    public static void setMultilanguage(String multilanguageKey) {
        SharedPreferences sharedPreferences = getSharedPreferences(AppUtils.appContext);
        sharedPreferences.edit().putString(PREF_MULTILANGUAGE_KEY, multilanguageKey).commit();
    }

    public static void setNewMultilanguage(String newMultilanguageKey) {
        SharedPreferences sharedPreferences = getSharedPreferences(AppUtils.appContext);
        sharedPreferences.edit().putString(PREF_NEW_MULTILANGUAGE_KEY, newMultilanguageKey).commit();
    }

    public static boolean isMultilanguageUserChanged() {
        SharedPreferences sharedPreferences = getSharedPreferences(AppUtils.appContext);
        return sharedPreferences.getBoolean(SETTING_POPUP_USER_CHANGED, false);
    }

    /**
     * Takes a boolean, so the user-changed mark can be cleared as well as set.
     */
    public static void setMultilanguageUserChanged(boolean changed) {
        SharedPreferences sharedPreferences = getSharedPreferences(AppUtils.appContext);
        sharedPreferences.edit().putBoolean(SETTING_POPUP_USER_CHANGED, changed).commit();
    }

    /**
     * Writes under a literal key that also appears in getBrowserHistoryCount. The two strings must
     * stay identical for the getter to see this value.
     */
    public static void setBrowserHistoryCount(int num) {
        SharedPreferences sharedPreferences = getSharedPreferences(AppUtils.appContext);
        sharedPreferences.edit().putInt("browserhistory_cnt", num).commit();

    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public static int getBrowserHistoryCount() {
        SharedPreferences sharedPreferences = getSharedPreferences(AppUtils.appContext);
        return sharedPreferences.getInt("browserhistory_cnt", 0);
    }

    private static String PREF_SILENT_FILE_LOCALPATH = "silent_file_loaclPath";

    public static void setSilentFileLocalPath(String localPath) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putString(PREF_SILENT_FILE_LOCALPATH, localPath).commit();
    }

    /**
     * Returns an empty string when no local path is stored.
     */
    public static String getSilentFileLocalPath() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(PREF_SILENT_FILE_LOCALPATH, "");
    }

    private static String PREF_SILENT_STATE = "silent_state";

    public static void setSilentState(int state) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putInt(PREF_SILENT_STATE, state).commit();
    }

    /**
     * Returns 0 when no state has been stored.
     */
    public static int getSilentState() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getInt(PREF_SILENT_STATE, 0);
    }

    private static String PREF_SILENT_FILE = "silent_file";

    public static void setSilentFile(String silentfile) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putString(PREF_SILENT_FILE, silentfile).commit();
    }

    /**
     * Empty string when unset, an entry separate from the local path above.
     */
    public static String getSilentFile() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(PREF_SILENT_FILE, "");
    }

    /**
     * The key constant is declared further down. A method body can use it before its declaration
     * because field order only matters for static initializers.
     */
    public static String getUpgradeWithoutDataUsageMsg() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(PREF_UPGRADE_WITHOUT_DATA_USAGE_MSG, "");
    }

    public static void setUpgradeWithoutDataUsageMsg(String msg) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putString(PREF_UPGRADE_WITHOUT_DATA_USAGE_MSG, msg).commit();
    }

    public static final String PREF_UPGRADE_WITHOUT_DATA_USAGE_MSG = "updrage_without_data_usage_msg";

    public static final String PREF_UPGRADE_WITHOUT_DATA_USAGE_VERSION = "updrage_without_data_version";

    /**
     * Returns an empty string when unset. The value is stored and returned as a string, not
     * parsed.
     */
    public static String getUpgradeWithoutDataVersion() {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getString(PREF_UPGRADE_WITHOUT_DATA_USAGE_VERSION, "");
    }

    public static void setUpgradeWithoutDataVersion(String msg) {
        SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putString(PREF_UPGRADE_WITHOUT_DATA_USAGE_VERSION, msg).commit();
    }

    private static final String PREF_UPLOADED_FB_NEW = "uploaded_fb";

    /**
     * Defaults to true, so this reads true until resetUploadedFb commits false. Nothing in this
     * class writes true back.
     */
    public static boolean isUploadedFb() {
        final SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(PREF_UPLOADED_FB_NEW, true);
    }

    public static void resetUploadedFb() {
        final SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(PREF_UPLOADED_FB_NEW, false).commit();
    }

    private static final String PREF_UPLOADING_FB = "uploading_fb";

    /**
     * Defaults to true, and only resetUploadingFb writes to this key, storing false.
     */
    public static boolean isUploadingFb() {
        final SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        return share.getBoolean(PREF_UPLOADING_FB, true);
    }

    public static void resetUploadingFb() {
        final SharedPreferences share = getSharedPreferences(AppUtils.appContext);
        share.edit().putBoolean(PREF_UPLOADING_FB, false).commit();
    }

    private static final String PREFERENCE_HB_RECORD_DATE = "HB_RECORD_DATE";
    private static final String PREFERENCE_HB_TOTAL = "HB_TOTAL";

    /**
     * Defaults to null, unlike most string getters here, which default to an empty string, so
     * callers get null before the first setHbRecordDate.
     */
    public static String getHbRecordDate() {
        return getSharedPreferences(AppUtils.appContext).getString(PREFERENCE_HB_RECORD_DATE, null);
    }

    public static void setHbRecordDate(String value) {
        getSharedPreferences(AppUtils.appContext).edit().putString(PREFERENCE_HB_RECORD_DATE, value).commit();
    }

    /**
     * Returns 0 until setHbTotal has stored a value.
     */
    public static int getHbTotal() {
        return getSharedPreferences(AppUtils.appContext).getInt(PREFERENCE_HB_TOTAL, 0);
    }

    public static void setHbTotal(int value) {
        getSharedPreferences(AppUtils.appContext).edit().putInt(PREFERENCE_HB_TOTAL, value).commit();
    }

    public static final String APOLLO_WORK_PATH = "apollo_work_path";

    public static final String APOLLO_BAK_PATH = "apollo_bak_path";

    /**
     * The default is concatenated on every call, even when a path is stored. If AppUtils.dataDir()
     * returned /d, the default would be /d/files/uc/mediaplayer/apollo1/.
     */
    public static String getApolloWorkPath() {
        return getSharedPreferences(AppUtils.appContext).getString(APOLLO_WORK_PATH, mediaPlayerDir + "apollo1/");
    }

    /**
     * A stored path replaces the default entirely; no trailing slash or directory check is
     * applied.
     */
    public static void setApolloWorkPath(String path) {
        getSharedPreferences(AppUtils.appContext).edit().putString(APOLLO_WORK_PATH, path).commit();
    }

    /**
     * Defaults to mediaPlayerDir + apollo2/, a sibling of the work path's default directory.
     */
    public static String getApolloBakPath() {
        return getSharedPreferences(AppUtils.appContext).getString(APOLLO_BAK_PATH, mediaPlayerDir + "apollo2/");
    }

    public static void setApolloBakPath(String path) {
        getSharedPreferences(AppUtils.appContext).edit().putString(APOLLO_BAK_PATH, path).commit();
    }


    public final static String PREF_DOWNLOAD_AVAILABLE_SPACE_CHANGE_INSUFFICIENT = "download_available_space_change_insufficient";

    /**
     * Takes a boolean, so the insufficient-space mark can be set or cleared; the getter defaults
     * to false.
     */
    public static void setDownloadSpaceChangeInsufficient(boolean show) {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(PREF_DOWNLOAD_AVAILABLE_SPACE_CHANGE_INSUFFICIENT, show).commit();
    }

    public static boolean isDownloadSpaceChangeInsufficient() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(PREF_DOWNLOAD_AVAILABLE_SPACE_CHANGE_INSUFFICIENT, false);
    }

    public final static String PREF_DOWNLOAD_AVAILABLE_SPACE_INSUFFICIENT_SHOW_TIPS = "download_available_space_insufficient_show_tips";

    /**
     * Settable either way; isDownloadSpaceInsufficientTipShown reads false when unset.
     */
    public static void setDownloadSpaceInsufficientTipShown(boolean show) {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(PREF_DOWNLOAD_AVAILABLE_SPACE_INSUFFICIENT_SHOW_TIPS, show).commit();
    }

    public static boolean isDownloadSpaceInsufficientTipShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(PREF_DOWNLOAD_AVAILABLE_SPACE_INSUFFICIENT_SHOW_TIPS, false);
    }

    public final static String PREF_SPEED_MODE_GUIDE_TIPS_KEY = "has_show_speed_mode_guide_tips";

    /**
     * One-way flag; isSpeedModeGuideTipsShown reads false until it is set.
     */
    public static void setSpeedModeGuideTipsShown() {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(PREF_SPEED_MODE_GUIDE_TIPS_KEY, true).commit();
    }

    public static boolean isSpeedModeGuideTipsShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(PREF_SPEED_MODE_GUIDE_TIPS_KEY, false);
    }

    public final static String PREF_HAS_SHOW_PIN_FACEBOOK_TO_LAUNCHER_POPUP_VIEW = "has_show_pin_facebook_to_launcher_popup_view";

    /**
     * Writes only true; isPinFacebookPopupShown defaults to false.
     */
    public static void setPinFacebookPopupShown() {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(PREF_HAS_SHOW_PIN_FACEBOOK_TO_LAUNCHER_POPUP_VIEW, true).commit();
    }

    public static boolean isPinFacebookPopupShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(PREF_HAS_SHOW_PIN_FACEBOOK_TO_LAUNCHER_POPUP_VIEW, false);
    }


    public final static String PREF_HAS_SHOW_ADD_SITE_GUIDE_LAYOUT = "has_show_add_site_guide_layout";

    /**
     * One-way flag, defaulting to false.
     */
    public static void setAddSiteGuideLayoutShown() {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(PREF_HAS_SHOW_ADD_SITE_GUIDE_LAYOUT, true).commit();
    }

    public static boolean isAddSiteGuideLayoutShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(PREF_HAS_SHOW_ADD_SITE_GUIDE_LAYOUT, false);
    }


    public final static String PREF_DOWNLOAD_ACCELERATE_INFO_LAYOUT = "has_show_download_accelerate_layout";

    /**
     * Writes true once; isDownloadAccelerateLayoutShown reads false before that.
     */
    public static void setDownloadAccelerateLayoutShown() {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(PREF_DOWNLOAD_ACCELERATE_INFO_LAYOUT, true).commit();
    }

    public static boolean isDownloadAccelerateLayoutShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(PREF_DOWNLOAD_ACCELERATE_INFO_LAYOUT, false);
    }

    public static final String NIGHT_THEME_USER_GUIDE = "night_theme_user_guide";

    public static boolean isNightThemeUserGuideShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(NIGHT_THEME_USER_GUIDE, false);
    }

    /**
     * One-way flag; isNightThemeUserGuideShown reads false until this runs.
     */
    public static void setNightThemeUserGuideShown() {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(NIGHT_THEME_USER_GUIDE, true).commit();
    }

    public static final String OPEN_NIGHT_COUNT = "open_night_count";

    /**
     * Reads the count, then writes count + 1 with no cap. A stored 4 becomes 5, and a stored
     * Integer.MAX_VALUE would wrap to Integer.MIN_VALUE.
     */
    public static void incrementOpenNightCount() {
        int count = getOpenNightCount();
        getSharedPreferences(AppUtils.appContext).edit().putInt(OPEN_NIGHT_COUNT, count + 1).commit();
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public static int getOpenNightCount() {
        return getSharedPreferences(AppUtils.appContext).getInt(OPEN_NIGHT_COUNT, 0);
    }

    public static final String NIGHT_INCONGNITO_GUIDE = "night_incognito_guide";

    public static boolean isNightIncognitoGuideShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(NIGHT_INCONGNITO_GUIDE, false);
    }

    /**
     * Writes only true; isNightIncognitoGuideShown defaults to false.
     */
    public static void setNightIncognitoGuideShown() {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(NIGHT_INCONGNITO_GUIDE, true).commit();
    }

    public static final String DOWNLOAD_GUIDE = "download_guide";

    public static boolean isDownloadGuideShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(DOWNLOAD_GUIDE, false);
    }

    /**
     * One-way flag behind isDownloadGuideShown.
     */
    public static void setDownloadGuideShown() {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(DOWNLOAD_GUIDE, true).commit();
    }

    public static final String PAGE_DOWNLOADMODE_BUTTON_ENABLED = "page_downloadmode_button_show_tips";

    /**
     * Reads true when nothing is stored, the opposite of the ...Shown getters above, which default
     * to false.
     */
    public static boolean isPageDownloadModeButtonTipShown() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(PAGE_DOWNLOADMODE_BUTTON_ENABLED, true);
    }

    public static void setPageDownloadModeButtonTipShown(boolean show) {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(PAGE_DOWNLOADMODE_BUTTON_ENABLED, show).commit();
    }


    public final static String PREF_PAGE_TOP_BOTTOM_BUTTON_RIGHT_MERGIN = "page_top_bottom_button_right_mergin";
    public final static String PREF_PAGE_TOP_BOTTOM_BUTTON_TOP_MERGIN = "page_top_bottom_button_top_mergin";

    /**
     * Returns 0 when unset. The value is stored as the caller gave it, with no unit conversion
     * here.
     */
    public static int getPageTopBottomButtonRightMargin() {
        return getSharedPreferences(AppUtils.appContext).getInt(PREF_PAGE_TOP_BOTTOM_BUTTON_RIGHT_MERGIN, 0);
    }

    public static void setPageTopBottomButtonRightMargin(int bm) {
        getSharedPreferences(AppUtils.appContext).edit().putInt(PREF_PAGE_TOP_BOTTOM_BUTTON_RIGHT_MERGIN, bm).commit();
    }

    /**
     * Returns 0 when unset; it is independent of the right-margin entry.
     */
    public static int getPageTopBottomButtonTopMargin() {
        return getSharedPreferences(AppUtils.appContext).getInt(PREF_PAGE_TOP_BOTTOM_BUTTON_TOP_MERGIN, 0);
    }

    public static void setPageTopBottomButtonTopMargin(int tm) {
        getSharedPreferences(AppUtils.appContext).edit().putInt(PREF_PAGE_TOP_BOTTOM_BUTTON_TOP_MERGIN, tm).commit();
    }

    private final static String PREF_KEY_UPGRADE_INSTALL_TIME = "upgrade_install_time";

    public static void setUpgradeInstallTime(int count) {
        getSharedPreferences(AppUtils.appContext).edit().putInt(PREF_KEY_UPGRADE_INSTALL_TIME, count).commit();
    }

    /**
     * Returns -1 when unset.
     */
    public static int getUpgradeInstallTime() {
        return getSharedPreferences(AppUtils.appContext).getInt(PREF_KEY_UPGRADE_INSTALL_TIME, -1);
    }

    public final static String PREF_KEY_UPGRADE_INSTALL_FILE = "upgrade_install_file";

    public static void setUpgradeInstallFile(String time) {
        getSharedPreferences(AppUtils.appContext).edit().putString(PREF_KEY_UPGRADE_INSTALL_FILE, time).commit();
    }

    /**
     * Returns an empty string when no file has been stored.
     */
    public static String getUpgradeInstallFile() {
        return getSharedPreferences(AppUtils.appContext).getString(PREF_KEY_UPGRADE_INSTALL_FILE, "");
    }


    public static final String DOWNLOAD_MODE_NOPE_KEY = "download_mode_nope";

    public static void setDownloadModeNope(int cnt) {
        getSharedPreferences(AppUtils.appContext).edit().putInt(DOWNLOAD_MODE_NOPE_KEY, cnt).commit();
    }

    /**
     * Returns 0 when unset; the setter overwrites the value rather than adding to it.
     */
    public static int getDownloadModeNope() {
        return getSharedPreferences(AppUtils.appContext).getInt(DOWNLOAD_MODE_NOPE_KEY, 0);
    }


    public static final String DOWNLOAD_MODE_TRY_IT_FREE_KEY = "download_mode_try_it_free";

    public static void setDownloadModeTryItFree(int cnt) {
        getSharedPreferences(AppUtils.appContext).edit().putInt(DOWNLOAD_MODE_TRY_IT_FREE_KEY, cnt).commit();
    }

    /**
     * Returns 0 when unset, on a key separate from the nope count.
     */
    public static int getDownloadModeTryItFree() {
        return getSharedPreferences(AppUtils.appContext).getInt(DOWNLOAD_MODE_TRY_IT_FREE_KEY, 0);
    }

    public static final String DOWNLOAD_MODE_SEE_NEXT_TIME_KEY = "download_mode_see_next_time";

    public static void setDownloadModeSeeNextTime(boolean seenext) {
        getSharedPreferences(AppUtils.appContext).edit().putBoolean(DOWNLOAD_MODE_SEE_NEXT_TIME_KEY, seenext).commit();
    }

    /**
     * Defaults to true, so this reads true until false has been committed.
     */
    public static boolean isDownloadModeSeeNextTime() {
        return getSharedPreferences(AppUtils.appContext).getBoolean(DOWNLOAD_MODE_SEE_NEXT_TIME_KEY, true);
    }

    public static final String FORWARD_PREREAD = "pref_tips_forward_preread";

    public static void setForwardPrereadTip(int value) {
        getSharedPreferences(AppUtils.appContext).edit().putInt(FORWARD_PREREAD, value).commit();
    }

    /**
     * Returns 0 when unset; any int the setter stores is returned unchanged.
     */
    public static int getForwardPrereadTip() {
        return getSharedPreferences(AppUtils.appContext).getInt(FORWARD_PREREAD, 0);
    }

    public static final String HIDE_BOTTOM_BAR_WHEN_SCROLLING = "pref_tips_hide_bottom_bar_when_scrolling";

    public static void setHideBottomBarWhenScrollingTip(int value) {
        getSharedPreferences(AppUtils.appContext).edit().putInt(HIDE_BOTTOM_BAR_WHEN_SCROLLING, value).commit();
    }

    /**
     * Returns 0 when nothing has been stored.
     */
    public static int getHideBottomBarWhenScrollingTip() {
        return getSharedPreferences(AppUtils.appContext).getInt(HIDE_BOTTOM_BAR_WHEN_SCROLLING, 0);
    }

    /**
     * Goes through setPrefTrue with a literal key, so it gets that helper's null handling instead
     * of the direct chained edit.
     */
    public static void setFbEntryClicked() {
        setPrefTrue("fb_entry_clicked");
    }

    /**
     * Reads through the generic getBoolean, so it is false both when unset and when no preferences
     * object came back.
     */
    public static boolean isFbEntryClicked() {
        return getBoolean("fb_entry_clicked");
    }

    public static void setSpecialSiteTipShown() {
        setPrefTrue("special_site_tip_shown");
    }

    /**
     * Literal key shared with setSpecialSiteTipShown; the two strings must match.
     */
    public static boolean isSpecialSiteTipShown() {
        return getBoolean("special_site_tip_shown");
    }

    public static void setUserGuideShown() {
        setPrefTrue("user_guide_shown");
    }

    /**
     * False until setUserGuideShown has stored true.
     */
    public static boolean isUserGuideShown() {
        return getBoolean("user_guide_shown");
    }

    /** How often the user chose "later" on the rating prompt. */
    public static int getLaterClickCount() {
        // Uses the generic getInt, so an absent key and a null preferences object both yield 0.
        return getInt("later_click_count", 0);
    }

    /** 2 once the activation report has been sent. */
    public static int getActivationState(Context context) {
        // Reads from the file resolved from the given context, defaulting to 0 when unset.
        return getSharedPreferences(context).getInt("activation_state", 0);
    }

    public static void setActivationState(Context context, int state) {
        // Overwrites the state with any int. Only the value 2 is described by the comment on the
        // getter.
        getSharedPreferences(context).edit().putInt("activation_state", state).commit();
    }

    /** Where media loaded ahead of playing is kept. */
    public static String getMediaPreloadDir() {
        // Java evaluates the default argument first, so AppUtils.dataDir() runs on every call even
        // when a path is stored. If it returned /d, the default would be /d/files/preload/.
        return getString("media_preload_dir", AppUtils.dataDir() + "/files/preload/");
    }

    /**
     * Generic getString with an empty-string default, so an unset title reads as empty.
     */
    public static String getUpgradeTitle() {
        return getString("upgrade_title", "");
    }

    /**
     * Returns an empty string when no referrer has been stored.
     */
    public static String getUpgradeReferrer() {
        return getString("upgrade_referrer", "");
    }
}
