/*
 * Manages push notifications for the browser's Facebook integration: it registers and unregisters
 * the device's push token with the server, then turns incoming push intents into system
 * notifications and, on older devices, a lock-screen activity. One shared instance keeps an int
 * state (idle, registering, unregistering) and a wake lock: setState acquires the lock on a change
 * to a non-idle state, releases it on a change to idle, and starts that state's action on a worker
 * thread through ManagerCallbackTask. Stored settings such as cookie, c_user, token, reg_fb and
 * the feature flags live in PushSettingsManager and are read through thin getters. Network calls
 * share one retry handler, and isResponseOk writes the reason for each failure into an
 * ErrorRecord.
 */
package com.uc.browser.facebook.notification;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.R;
import com.uc.browser.facebook.notification.screenlock.FacebookScreenLockPushActivity;
import com.uc.browser.facebook.notification.screenlock.ScreenLockDataItem;
import com.uc.browser.facebook.notification.screenlock.ScreenLockPushManager;
import com.uc.platform.PlatformPrefs;
import com.uc.util.UrlParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.CompatNotificationBuilder;
import unnamed.DeviceUtil;
import unnamed.ErrorRecord;
import unnamed.FacebookConfig;
import unnamed.NetworkUtils;
import unnamed.NotificationHelper;
import unnamed.StatLogger;
import unnamed.StatsReporter;
import unnamed.ThreadDispatcher;
import unnamed.UserAgent;

public class FacebookPushManager {
    /**
     * Monitor for wake-lock changes; acquireWakeLock and the release in setState both lock on it,
     * so the wakeLock field is not replaced while it is being released.
     */
    private static final Object LOCK = FacebookPushManager.class;
    /**
     * Assigned only in getInstance, so every caller shares this one object.
     */
    private static FacebookPushManager instance;
    /**
     * One of the PushState constants; this class changes it only through setState, and
     * startRegistration, updateToken and onRegistrationFailed test it to decide which action to
     * run.
     */
    int state = PushState.IDLE;
    RegistrationListener listener;
    /**
     * Ids of pushes already handled, used by handlePushIntent to drop duplicates; the list lives
     * only in memory, so duplicates are caught only for the life of this instance.
     */
    private List receivedNotifIds = new ArrayList();
    private PowerManager.WakeLock wakeLock;
    /**
     * Passed to every HttpClient this class creates, so all registration calls share one retry
     * policy.
     */
    private HttpRequestRetryHandler retryHandler = new HttpRetryHandler();
    PushSettingsManager prefs = new PushSettingsManager();

    private FacebookPushManager() {
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static FacebookPushManager getInstance() {
        if(instance == null) {
            instance = new FacebookPushManager();
        }

        return instance;
    }

    /**
     * Does nothing when newState equals the current state, so an action runs only on a real
     * change. Entering IDLE releases the wake lock and entering any other state acquires it, both
     * under LOCK.
     */
    private void setState(int newState, Context context, PushAction action) {
        if(this.state != newState) {
            this.state = newState;
            if(action != null) {
                runInBackground(action, context);
            }

            if(this.state == PushState.IDLE) {
                synchronized(LOCK) {
                    DeviceUtil.releaseWakeLock(this.wakeLock);
                }
            } else {
                this.acquireWakeLock(context);
            }
        }
    }

    /**
     * Package-level entry for state changes that carry no action, for other classes in the
     * package.
     */
    static void updateState(FacebookPushManager manager, int newState, Context context) {
        manager.setState(newState, context, null);
    }

    /**
     * Returns false only when context or message is null or the service lookup throws; after that
     * it returns true even if posting fails. notifId is both the pending intent's request code and
     * the notification id, so messages and other notifications keep separate intents and each
     * replaces only its own earlier notification.
     */
    private boolean showNotification(Context context, String message, String url, String type, int notifId) {
        if(context == null || message == null) {
            return false;
        }

        NotificationManager notificationManager;
        try {
            notificationManager = (NotificationManager)context.getSystemService("notification");
        } catch (Exception e) {
            return false;
        }

        Intent intent = new Intent(context, ActivityBrowser.class);
        intent.setPackage(context.getPackageName());
        intent.setFlags(335544320);
        intent.setAction("com.uc.browser.intent.action.LOADURL");
        // A url that Uri.parse rejects is ignored, leaving the intent without data; the raw url is
        // still passed in the "url" extra.
        if(!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                intent.setData(uri);
            } catch (Exception e) {
                ;
            }
        }

        intent.putExtra("tp", "UCM_OPEN_FB_NOTIF_URL");
        intent.putExtra("policy", "UCM_NO_NEED_BACK|UCM_NEW_WINDOW|UCM_REUSE_WHEN_MAX");
        intent.putExtra("url", url);
        intent.putExtra("msg_t", type);
        intent.putExtra("type_push", 1);
        intent.putExtra("key_facebook_push_noti", true);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifId, intent, 134217728);
        CompatNotificationBuilder builder = new CompatNotificationBuilder(context);
        // The title comes from the stored "title" setting, read through the shared instance;
        // defaults start at -1 and are cleared again below when alerts are off.
        builder.setSmallIcon(R.drawable.facebook_push_manager_builder).setLargeIcon(R.drawable.facebook_notification_manager_builder).setTipIcon(R.drawable.assist_service_connection_icon).setTicker(message).setEnableContentTextShowMoreInfo(true).setAutoCancel(true).setDefaults(-1).setContentTitle(getInstance().prefs.getStringValue("title")).setContentText(message).setContentIntent(contentIntent);
        // Runs after the chained builder calls, so setDefaults(0) here overrides the
        // setDefaults(-1) above, and the notification is posted with no sound, vibration or
        // lights.
        if(!this.isAlertEnabled()) {
            builder.setSound((Uri)null);
            builder.setVibrate((long[])null);
            builder.setLights(0, 0, 0);
            builder.setDefaults(0);
        }

