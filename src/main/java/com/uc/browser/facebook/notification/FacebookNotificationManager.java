/*
 * Controls Facebook push registration. It keeps a RegistState, derived from stored preferences,
 * the Facebook cookie and Google services availability, and starts registration or shows a login
 * popup as that state changes. Dispatched messages drive setup, showing and hiding the note
 * layout, click statistics, logout, the market link and the guide notification check. Callbacks
 * from the cookie cache and the note layout lead back into refreshState or checkState, and
 * registration callbacks are posted to a main-thread handler. The constructor publishes itself to
 * getInstance, so the most recently built manager is the one returned.
 */
package com.uc.browser.facebook.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;
import com.uc.browser.facebook.notification.screenlock.ScreenLockPushManager;
import com.uc.browser.facebook.notification.view.FacebookNoteLayout;
import com.uc.browser.facebook.notification.view.FacebookNoteListener;
import com.uc.platform.PlatformPrefs;
import com.uc.userguide.ButtonInfo;
import com.uc.userguide.UserGuideData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.CommandDispatcher;
import unnamed.CompatNotificationBuilder;
import unnamed.CookieCache;
import unnamed.CookieListener;
import unnamed.DeviceUtil;
import unnamed.FacebookConfig;
import unnamed.LanguageManager;
import unnamed.NotificationHelper;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StatsReporter;
import unnamed.ThemeResourceManager;
import unnamed.UserAgent;

/**
 * Facebook Notification 管理
 */
public final class FacebookNotificationManager extends AppContext implements RegistrationListener, FacebookNoteListener, CookieListener {

    /**
     * Set by the constructor; null until a manager is built.
     */
    private static FacebookNotificationManager instance;
    /**
     * Current registration state. It is null until first set, and onCookieChanged and the
     * layout-show path treat null like StateUninitialized.
     */
    RegistState state;
    /**
     * Inflated on the first layout-show message and cleared through setNoteLayoutNull.
     */
    FacebookNoteLayout noteLayout;
    /**
     * Main-looper handler, so registration callbacks run their tasks on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public FacebookNotificationManager() {
        instance = this;

        registerMessage(StatKeys.MSG_FB_NOTE_LAYOUT_SHOW);
        registerMessage(StatKeys.MSG_FB_NOTE_SHOW);
        registerMessage(StatKeys.MSG_FB_PUSH_CLICK);
        registerMessage(StatKeys.MSG_FB_LOGIN_CHANGED);
        registerMessage(StatKeys.MSG_FB_INIT);
        registerMessage(StatKeys.MSG_FB_LOGOUT);
        registerMessage(StatKeys.MSG_FB_OPEN_MARKET);
        registerMessage(StatKeys.MSG_FB_CHECK_NOTICE);

        FacebookPushManager.getInstance().setListener(this);
    }

    public static FacebookNotificationManager getInstance() {
        return instance;
    }

    /**
     * Seeds defaults only once: isInit guards the block and markInit is its last step, so a throw
     * part way through lets it run again next time. It is also called before every updateConfig,
     * and because it runs only once, values saved later by updateConfig are not overwritten.
     */
    private static void initPreferences() {
        if (!FacebookPushManager.getInstance().isInit()) {
            FacebookPushManager.getInstance().setPushEnabled(true);
            FacebookPushManager.getInstance().setMessageEnabled(true);
            FacebookPushManager.getInstance().setNotificationEnabled(true);
            FacebookPushManager.getInstance().setAlertEnabled(true);
            FacebookPushManager.getInstance().setTitle(context.getResources().getString(R.string.facebook_notice_title));
            FacebookPushManager.getInstance().setLocale(UserAgent.getCountryCode());

            FacebookPushManager pref = FacebookPushManager.getInstance();
            // These keys are the same ones updateConfig accepts, so remote config can replace each
            // default.
            pref.saveBoolean("fb_noti_on", true);
            pref.saveString("fb_client_t", "YOUR_FB_CLIENT_TOKEN");
            pref.saveString("fb_push_url", "https://android.googleapis.com/gcm/send");
            pref.saveString("fb_push_reg_url", FacebookConfig.server("https://mbasic.facebook.com") + "/push/register");
            pref.saveString("fb_push_unreg_url", FacebookConfig.server("https://mbasic.facebook.com") + "/push/unregister");
            pref.saveString("fb_default_url", FacebookConfig.server("https://mbasic.facebook.com"));
            pref.saveBoolean("fb_gcm_t", false);
            pref.saveBoolean("fb_noti_sys", true);

            FacebookPushManager.getInstance().markInit();
        }
    }

