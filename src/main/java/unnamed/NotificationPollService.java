/*
 * Background module that polls a score feed and keeps a match notification up to date. activate
 * registers a screen-state receiver, starts a private work thread, and reads the feed addresses
 * and poll interval from preferences. deactivate undoes all of this and removes the notification.
 * Scheduled refreshes are ScoreRefreshThread posts on that work thread. fetchInBackground chains
 * FetchTask, RefreshTask and ResultTask through ThreadDispatcher; the three share the static
 * fetchFailed flag and the MatchInfo held in state.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.uc.browser.bgprocess.BackgroundCallback;
import com.uc.browser.bgprocess.BackgroundModule;
import com.uc.platform.PlatformPrefs;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class NotificationPollService extends BackgroundModule {
    // static variables
    static boolean fetchFailed;
    static String liveUrl;
    static String competitionUrl;
    /**
     * Static, so the screen receiver can remove it from workHandler; every instance shares it.
     */
    static ScoreRefreshThread refreshTask;

    // instance variables
    long highInterval;
    final MatchInfo state;
    boolean screenOn;
    /**
     * Set by activate and cleared by deactivate; the screen receiver checks it before restarting
     * polling.
     */
    volatile boolean running;
    /**
     * Ensures the first-display statistic is recorded only once per instance.
     */
    boolean reported;
    Context context;
    private HandlerThread workThread;
    NamedHandler workHandler;
    private ScreenStateReceiver screenReceiver;

    // static initializer
    static {
        liveUrl = "http://scores.example/3/classes/score/lists/notification?_app_id=YOUR_APP_ID&_fetch=1&_ch=u3notification&fr=android&ve=10.7.2.757";
        competitionUrl = "http://scores.example/3/classes/competition/lists/notification?_app_id=YOUR_APP_ID&_fetch=1";
        refreshTask = null;
    }

    // constructor
    public NotificationPollService(Context context, BackgroundCallback callback) {
        super(4, callback);
        state = new MatchInfo();
        screenOn = true;
        running = false;
        reported = false;
        this.context = context;
    }

    /**
     * Returns the response body as UTF-8 text only for status 200; any other status, an exception
     * or an unreadable body gives null. Connect and read timeouts are 20 seconds, redirects are
     * followed, and the connection manager is shut down in every case.
     */
    public static String fetchUrl(String url) {
        boolean success = true;
        String result = null;

        HttpClient client = new DefaultHttpClient();
        client.getParams().setIntParameter("http.connection.timeout", 20000);
        client.getParams().setIntParameter("http.socket.timeout", 20000);
        client.getParams().setBooleanParameter("http.protocol.handle-redirects", true);
        HttpGet httpGet = new HttpGet(url);

        try {
            HttpResponse response = client.execute(httpGet);
            if (response == null || response.getStatusLine().getStatusCode() != 200) {
                success = false;
            }
            if (success) {
                result = readBody(response);
            }
        } catch (Exception e) {
            // ignore
        } finally {
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    private static String readBody(HttpResponse response) {
        String body = null;
        if (response != null) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                try {
                    body = EntityUtils.toString(entity, "utf-8");
                } catch (Exception e) {
                    body = null;
                }
            }
        }
        return body;
    }

    /**
     * Keeps at most one refresh pending: an existing task is removed before reposting, and a new
     * one is created if deactivate left none. Does nothing until activate has created workHandler.
     */
    private void scheduleRefresh(long delay) {
        if (workHandler != null) {
            if (refreshTask != null) {
                workHandler.removeCallbacks(refreshTask);
            } else {
                refreshTask = new ScoreRefreshThread(this);
            }
            workHandler.postDelayed(refreshTask, delay);
        }
    }

    private void handleBundle(Bundle bundle) {
        if (bundle == null)
            return;

        // The 120000 default applies when the key holds no long value; clampHighInterval later
        // keeps the value in range.
        if (bundle.containsKey("high_interval")) {
            highInterval = bundle.getLong("high_interval", 120000L);
        }
        if (bundle.getBoolean("action_refresh_from_notifcation_click", false)) {
            com.google.android.gcm.AppUtils.recordStat("_refresh");
        }
    }

    // picks the next poll delay from the match state and schedules it
    final void scheduleNextRefresh() {
        // The default is 30 minutes. A live match uses highInterval, and an upcoming match
        // starting within an hour polls every 5 minutes. Example: a PRE match 40 minutes away
        // gives 300000.
        long delay = 1800000L;
        switch (state.state) {
            case LIVE:
                delay = highInterval;
                break;
            case PRE:
                if (state.timestamp - System.currentTimeMillis() <= 3600000L) {
                    delay = 300000L;
                }
                break;
            default:
                break;
        }
        clampHighInterval();
        scheduleRefresh(delay);
    }

    /**
     * Keeps highInterval, the live-match delay in milliseconds, within 20000 to 120000. Values at
     * or below 0, or above 120000, become 120000; anything under 20000 then becomes 20000.
     * Example: 5000 becomes 20000.
     */
    final void clampHighInterval() {
        if (highInterval <= 0L || highInterval > 120000L) {
            highInterval = 120000L;
        }
        if (highInterval < 20000L) {
            highInterval = 20000L;
        }
    }

    @Override
    protected final void activate() {
        super.activate();
        running = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        screenReceiver = new ScreenStateReceiver(this);
        context.registerReceiver(screenReceiver, filter);

        // Refresh posts run on this dedicated background-priority thread; deactivate quits its
        // looper.
        workThread = new HandlerThread("CricketBackgroundServiceBackgroundHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        workThread.start();
        workHandler = new NamedHandler("CricketBackgroundServiceBackgroundHandler", workThread.getLooper());
        refreshTask = new ScoreRefreshThread(this);

        highInterval = PlatformPrefs.getCricketRefreshInterval();
        // The setting score_server (prefs app_config) stands in for the feeds' server where set.
        String server = context.getSharedPreferences("app_config", 0).getString("score_server", "http://scores.example");
        liveUrl = liveUrl.replace("http://scores.example", server);
        competitionUrl = competitionUrl.replace("http://scores.example", server);
        String newLiveUrl = PlatformPrefs.getCricketScoreUrl();
        // A configured score address replaces the live feed address entirely, with the version
        // string appended.
        if (com.google.android.gcm.AppUtils.isNotEmpty(newLiveUrl)) {
            liveUrl = newLiveUrl + "10.7.2.757";
        }

        String newCompetitionUrl = PlatformPrefs.getCricketTeamUrl();
        if (com.google.android.gcm.AppUtils.isNotEmpty(newCompetitionUrl)) {
            competitionUrl = newCompetitionUrl;
        }

        clampHighInterval();
    }

    @Override
    public final void handleEvent(int eventType, Object data) {
        // Event 3 acts only when the preference is on. Passing the Integer 3 also forces an
        // immediate background fetch, in addition to the scheduled refresh.
        if (eventType == 3) {
            if (PlatformPrefs.isCricketOpen()) {
                if (!isActive()) {
                    activate();
                }
                if (data != null && (data instanceof Integer) && ((Integer) data).intValue() == 3) {
                    requestRefresh(true);
                } else {
                    requestRefresh(false);
                }
            }
        } else if (eventType == 0 || eventType == 2) {
            // Events 0 and 2 activate the module if needed, apply any Bundle settings, then
            // schedule a refresh; event 1 deactivates it.
            if (isActive()) {
                if (data != null && (data instanceof Bundle)) {
                    handleBundle((Bundle) data);
                }
                requestRefresh(false);
            } else {
                activate();
                if (data != null && (data instanceof Bundle)) {
                    handleBundle((Bundle) data);
                }
                requestRefresh(false);
            }
        } else if (eventType == 1) {
            deactivate();
        }
    }

    /**
     * force starts a fetch right away; in either case a refresh is queued one second later on the
     * work thread.
     */
    public final void requestRefresh(boolean force) {
        if (force) {
            fetchInBackground();
        }
        scheduleRefresh(1000L);
    }

    @Override
    protected final void deactivate() {
        super.deactivate();
        running = false;

        // Removes any queued refresh, unregisters the receiver and quits the work looper. The
        // fields are then cleared, so scheduleRefresh does nothing until a later activate builds
        // new ones.
        if (refreshTask != null && workHandler != null) {
            workHandler.removeCallbacks(refreshTask);
        }
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
        }
        if (workThread != null) {
            Looper looper = workThread.getLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        refreshTask = null;
        screenReceiver = null;
        workThread = null;
        workHandler = null;
        NotificationHelper.cancelNotification(context);
    }

    public final void fetchInBackground() {
        // The flag is cleared before each round and set by any failing step, so ResultTask sees
        // only failures from this round.
        fetchFailed = false;
        ThreadDispatcher.postToWorkThread(new FetchTask(this), new RefreshTask(this), new ResultTask(this));
    }
}