        try {
            // Below SDK level 5 the notification is posted without a tag; otherwise it carries the
            // "GCM_FacebookPushManager" tag, which cancelNotifications passes again to remove it.
            if(Build.VERSION.SDK_INT < 5) {
                notificationManager.notify(notifId, builder.build());
            } else {
                notificationManager.notify("GCM_FacebookPushManager", notifId, builder.build());
            }
        } catch (Throwable t) {
            ;
        }

        return true;
    }

    /**
     * Registers the push token without a user session: it posts the app-scoped access token,
     * account id, locale, token and push url to the nonuserpushtokens path on the graph server.
     * The result is isResponseOk's verdict, which also records any failure reason in record.
     */
    private boolean registerNonUserToken(Context context, ErrorRecord record) {
        ArrayList params = new ArrayList();
        // The access token is the app id, a pipe character, and the stored fb_client_t value.
        params.add(new BasicNameValuePair("access_token", "YOUR_FACEBOOK_APP_ID|" + this.getString("fb_client_t")));
        params.add(new BasicNameValuePair("device_id", getDeviceId()));
        params.add(new BasicNameValuePair("locale", this.prefs.getStringValue("locale")));
        String gcmToken = com.google.android.gcm.AppUtils.pushToken(context);
        params.add(new BasicNameValuePair("token", gcmToken));
        params.add(new BasicNameValuePair("push_url", this.getString("fb_push_url")));
        String url = String.format(FacebookConfig.server("https://graph.facebook.com") + "/%s/nonuserpushtokens", new Object[]{"YOUR_FACEBOOK_APP_ID"});
        HttpClient client = com.google.android.gcm.AppUtils.createHttpClient(this.retryHandler);
        HttpResponse response = com.google.android.gcm.AppUtils.execute(client, com.google.android.gcm.AppUtils.createPost(url, params), record);
        // isResponseOk reads the body here, before the client is shut down on the next line.
        boolean success = isResponseOk(response, record);
        com.google.android.gcm.AppUtils.shutdownClient(client);
        return success;
    }

    /**
     * Static entries, here and below, that let other classes in the package call the private
     * registration methods.
     */
    static boolean registerTokenFor(FacebookPushManager manager, Context context, ErrorRecord record) {
        return manager.registerNonUserToken(context, record);
    }

    static boolean sendRegistrationFor(FacebookPushManager manager, String cookie, String pushToken, ErrorRecord record) {
        return manager.sendRegistration(cookie, pushToken, record);
    }

    /**
     * True for a non-empty value that does not contain the text "delete"; for example "deleted"
     * gives false. Callers pass the stored c_user value.
     */
    public static boolean isCookieValid(String cookie) {
        return !com.google.android.gcm.AppUtils.isEmpty(cookie) && !cookie.contains("delete");
    }

    /**
     * Registers pushToken for the logged-in user in two steps: a request to fb_push_reg_url with
     * the session cookie, then a GET to the signed path the server returns in X-FB-Signed-URL. The
     * result is that of the second request; an empty cookie returns false without any network
     * call.
     */
    private boolean sendRegistration(String cookie, String pushToken, ErrorRecord record) {
        boolean success;

        if(com.google.android.gcm.AppUtils.isEmpty(cookie)) {
            success = false;
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("access_token", "YOUR_FACEBOOK_APP_ID|" + this.getString("fb_client_t")));
            params.add(new BasicNameValuePair("push_token", pushToken));
            params.add(new BasicNameValuePair("device_id", getDeviceId()));
            params.add(new BasicNameValuePair("push_url", this.getString("fb_push_url")));
            HttpRequestBase request = com.google.android.gcm.AppUtils.createRequest(this.getString("fb_push_reg_url"), params);
            request.setHeader("Cookie", cookie);
            request.setHeader("User-Agent", getUserAgent());
            HttpClient client = com.google.android.gcm.AppUtils.createHttpClient(this.retryHandler);
            HttpResponse response = com.google.android.gcm.AppUtils.execute(client, request, record);
            success = isResponseOk(response, record);
            if(success) {
                Header signedUrlHeader = response.getFirstHeader("X-FB-Signed-URL");
                if(signedUrlHeader != null) {
                    String signedPath = signedUrlHeader.getValue();
                    // applyDefaultLimit is called on the same record before the follow-up request,
                    // which writes into that record too.
                    record.applyDefaultLimit();
                    String signedUrl = FacebookConfig.server("https://m.facebook.com") + signedPath;
                    success = sendGetRequest(client, signedUrl, cookie, record);
                } else {
                    // A success without the signed-url header still counts as a failure, recorded
                    // with 6, a value distinct from those isResponseOk uses.
                    record.addRetries(6);
                    success = false;
                }
            }

            // Shut down on both paths, after the follow-up request has reused the client.
            com.google.android.gcm.AppUtils.shutdownClient(client);
        }

        return success;
    }

    /**
     * True only for a 200 response whose body parses as JSON with success true. Each failure
     * passes its own value to addRetries: 1 for no response, 2 for another status, 3 for an empty
     * body, 4 for a parse error or a missing "success" key (the exception is recorded too), and 5
     * for success false (the server message is recorded). Example: for (;;);{"success":true}
     * becomes {"success":true} and returns true.
     */
    private static boolean isResponseOk(HttpResponse response, ErrorRecord record) {
        if(response != null && response.getStatusLine().getStatusCode() == 200) {
            String body = com.google.android.gcm.AppUtils.readBodyText(response, record);
            if(com.google.android.gcm.AppUtils.isEmpty(body)) {
                record.addRetries(3);
                return false;
            }

            // Strip the JSON anti-hijacking prefix before parsing
            String json = body.replace("for (;;);", "");

            try {
                JSONObject object = new JSONObject(json);
                boolean success = object.getBoolean("success");
                if(!success) {
                    record.addRetries(5);
                    record.setMessage(object.optString("message"));
                }
                return success;
            } catch (Exception e) {
                record.addRetries(4);
                record.setErrorType(e);
            }

            return false;
        } else {
            if(response == null) {
                record.addRetries(1);
                return false;
            }

            record.addRetries(2);
            return false;
        }

    }

    /**
     * Sends a GET to url with the cookie and the browser user agent on the caller's client; the
     * caller owns the client and shuts it down.
     */
    private static boolean sendGetRequest(HttpClient client, String url, String cookie, ErrorRecord record) {
        HttpRequestBase request = com.google.android.gcm.AppUtils.createRequest(url, (List)null);
        request.setHeader("Cookie", cookie);
        String userAgent = getUserAgent();
        request.setHeader("User-Agent", userAgent);
        HttpResponse response = com.google.android.gcm.AppUtils.execute(client, request, record);
        return isResponseOk(response, record);
    }

    /**
     * Switches to the application context before queuing, so the background task never holds the
     * caller's context.
     */
    private static void runInBackground(PushAction action, Context context) {
        Context appContext = context.getApplicationContext();
        ManagerCallbackTask task = new ManagerCallbackTask(action, appContext);
        ThreadDispatcher.execute(task);
    }

    /**
     * Follows the same two steps as sendRegistration, but sends only the access token and push
     * token to fb_push_unreg_url; a missing signed-url header returns false without recording a
     * value.
     */
    final boolean sendUnregistration(String cookie, String pushToken, ErrorRecord record) {
        boolean success;
        if(com.google.android.gcm.AppUtils.isEmpty(cookie)) {
            success = false;
        } else {
            ArrayList params = new ArrayList();
            params.add(new BasicNameValuePair("access_token", "YOUR_FACEBOOK_APP_ID|" + this.getString("fb_client_t")));
            params.add(new BasicNameValuePair("push_token", pushToken));
            HttpRequestBase request = com.google.android.gcm.AppUtils.createRequest(this.getString("fb_push_unreg_url"), params);
            request.setHeader("Cookie", cookie);
            request.setHeader("User-Agent", getUserAgent());
            HttpClient client = com.google.android.gcm.AppUtils.createHttpClient(this.retryHandler);
            HttpResponse response = com.google.android.gcm.AppUtils.execute(client, request, record);
            success = isResponseOk(response, record);
            if(success) {
                Header signedUrlHeader = response.getFirstHeader("X-FB-Signed-URL");
                if(signedUrlHeader != null) {
                    String signedPath = signedUrlHeader.getValue();
                    record.applyDefaultLimit();
                    String signedUrl = FacebookConfig.server("https://m.facebook.com") + signedPath;
                    success = sendGetRequest(client, signedUrl, cookie, record);
                } else {
                    success = false;
                }
            }

            com.google.android.gcm.AppUtils.shutdownClient(client);
        }

        return success;
    }

    /**
     * Removes both notification ids that handlePushIntent posts, using the same SDK split and tag;
     * any exception, including one from a null service, is swallowed.
     */
    public static void cancelNotifications(Context context) {
        try {
            if(context != null) {
                NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
                if(Build.VERSION.SDK_INT < 5) {
                    notificationManager.cancel(1192227);
                    notificationManager.cancel(1192228);
                } else {
                    notificationManager.cancel("GCM_FacebookPushManager", 1192227);
                    notificationManager.cancel("GCM_FacebookPushManager", 1192228);
                }
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Runs the action on the calling thread; runInBackground wraps this same call in
     * ManagerCallbackTask to run it on a worker thread.
     */
    static void invokeCallback(PushAction action, Context context) {
        if(action != null && context != null) {
            action.perform(context);
        }
    }

    /**
     * Passes the current lock to DeviceUtil and keeps whatever it returns, all under LOCK.
     */
    private void acquireWakeLock(Context context) {
        synchronized(LOCK) {
            PowerManager.WakeLock newWakeLock = DeviceUtil.acquireWakeLock(context, this.wakeLock, "FB_PUSH", false);
            this.wakeLock = newWakeLock;
        }
    }

    /**
     * Returns "" when AppUtils.isEmpty(url) holds, and the url unchanged when it cannot be parsed or character
     * 47 is not found. Otherwise it returns the tail from that character. The search starts one
     * past the host start, and a match at index 0 counts as not found.
     */
    private static String getUrlPath(String url) {
        String path;
        if(com.google.android.gcm.AppUtils.isEmpty(url)) {
            path = "";
        } else {
            UrlParser parsedUrl = null;

            try {
                parsedUrl = new UrlParser(url);
            } catch (Exception e) {
                ;
            }

            if(parsedUrl != null && parsedUrl.isValid()) {
                // Example: with "://" at index 4, hostStart is 7 and the search begins at index 8.
                int slashIndex = url.indexOf("://");
                if(slashIndex > 0) {
                    int hostStart = slashIndex + 3;
                    slashIndex = url.indexOf(47, hostStart + 1);
                } else {
                    slashIndex = url.indexOf(47);
                }

                if(slashIndex > 0) {
                    path = url.substring(slashIndex);
                    return path;
                }
            }

            path = url;
        }

        return path;
    }

    /**
     * Uses the logged-in account's user id, or an empty string when there is no account, so the
     * device_id parameter is still sent.
     */
    private static String getDeviceId() {
        String deviceId;
        if(AppConfig.getAccount() != null) {
            deviceId = AppConfig.getAccount().getUserId();
        } else {
            deviceId = "";
        }

        return deviceId;
    }

    /**
     * Looks up a per-site user agent for the basic mobile site and falls back to the browser
     * default.
     */
    private static String getUserAgent() {
        String userAgent = UserAgent.getStringOrDefault("https://mbasic.facebook.com", UserAgent.getUserAgent());
        return userAgent;
    }

    /**
     * Reads send_gt, which updateToken resets to false when the token changes; startRegistration
     * queues SendGtAction while it is false and fb_gcm_t is on.
     */
    final boolean isGtSent() {
        return this.prefs.getBooleanValue("send_gt");
    }

    /**
     * Stored as a string under the same key that getLastLaunchSource reads as an int.
     */
    public final void setLastLaunchSource(int source) {
        String value = String.valueOf(source);
        this.prefs.putValue("last_luncH_by_fb", value);
    }

    /**
     * Without network it only resets the listener and turns push off, and both happen only when a
     * listener is set. With network it goes on only for a non-null context, a state other than
     * REGISTERING, fb_noti_on set and a valid c_user; the state then differs from REGISTERING, so
     * setState runs the chosen action.
     */
    public final void startRegistration(Context context) {
        boolean hasDeviceId = false;
        if(!NetworkUtils.isNetworkConnected()) {
            if(this.listener != null) {
                this.listener.onReset();
                this.setPushEnabled(false);
            }

        } else if(context != null && this.state != PushState.REGISTERING && this.getFlag("fb_noti_on") && isCookieValid(this.getCUser())) {
            // The alarm is set with 300000 and false before the path is chosen, so it is scheduled
            // on both paths.
            FacebookPushGCMService.scheduleAlarm(context, 300000L, false);
            boolean supported = NotificationHelper.isSupported(context);
            // Supported devices register through RegisterFbAction with the stored cookie, first
            // queuing SendGtAction when the token is not yet sent and fb_gcm_t is on; other
            // devices get RegisterBroadcastAction instead.
            if(supported) {
                this.acquireWakeLock(context);
                if(!this.isGtSent() && this.getFlag("fb_gcm_t")) {
                    runInBackground(new SendGtAction(this, (byte)0), context);
                }

                setState(PushState.REGISTERING, context, new RegisterFbAction(this, this.getCookie()));
            } else {
                setState(PushState.REGISTERING, context, new RegisterBroadcastAction(this, (byte)0));
            }

            // The stats record the chosen path (_rgc or _rug) and, separately, _rdn when no
            // account id is available.
            if(!com.google.android.gcm.AppUtils.isEmpty(getDeviceId())) {
                hasDeviceId = true;
            }

            if(supported) {
                StatsReporter.reportFacebookUserOp("_rgc");
            } else {
                StatsReporter.reportFacebookUserOp("_rug");
            }

            if(!hasDeviceId) {
                StatsReporter.reportFacebookUserOp("_rdn");
            }
        }
    }

    /**
     * Acts only when NotificationHelper.isGsfAvailable; the interval is clamped to
     * 300000..43200000 and doubled for the alarm. Example: 60000 clamps to 300000 and schedules
     * 600000; 86400000 clamps to 43200000 and schedules 86400000.
     */
    public final void scheduleRegistration(Context context, long interval) {
        if(NotificationHelper.isGsfAvailable(context)) {
            long clamped = Math.min(Math.max(interval, 300000L), 43200000L);
            // Unsupported devices always reschedule and, if online, run RegisterBroadcastAction at
            // once on this thread; supported devices reschedule only when reg_fb is unset,
            // fb_noti_on is set and c_user is valid, then go through startRegistration.
            if(!NotificationHelper.isSupported(context)) {
                FacebookPushGCMService.scheduleAlarm(context, clamped << 1, true);
                if(NetworkUtils.isNetworkConnected()) {
                    invokeCallback(new RegisterBroadcastAction(this, (byte)0), context);
                }
            } else if(!this.isRegFb() && this.getFlag("fb_noti_on") && isCookieValid(this.getCUser())) {
                FacebookPushGCMService.scheduleAlarm(context, clamped << 1, true);
                if(NetworkUtils.isNetworkConnected()) {
                    this.startRegistration(context);
                }
            }

        }
    }

    /**
     * Handles one incoming push only when fb_noti_on, push_enabled and reg_fb are all set;
     * otherwise it counts _msc and calls showLoginPopup. The JSON in the "notification" extra must
     * carry a non-empty message, type and PushNotifID, and an id already seen is dropped as _mdu.
     */
    public final void handlePushIntent(Context context, Intent intent) {
        if(context != null && intent != null) {
            String cUser = this.getCUser();
            boolean loggedIn = isCookieValid(cUser);
            StatsReporter.reportFacebookUserOp("_msg");
            if(!loggedIn) {
                StatsReporter.reportFacebookUserOp("_mlo");
            }

            if(this.getFlag("fb_noti_on") && this.isPushEnabled() && this.isRegFb()) {
                String payload = intent.getStringExtra("notification");
                if(com.google.android.gcm.AppUtils.isEmpty(payload)) {
                    StatsReporter.reportFacebookUserOp("_mem");
                } else {
                    String href = null;
                    String type = null;
                    String targetUid = null;
                    String message = null;
                    String notifId;

                    try {
                        JSONObject object = new JSONObject(payload);
                        targetUid = object.optString("target_uid");
                        type = object.optString("type");
                        message = object.optString("message");
                        href = object.optString("href");
                        notifId = object.optString("PushNotifID");
                    } catch (Exception e) {
                        StatsReporter.reportFacebookUserOp("_mpe");
                        notifId = null;
                    }

                    if(!com.google.android.gcm.AppUtils.isEmpty(message) && !com.google.android.gcm.AppUtils.isEmpty(type) && !com.google.android.gcm.AppUtils.isEmpty(notifId)) {
                        if(this.receivedNotifIds.contains(notifId)) {
                            StatsReporter.reportFacebookUserOp("_mdu");
                        } else {
                            StatLogger.recordStat("fb_type_" + type);
                            // System pushes need fb_noti_sys and are dropped when href ends in
                            // ".apk"; they skip the login and target-user checks that all other
                            // types go through.
                            if("system_msg_uc".equals(type)) {
                                StatsReporter.reportFacebookUserOp("_msy");
                                if(!this.getFlag("fb_noti_sys") || !com.google.android.gcm.AppUtils.isEmpty(href) && href.endsWith(".apk")) {
                                    return;
                                }
                            } else {
                                if(!loggedIn) {
                                    this.showLoginPopup(context);
                                    return;
                                }

                                // For a push aimed at a user other than the stored c_user,
                                // showLoginPopup may move to UNREGISTERING, and startRegistration
                                // can then move the state straight on to REGISTERING.
                                if(!cUser.equals(targetUid)) {
                                    StatsReporter.reportFacebookUserOp("_mum");
                                    this.showLoginPopup(context);
                                    this.startRegistration(context);
                                    return;
                                }
                            }

                            // getUrlPath keeps only the tail of href, so the link is rebuilt on
                            // fb_default_url; an empty href gives fb_default_url alone.
                            String path = getUrlPath(href);
                            String fullUrl = this.getString("fb_default_url") + path;
                            ScreenLockDataItem item = new ScreenLockDataItem();
                            item.setTargetUid(targetUid);
                            item.setType(type);
                            item.setMessage(message);
                            item.setHref(fullUrl);
                            item.setPushNotifID(notifId);
                            item.setTime(System.currentTimeMillis());
                            // The lock-screen activity starts only when both switches are on, the
                            // SDK is below 21, and the keyguard is locked or the lock activity is
                            // already on top; SDK 21 and above skips this path without a stat.
                            if(!FeatureFlags.screenLockEnabled) {
                                StatLogger.recordStat("fb_lock_clo");
                            } else if(!PlatformPrefs.isFacebookScreenlockPushEnabled()) {
                                StatLogger.recordStat("fb_lock_clo");
                            } else if(Build.VERSION.SDK_INT < 21) {
                                KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService("keyguard");
                                if(!keyguardManager.inKeyguardRestrictedInputMode() && !DeviceUtil.isTopActivity(context, "FacebookScreenLockPushActivity")) {
                                    StatLogger.recordStat("fb_lock_un");
                                } else {
                                    ScreenLockPushManager screenLockManager = ScreenLockPushManager.getInstance();
                                    // Type "msg" increments getPushId and stores the item through
                                    // setMessage; any other type increments getPushType and stores
                                    // it through setNotification.
                                    if("msg".equals(item.getType())) {
                                        screenLockManager.setPushId(screenLockManager.getPushId() + 1);
                                        screenLockManager.setMessage(item);
                                    } else {
                                        screenLockManager.setPushType(screenLockManager.getPushType() + 1);
                                        screenLockManager.setNotification(item);
                                    }

                                    screenLockManager.saveData();
                                    Intent lockIntent = new Intent(context, FacebookScreenLockPushActivity.class);
                                    lockIntent.addFlags(268435456);
                                    context.startActivity(lockIntent);
                                }
                            }

                            // The id is remembered only here, after every filter has passed; a
                            // push dropped earlier by the login, target-user or system checks is
                            // not recorded and is handled again if it arrives again.
                            this.receivedNotifIds.add(notifId);
                            boolean isMessage = "msg".equals(type);
                            boolean enabled;
                            if(isMessage) {
                                enabled = this.isMessageEnabled();
                            } else {
                                enabled = this.isNotificationEnabled();
                            }

                            // Messages and other notifications use separate toggles and fixed ids,
                            // so a new message replaces the previous message notification and
                            // leaves the others in place.
                            if(enabled) {
                                int notificationId;
                                if(isMessage) {
                                    notificationId = 1192227;
                                } else {
                                    notificationId = 1192228;
                                }

                                showNotification(context, message, fullUrl, type, notificationId);
                                StatLogger.recordStat("fb_num");
                                if(isMessage) {
                                    StatLogger.recordStat("fb_msg_r");
                                } else {
                                    StatLogger.recordStat("fb_other_r");
                                }

                                if(isMessage) {
                                    StatsReporter.reportFacebookUserOp("_mmsg");
                                } else {
                                    StatsReporter.reportFacebookUserOp("_mot");
                                }
                            }
                        }
                    } else {
                        StatsReporter.reportFacebookUserOp("_mnc");
                    }
                }
            } else {
                StatsReporter.reportFacebookUserOp("_msc");
                this.showLoginPopup(context);
            }
        }
    }

    /**
     * Acts only when the token differs from the stored one: it clears reg_fb, resets send_gt and
     * queues SendGtAction. If registering, RegisterFbAction is rerun at once on this thread,
     * because setState would not rerun it for an unchanged state; from IDLE startRegistration
     * runs, and UNREGISTERING is left as is.
     */
    public final void updateToken(Context context, String token) {
        if(!com.google.android.gcm.AppUtils.equalStrings(token, this.prefs.getStringValue("token"))) {
            this.clearRegFb();
            this.prefs.putValue("token", token);
            this.prefs.putBoolean("send_gt", false);
            if(this.listener != null) {
                this.listener.onStart();
            }

            SendGtAction sendGtAction = new SendGtAction(this, (byte)0);
            runInBackground(sendGtAction, context);
            if(this.state == PushState.REGISTERING) {
                String cookie = this.getCookie();
                RegisterFbAction registerAction = new RegisterFbAction(this, cookie);
                invokeCallback(registerAction, context);
            } else if(this.state == PushState.IDLE) {
                this.startRegistration(context);
            }
        }

    }

    public final void setListener(RegistrationListener listener) {
        this.listener = listener;
    }

    public final void saveString(String key, String value) {
        this.prefs.putValue(key, value);
    }

    public final void saveBoolean(String key, boolean value) {
        this.prefs.putBoolean(key, value);
    }

    public final void setPushEnabled(boolean enabled) {
        this.prefs.putBoolean("push_enabled", enabled);
    }

    public final int getPopupViewTimes() {
        return this.prefs.getIntValue("show_install_and_login_gp_popupview_times");
    }

    /**
     * Acts only when reg_fb is set: it clears reg_fb, cancels both notifications and, with a valid
     * c_user, moves to UNREGISTERING with RetryRegisterAction. Because reg_fb is cleared first,
     * later calls do nothing until reg_fb is set again.
     */
    public final void showLoginPopup(Context context) {
        if(context != null && this.isRegFb()) {
            this.clearRegFb();
            cancelNotifications(context);
            String cUser = this.getCUser();
            if(isCookieValid(cUser)) {
                this.acquireWakeLock(context);
                String cookie = this.getCookie();
                RetryRegisterAction action = new RetryRegisterAction(this, cookie);
                setState(PushState.UNREGISTERING, context, action);
            }

        }
    }

    public final void setCUser(String cUser) {
        this.prefs.putValue("c_user", cUser);
    }

    public final void setMessageEnabled(boolean enabled) {
        this.prefs.putBoolean("message_enabled", enabled);
    }

    public final void resetInstallPopupDay() {
        String value = Integer.valueOf(0).toString();
        this.prefs.putValue("show_install_gp_popupview_day", value);
    }

    public final void setCookie(String cookie) {
        this.prefs.putValue("cookie", cookie);
    }

    public final void setNotificationEnabled(boolean enabled) {
        this.prefs.putBoolean("notification_enabled", enabled);
    }

    /**
     * Network status is read before the state change; only a failure while REGISTERING returns to
     * IDLE, which releases the wake lock, and _gne is added when offline.
     */
    public final void onRegistrationFailed(Context context) {
        if(this.listener != null) {
            this.listener.onStop();
        }

        boolean wasRegistering = this.state == PushState.REGISTERING;
        boolean connected = NetworkUtils.isNetworkConnected();
        if(wasRegistering) {
            setState(PushState.IDLE, context, (PushAction)null);
        }

        StatsReporter.reportFacebookUserOp("_rge");
        if(!connected) {
            StatsReporter.reportFacebookUserOp("_gne");
        }
    }

    public final void setLocale(String locale) {
        this.prefs.putValue("locale", locale);
    }

    public final void setAlertEnabled(boolean enabled) {
        this.prefs.putBoolean("alert_enabled", enabled);
    }

    public final boolean hasShownGuide() {
        return this.prefs.getBooleanValue("have_show_facebook_push_guide_layout");
    }

    public final void markGuideShown() {
        this.prefs.putBoolean("have_show_facebook_push_guide_layout", true);
    }

    public final boolean isFacebookPushAvailable() {
        return this.prefs.getBooleanValue("facebook_push_available");
    }

    public final void markFacebookPushAvailable() {
        this.prefs.putBoolean("facebook_push_available", true);
    }

    public final String getString(String key) {
        return this.prefs.getStringValue(key);
    }

    public final boolean getFlag(String key) {
        return this.prefs.getBooleanValue(key);
    }

    public final String getCUser() {
        return this.prefs.getStringValue("c_user");
    }

    public final String getCookie() {
        return this.prefs.getStringValue("cookie");
    }

    public final boolean isInit() {
        return this.prefs.getBooleanValue("init");
    }

    public final void markInit() {
        this.prefs.putBoolean("init", true);
    }

    public final boolean isPushEnabled() {
        return this.prefs.getBooleanValue("push_enabled");
    }

    public final boolean isMessageEnabled() {
        return this.prefs.getBooleanValue("message_enabled");
    }

    public final boolean isNotificationEnabled() {
        return this.prefs.getBooleanValue("notification_enabled");
    }

    public final boolean isAlertEnabled() {
        return this.prefs.getBooleanValue("alert_enabled");
    }

    public final int getLastLaunchSource() {
        return this.prefs.getIntValue("last_luncH_by_fb");
    }

    public final boolean isRegFb() {
        return this.prefs.getBooleanValue("reg_fb");
    }

    public final void clearRegFb() {
        this.prefs.putBoolean("reg_fb", false);
    }

    /**
     * Drops the stored token and the registration flag, then runs RegisterBroadcastAction
     * synchronously on the caller's thread.
     */
    public final void clearToken(Context context) {
        this.prefs.putValue("token", (String)null);
        this.clearRegFb();
        RegisterBroadcastAction action = new RegisterBroadcastAction(this, (byte)0);
        invokeCallback(action, context);
        StatsReporter.reportFacebookUserOp("_ugs");
    }

    public final void setTitle(String title) {
        this.prefs.putValue("title", title);
    }
}