    /**
     * Does nothing when the layout was never shown or has already been cleared.
     */
    void hideNote() {
        if (noteLayout != null) {
            navigator.popView(noteLayout, null, new PushResultReporter(this));
        }
    }

    /**
     * Copies the notification flag into the push-enabled flag. Only a real change triggers
     * refreshState and a stat: fb5 when turned on, fb6 when turned off.
     */
    private void syncLoginState() {
        boolean enable = FacebookPushManager.getInstance().isNotificationEnabled();
        if (FacebookPushManager.getInstance().isPushEnabled() != enable) {
            FacebookPushManager.getInstance().setPushEnabled(enable);
            refreshState();
            if (enable) {
                StatLogger.recordStat("fb5");
            } else {
                StatLogger.recordStat("fb6");
            }
        }
    }

    /**
     * The fb_noti_on flag is checked first, then Google services availability. Only when both pass
     * does the cookie-based refreshState run.
     */
    private void checkState() {
        if (!FacebookPushManager.getInstance().getFlag("fb_noti_on")) {
            setState(RegistState.StateNotifDisabled);
        } else if (!NotificationHelper.isGsfAvailable(context)) {
            setState(RegistState.StateGCMUnavailable);
        } else {
            refreshState();
        }
    }

    /**
     * Returns the trimmed value, URL-decoded as UTF-8. It returns an empty string when AppUtils.isEmpty holds
     * or decoding throws.
     */
    private static String decodeParam(String parametersStr) {
        if (!com.google.android.gcm.AppUtils.isEmpty(parametersStr)) {
            try {
                return URLDecoder.decode(parametersStr.trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
        }
        return "";
    }

    /**
     * Recomputes the login from the cookie and picks the next state. When the cookie differs from
     * the stored one, it is split on ';' and then '=' into a decoded map, and c_user is taken from
     * that map, defaulting to empty. Example: a new cookie whose c_user differs from the stored
     * user sets userChanged and stores the new user; if isCookieValid accepts it, push is
     * re-enabled.
     */
    void refreshState() {
        FacebookPushManager storage = FacebookPushManager.getInstance();
        String prevCookie = storage.getCookie();
        String curCookie = CookieCache.getInstance().getCookie();
        String cUser = storage.getCUser();

        boolean userChanged = false;
        if (!com.google.android.gcm.AppUtils.equalStrings(curCookie, prevCookie)) {
            HashMap<String, String> cookie = new HashMap<String, String>();
            // A null cookie leaves the map empty, so curCuser becomes the empty string.
            if (curCookie != null) {
                String[] items = com.google.android.gcm.AppUtils.split(curCookie, ";");
                for (String item : items) {
                    String[] pair = com.google.android.gcm.AppUtils.split(item, "=");
                    // Only pieces that split into exactly two non-null parts are kept; other
                    // pieces are ignored.
                    if (pair.length == 2 && pair[0] != null && pair[1] != null) {
                        cookie.put(decodeParam(pair[0]), decodeParam(pair[1]));
                    }
                }
            }
            String curCuser = cookie.get("c_user");
            if (curCuser == null) {
                curCuser = "";
            }
            userChanged = !com.google.android.gcm.AppUtils.equalStrings(cUser, curCuser);
            if (userChanged) {
                storage.setCUser(curCuser);
            }
            // Stored even when the user is unchanged, so the next call with the same cookie skips
            // parsing.
            storage.setCookie(curCookie);
            if (FacebookPushManager.isCookieValid(curCuser)) {
                storage.setPushEnabled(true);
            }
            cUser = curCuser;
        }

        // With push disabled, the login popup is shown. Otherwise a changed or invalid user drops
        // any existing registration and cancels its notifications.
        if (!storage.isPushEnabled()) {
            storage.showLoginPopup(context);
        } else if ((userChanged || !FacebookPushManager.isCookieValid(cUser))) {
            if (storage.isRegFb()) {
                storage.clearRegFb();
                FacebookPushManager.cancelNotifications(context);
            }
        }

        if (FacebookPushManager.isCookieValid(cUser)) {
            // Each login statistic is recorded once, guarded by its own stored flag.
            if (PlatformPrefs.isFbHotClicked() && !PlatformPrefs.isFbHotLoginStatted()) {
                StatLogger.recordStat("fb_rcli");
                PlatformPrefs.setFbHotLoginStatted();
            }
            if (PlatformPrefs.isFbNotifiGuideClicked() && !PlatformPrefs.isFbNotifiLoginStatted()) {
                StatLogger.recordStat("fb_ncli");
                PlatformPrefs.setFbNotifiLoginStatted();
            }
            // With a valid user, push off gives StateRegistable, unless the current state is a
            // registration or network error, in which case the next test applies. A client not yet
            // registered gets StateRegisting, which starts registration; otherwise the state is
            // StateRegistSuccess.
            if (!storage.isPushEnabled() && state != RegistState.StateRegistError && state != RegistState.StateNetWorkUnvailable) {
                setState(RegistState.StateRegistable);
            } else if (!storage.isRegFb()) {
                setState(RegistState.StateRegisting);
            } else {
                setState(RegistState.StateRegistSuccess);
            }
        } else {
            // With no valid user, push is forced off and the state returns to StateDefault.
            storage.setPushEnabled(false);
            setState(RegistState.StateDefault);
        }
    }

    /**
     * Only a real change has effects: the layout is updated, StateRegisting starts registration,
     * and the disabled, incognito and registable states show the login popup. Setting the same
     * state again does nothing, so registration is not restarted twice.
     */
    void setState(RegistState newState) {
        if (state != newState) {
            StringBuilder sb = new StringBuilder();
            sb.append("Change state from ").append(state).append(" to ").append(newState);

            state = newState;

            if (noteLayout != null) {
                noteLayout.updateRegistState(newState);
            }
            switch (state) {
                case StateRegisting:
                    FacebookPushManager.getInstance().startRegistration(context);
                    break;
                case StateNotifDisabled:
                case StateIncognitoOn:
                case StateRegistable:
                    FacebookPushManager.getInstance().showLoginPopup(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static accessor used from outside the class to drop the layout reference; after that,
     * handleBackKey stops consuming back presses.
     */
    static void setNoteLayoutNull(FacebookNotificationManager manager) {
        manager.noteLayout = null;
    }

    /**
     * Records fb_success for a registered client, plus fb_user when push is also enabled.
     */
    static void reportRegistStats() {
        if (FacebookPushManager.getInstance().isRegFb()) {
            StatLogger.recordStat("fb_success");
            if (FacebookPushManager.getInstance().isPushEnabled()) {
                StatLogger.recordStat("fb_user");
            }
        }
    }

    /**
     * Builds and posts the guide notification. Tapping it opens ActivityBrowser with the LOADURL
     * action and a Facebook URL chosen by platform language. FacebookConfig.version is both the
     * PendingIntent request code and the notification id, so a repost replaces the earlier
     * notification.
     */
    private static void showPushNotification() {
        StatLogger.recordStat("fb_noti");
        CompatNotificationBuilder mBuilder = new CompatNotificationBuilder(context);
        mBuilder.setContentTitle(FacebookConfig.appName);
        if (TextUtils.isEmpty(FacebookConfig.pendingUrl)) {
            mBuilder.setContentText(ThemeResourceManager.getInstance().getString(313));
        } else {
            mBuilder.setContentText(FacebookConfig.pendingUrl);
        }
        mBuilder.setSmallIcon(R.drawable.facebook_push_manager_builder);
        mBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
        if (FacebookConfig.mode == 1) {
            mBuilder.setLargeIcon(R.drawable.facebook_notification_manager_builder);
        } else {
            mBuilder.setLargeIcon(R.drawable.icon);
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(context, ActivityBrowser.class);
        resultIntent.setPackage(context.getPackageName());
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.setAction("com.uc.browser.intent.action.LOADURL");
        // Any exception while choosing the URL leaves the intent without data.
        try {
            if (LanguageManager.platformLanguageCode().equals("in")) {
                resultIntent.setData(Uri.parse(FacebookConfig.mobileUrl));
            } else {
                resultIntent.setData(Uri.parse(FacebookConfig.basicUrl));
            }
        } catch (Exception ignore) {
        }
        resultIntent.putExtra("tp", "UCM_OPEN_FB_NOTIF_URL");
        resultIntent.putExtra("policy", "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
        resultIntent.putExtra(FacebookConfig.guideClickKey, true);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, FacebookConfig.version, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // A failure to post is ignored; the fb_noti stat has already been recorded.
        try {
            mNotificationManager.notify(FacebookConfig.version, mBuilder.build());
        } catch (Throwable ignore) {
        }
    }

    /**
     * States from before or outside registration (null, uninitialized, Google services unavailable
     * or GCM register error) rerun the full checkState. StateNotifDisabled ignores cookie changes,
     * and any other state only refreshes.
     */
    @Override
    public final void onCookieChanged() {
        if (state == null || state == RegistState.StateUninitialized
                || state == RegistState.StateGCMUnavailable || state == RegistState.StateGCMRegisterError) {
            checkState();
        } else if (state != RegistState.StateNotifDisabled) {
            refreshState();
        }
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == StatKeys.MSG_FB_INIT) {
            // Listens for cookie changes on both Facebook hosts, so a login or logout on either
            // one updates the state.
            CookieCache.getInstance().registerListener("https://mbasic.facebook.com", this);
            CookieCache.getInstance().registerListener("https://m.facebook.com", this);
            if (FacebookPushManager.getInstance().isRegFb()) {
                StatLogger.recordStat("fb4");
                if (FacebookPushManager.getInstance().isPushEnabled()) {
                    StatLogger.recordStat("fb3");
                }
                if (FacebookPushManager.getInstance().isAlertEnabled()) {
                    StatLogger.recordStat("fb14");
                }
            }
            // Defaults are seeded after the stats, so on first start the stats read the values
            // stored before seeding.
            initPreferences();
        } else if (message.what == StatKeys.MSG_FB_NOTE_LAYOUT_SHOW) {
            // The layout is inflated once and reused; if inflation fails, noteLayout stays null
            // and nothing is shown.
            if (noteLayout == null) {
                try {
                    noteLayout = (FacebookNoteLayout) LayoutInflater.from(context).inflate(R.layout.facebook_notification_manager_note_layout, null);
                    noteLayout.setOnFacebookNoteLayoutListener(this);
                } catch (Throwable ignore) {
                }
            }
            if (noteLayout != null) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.facebook_notification_manager_animation);
                navigator.pushView(noteLayout, animation);
                // States from before the first check and error states are rechecked on each show,
                // so opening the layout retries.
                if (state == null || state == RegistState.StateUninitialized
                        || state == RegistState.StateRegistError || state == RegistState.StateNetWorkUnvailable) {
                    checkState();
                }
                noteLayout.updateRegistState(state);
                if (state != null) {
                    switch (state) {
                        // StateRegistSuccess reports both _rru and _sru by falling through; the
                        // registering and registable states report only _sru.
                        case StateRegistSuccess:
                            StatsReporter.reportFacebookUserOp("_rru");
                            // fall through
                        case StateRegisting:
                        case StateRegistable:
                            StatsReporter.reportFacebookUserOp("_sru");
                            break;
                        default:
                            break;
                    }
                }
            }
        } else if (message.what == StatKeys.MSG_FB_NOTE_SHOW) {
            hideNote();
        } else if (message.what == StatKeys.MSG_FB_PUSH_CLICK) {
            // Only an Intent payload is handled. The first click from a push notification also
            // queues the one-time user guide.
            if ((message.obj != null) && (message.obj instanceof Intent)) {
                Intent intent = (Intent) message.obj;
                if (intent.getBooleanExtra("key_facebook_push_noti", false) && !FacebookPushManager.getInstance().hasShownGuide()) {
                    UserGuideData data = new UserGuideData();
                    data.textResId = 317;
                    data.imageResId = 10133;
                    data.button = new ButtonInfo();
                    data.button.buttonType = 1;
                    CommandDispatcher.post(StatKeys.MSG_FB_OPEN_GUIDE, 0, 0, data);
                    FacebookPushManager.getInstance().markGuideShown();
                }

                String msgT = intent.getStringExtra("msg_t");
                // When the AppUtils.isEmpty check holds, msg_t is logged as "other".
                if (com.google.android.gcm.AppUtils.isEmpty(msgT)) {
                    msgT = "other";
                }

                // msg clicks clear the screen-lock push id, and every other type, including the
                // "other" default, clears the push type. Example: with msg_t absent, the stats are
                // fb_rd1, fb_rd and fb_click_other.
                if ("msg".equals(msgT)) {
                    StatLogger.recordStat("fb_rd2");
                    StatsReporter.reportFacebookUserOp("_clm");
                    ScreenLockPushManager.getInstance().setPushId(0);
                } else {
                    StatLogger.recordStat("fb_rd1");
                    StatsReporter.reportFacebookUserOp("_clo");
                    ScreenLockPushManager.getInstance().setPushType(0);
                }

                StatLogger.recordStat("fb_rd");
                StatLogger.recordStat("fb_click_" + msgT);
            }
        } else if (message.what == StatKeys.MSG_FB_LOGOUT) {
            // Logout invalidates the cached cookie, then runs the cookie-change path so the state
            // is recomputed at once.
            CookieCache.getInstance().invalidate();
            FacebookPushManager.getInstance().getString("fb_default_url");
            onCookieChanged();
        } else if (message.what == StatKeys.MSG_FB_OPEN_MARKET) {
            Context context = FacebookNotificationManager.context;
            Uri uri = Uri.parse("market://details?id=com.uc.browser.en");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The Play Store activity is targeted explicitly; if it cannot start, a short toast is
            // shown instead.
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception ignore) {
                Toast.makeText(context, ThemeResourceManager.getInstance().getString(715), Toast.LENGTH_SHORT).show();
            }
        } else if (message.what == StatKeys.MSG_FB_CHECK_NOTICE) {
            // The reference-app state is measured when it is unknown (-1) or after a new app
            // version: 1 when one of FacebookConfig.packageNames is the top activity, otherwise 0.
            if (PlatformPrefs.getFbRefAppState() == -1 || AppConfig.getInstance().isNewVersion()) {
                PlatformPrefs.setFbRefAppState(DeviceUtil.isTopActivity(context, FacebookConfig.packageNames) ? 1 : 0);
            }
            // Once the first guide notification has been shown, repeats wait maxRetries days from
            // the last check, and maxRetries 0 stops them. Example: maxRetries 2 needs at least
            // 172800000 ms since getLastFbNotiCheckTime.
            if (PlatformPrefs.isFbGuideNotiShown()) {
                long currentTime = System.currentTimeMillis();
                if (FacebookConfig.showGuide && FacebookConfig.maxRetries != 0 &&
                        currentTime - PlatformPrefs.getLastFbNotiCheckTime() >= 86400000 * FacebookConfig.maxRetries) {
                    PlatformPrefs.setLastFbNotiCheckTime(currentTime);
                    showPushNotification();
                }
            } else if (FacebookConfig.showGuide && System.currentTimeMillis() - PlatformPrefs.getLastFbHotCheckTime() >= 259200000L &&
                    PlatformPrefs.getFbRefAppState() == 1 && !com.google.android.gcm.AppUtils.isFacebookPromptShown(3)) {
                // The first guide notification needs showGuide, 259200000 ms (three days) since
                // the last hot check, a reference-app state of 1 and the prompt not yet shown.
                // Marking it shown sends later checks to the repeat branch.
                showPushNotification();
                PlatformPrefs.setLastFbNotiCheckTime(System.currentTimeMillis());
                PlatformPrefs.setFbGuideNotiShown();
            }
        }
    }

    /**
     * Applies one remote config key and returns false only for an unknown key. Defaults are seeded
     * first, so each comparison is against a stored value. A value of "1" means true. A changed
     * client token or push URL clears the registration of a registered client and registers again.
     */
    public final boolean updateConfig(String key, String value) {
        boolean success = true;
        initPreferences();
        FacebookPushManager pref = FacebookPushManager.getInstance();
        if ("fb_gcm_t".equals(key)) {
            pref.saveBoolean("fb_gcm_t", "1".equals(value));
        } else if ("fb_noti_sys".equals(key)) {
            pref.saveBoolean("fb_noti_sys", "1".equals(value));
        } else if ("fb_noti_on".equals(key)) {
            boolean enable = "1".equals(value);
            // Only a real flip of fb_noti_on rechecks the state.
            if (enable != pref.getFlag("fb_noti_on")) {
                pref.saveBoolean("fb_noti_on", enable);
                checkState();
            }
        } else if ("fb_client_t".equals(key)) {
            if (!com.google.android.gcm.AppUtils.equalStrings(value, pref.getString("fb_client_t"))) {
                pref.saveString("fb_client_t", value);
                if (pref.isRegFb()) {
                    pref.clearRegFb();
                    pref.startRegistration(context);
                }
            }
        } else if ("fb_push_url".equals(key)) {
            if (!com.google.android.gcm.AppUtils.equalStrings(value, pref.getString("fb_push_url"))) {
                pref.saveString("fb_push_url", value);
                if (pref.isRegFb()) {
                    pref.clearRegFb();
                    pref.startRegistration(context);
                }
            }
        } else if ("fb_push_reg_url".equals(key)) {
            if (!com.google.android.gcm.AppUtils.equalStrings(value, pref.getString("fb_push_reg_url"))) {
                pref.saveString("fb_push_reg_url", value);
            }
        } else if ("fb_push_unreg_url".equals(key)) {
            if (!com.google.android.gcm.AppUtils.equalStrings(value, pref.getString("fb_push_unreg_url"))) {
                pref.saveString("fb_push_unreg_url", value);
            }
        } else if ("fb_default_url".equals(key)) {
            if (!com.google.android.gcm.AppUtils.equalStrings(value, pref.getString("fb_default_url"))) {
                pref.saveString("fb_default_url", value);
            }
        } else if ("fb_setting_url".equals(key)) {
            if (!com.google.android.gcm.AppUtils.equalStrings(value, pref.getString("fb_setting_url"))) {
                pref.saveString("fb_setting_url", value);
            }
        } else if ("fb_off_why".equals(key)) {
            if (!com.google.android.gcm.AppUtils.equalStrings(value, pref.getString("fb_off_why"))) {
                pref.saveString("fb_off_why", value);
            }
        } else if ("fb_lock_notification_switch".equals(key)) {
            // Integer.parseInt throws NumberFormatException for a non-numeric value, and that
            // exception leaves this method.
            FeatureFlags.screenLockEnabled = Integer.parseInt(value) == 1;
        } else if ("fb_light_screen".equals(key)) {
            FeatureFlags.keepAliveEnabled = Integer.parseInt(value) == 1;
        } else if ("fb_screen".equals(key)) {
            FeatureFlags.alertSoundEnabled = Integer.parseInt(value) == 1;
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Sets the message flag, while syncLoginState reads the notification flag, which
     * onSoundToggled sets.
     */
    @Override
    public final void onNotifyToggled(boolean checked) {
        FacebookPushManager.getInstance().setMessageEnabled(checked);
        syncLoginState();
    }

    @Override
    public final void onSoundToggled(boolean checked) {
        FacebookPushManager.getInstance().setNotificationEnabled(checked);
        syncLoginState();
    }

    /**
     * Stores only the alert flag and a stat; push-enabled is not touched here.
     */
    @Override
    public final void onLockToggled(boolean checked) {
        FacebookPushManager.getInstance().setAlertEnabled(checked);
        if (checked) {
            StatLogger.recordStat("fb7");
        } else {
            StatLogger.recordStat("fb10");
        }
    }

    /**
     * Each registration callback posts its task to the main handler, so state changes happen on
     * the UI thread whatever thread reports them.
     */
    @Override
    public final void onStart() {
        handler.post(new RegisteringResetTask(this));
    }

    @Override
    public final void onStop() {
        handler.post(new GcmErrorTask(this));
    }

    @Override
    public final void onSuccess() {
        handler.post(new RegistCompleteTask(this));
    }

    @Override
    public final void onFailure() {
        handler.post(new RegistErrorTask(this));
    }

    /**
     * Consumes back only while a layout is held, and hides it.
     */
    @Override
    public final boolean handleBackKey() {
        boolean handled = false;
        if (noteLayout != null) {
            hideNote();
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onSettingsOpened() {
        // Opens the stored settings URL, then hides the note.
        CommandDispatcher.post(StatKeys.MSG_OPEN_URL, 0, 0, FacebookPushManager.getInstance().getString("fb_setting_url"));
        hideNote();
    }

    @Override
    public final void onReset() {
        handler.post(new NetworkTimeoutTask(this));
    }

}
