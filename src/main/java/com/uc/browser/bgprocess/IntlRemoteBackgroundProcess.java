/*
 * Runs in its own process as a started and bound service that hosts background modules. It stays
 * alive only while some module is active or a client has promised to bind. onStartCommand records
 * the first start type, creates the modules and dispatches any Message the intent carries;
 * Messenger traffic reaches the same dispatchMessage through ProcessHandler. An idle signal posts
 * StopIfIdleTask on handler with a 5000 ms delay, and that task stops the service if everything is
 * still idle. A debounced ReportTask and a repeating PeriodicTask run alongside.
 */
package com.uc.browser.bgprocess;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.uc.browser.crash.oomadj.ForegroundAssistServiceIntlBg;
import com.uc.browser.crash.oomadj.ForegroundManager;
import com.uc.browser.bgprocess.smartclipboard.ClipboardMonitor;
import com.uc.platform.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.NamedHandler;
import unnamed.NotificationPollService;
import unnamed.StatReporter2;
import unnamed.ThreadDispatcher;

public class IntlRemoteBackgroundProcess extends Service implements BackgroundCallback {
    /**
     * Static and cleared by the first onCreate, so CrashHandler is installed only once per process
     * even if the service is created again.
     */
    private static boolean crashHandlerInstalled = true;
    long lastDailyCheck;
    private ArrayList modules = new ArrayList();
    /**
     * Stays 0 until the first onStartCommand stores that intent's type. After that, a type 2
     * intent is forwarded to the modules instead of creating them. The value is also passed to
     * modules with events 3 and 4.
     */
    private int startType = 0;
    private final Messenger messenger = new Messenger(new ProcessHandler(this));
    NamedHandler handler = new NamedHandler(getClass().getName());
    Runnable reportRunnable = null;
    private ForegroundManager foregroundAssist = null;
    /**
     * True until the first onStartCommand that does not stop starts the foreground assist.
     */
    private boolean foregroundPending = true;
    private Runnable stopRunnable = new StopIfIdleTask(this);
    Runnable periodicRunnable = new PeriodicTask(this);

    /**
     * Returns the first non-null module with the given id. Returns null when the list is empty or
     * no id matches.
     */
    private BackgroundModule findModule(int id) {
        BackgroundModule found = null;
        Iterator it = this.modules.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            BackgroundModule module = (BackgroundModule) it.next();
            if (module != null && module.getId() == id) {
                found = module;
                break;
            }
        }
        return found;
    }

    /**
     * arg1 selects the module and what the event, and the Message's Bundle is the payload. A
     * message for an unknown module is dropped, except what 6 with arg1 1 (sent by
     * ClientConnection on connect), which schedules a stop when no module is active.
     */
    void dispatchMessage(Message message) {
        if (message != null) {
            new StringBuilder("dispatchMessage :").append(message.toString());
            int moduleId = message.arg1;
            int event = message.what;
            BackgroundModule module = findModule(moduleId);
            if (module != null) {
                module.handleEvent(event, message.getData());
            } else if (moduleId == 1 && event == 6 && allModulesIdle()) {
                scheduleStop();
            }
        }
    }

    /**
     * Later type 2 starts reach every module as event 7, with the whole Intent as payload.
     */
    private void broadcastToModules(Object startIntent) {
        Iterator it = this.modules.iterator();
        while (it.hasNext()) {
            BackgroundModule backgroundModule = (BackgroundModule) it.next();
            if (backgroundModule != null) {
                backgroundModule.handleEvent(7, startIntent);
            }
        }
    }

    private void setForegroundAssist(boolean start) {
        if (start) {
            if (this.foregroundAssist == null) {
                this.foregroundAssist = new ForegroundManager(this);
            }
            this.foregroundAssist.startForegroundAssist(ForegroundAssistServiceIntlBg.class);
        } else if (this.foregroundAssist != null) {
            this.foregroundAssist.stopForeground();
        }
    }

    /**
     * Runs only while the list is empty, so repeated starts never add modules twice; each new
     * module gets event 3 with the recorded start type.
     */
    private void startModules() {
        if (this.modules.size() == 0) {
            if (Build.VERSION.SDK_INT >= 16) {
                this.modules.add(new NotificationPollService(this, this));
            }
            if (com.google.android.gcm.AppUtils.canWatchClipboard()) {
                this.modules.add(new ClipboardMonitor(this, this));
            }
            if (this.modules.size() > 0) {
                Iterator it = this.modules.iterator();
                while (it.hasNext()) {
                    BackgroundModule backgroundModule = (BackgroundModule) it.next();
                    if (backgroundModule != null) {
                        backgroundModule.handleEvent(3, Integer.valueOf(this.startType));
                    }
                }
            }
        }
    }

    /**
     * Null entries are skipped and an empty list counts as idle, so a service that created no
     * modules always qualifies for stopping.
     */
    final boolean allModulesIdle() {
        if (this.modules.size() <= 0) {
            return true;
        }
        Iterator it = this.modules.iterator();
        while (it.hasNext()) {
            BackgroundModule backgroundModule = (BackgroundModule) it.next();
            if (backgroundModule != null && backgroundModule.isActive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removing before posting means repeated idle signals restart one 5000 ms countdown instead of
     * queuing several stops.
     */
    private void scheduleStop() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.stopRunnable);
            this.handler.postDelayed(this.stopRunnable, 5000L);
        }
    }

    /**
     * Called both by the idle timer and by onStartCommand; a failure from stopSelf is swallowed.
     */
    final void stopService() {
        if (this.reportRunnable != null) {
            ThreadDispatcher.cancelTask(this.reportRunnable);
        }
        StatReporter2.report(3);
        setForegroundAssist(false);
        try {
            stopSelf();
        } catch (Exception e) {
        }
    }

    /**
     * Cancelling and then reposting the same Runnable debounces reports: however many calls
     * arrive, ReportTask runs once, after the delay that follows the last call.
     */
    final void scheduleReport() {
        if (this.reportRunnable == null) {
            this.reportRunnable = new ReportTask();
        }
        ThreadDispatcher.cancelTask(this.reportRunnable);
        ThreadDispatcher.postToBackgroundDelayed(this.reportRunnable);
    }

    @Override // com.uc.browser.bgprocess.BackgroundCallback
    public final void onModulesIdle() {
        if (allModulesIdle()) {
            scheduleStop();
        }
    }

    /**
     * A pending stop from an earlier idle signal is cancelled so that it cannot fire once a client
     * has bound.
     */
    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.stopRunnable);
        }
        return this.messenger.getBinder();
    }

    @Override // android.app.Service
    public void onCreate() {
        // This process has its own statics: the utilities read AppUtils.appContext, which init sets.
        DeviceInfo.init(this);
        if (this != null) {
            stopForeground(true);
        }
        this.handler.post(this.periodicRunnable);
        if (crashHandlerInstalled) {
            Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultUncaughtExceptionHandler));
            crashHandlerInstalled = false;
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        this.foregroundPending = true;
        this.handler.removeCallbacks(this.periodicRunnable);
        // Modules get event 4 with the start type; the list itself is not cleared.
        if (this.modules.size() > 0) {
            Iterator it = this.modules.iterator();
            while (it.hasNext()) {
                BackgroundModule backgroundModule = (BackgroundModule) it.next();
                if (backgroundModule != null) {
                    backgroundModule.handleEvent(4, Integer.valueOf(this.startType));
                }
            }
        }
        if (this.reportRunnable != null) {
            ThreadDispatcher.cancelTask(this.reportRunnable);
        }
        StatReporter2.report(3);
    }

    /**
     * Example: on a fresh service, a type 1 intent with controller_will_bind_after_start true sets
     * startType to 1, cancels any pending stop, creates the modules, puts _pri into stats, starts
     * the foreground assist, schedules a report and returns START_STICKY. A type 2 intent with
     * broadcast_type 4 instead stops the service and returns START_NOT_STICKY; on a service that
     * has already started, the modules first see that intent as event 7.
     */
    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        int stopping;
        int result = START_STICKY;
        // A null intent or one without extras, as on a sticky restart, counts as type 3.
        int intentType = 3;
        int broadcastType = -1;
        if (!(intent == null || intent.getExtras() == null)) {
            intentType = Integer.valueOf(intent.getIntExtra("startType", 3));
            if (intentType == 2) {
                broadcastType = Integer.valueOf(intent.getIntExtra("broadcast_type", 0));
            }
        }
        new StringBuilder("onStartCommand intentType:").append(intentType).append(" broadcastType:").append(broadcastType).append(" mStartType =").append(this.startType);
        HashMap stats = new HashMap();
        // broadcast_type is read only for type 2 intents; otherwise broadcastType stays -1 and
        // this never stops.
        if (broadcastType == 4) {
            stopping = 1;
        } else {
            stopping = 0;
        }
        if (this.startType == 0) {
            this.startType = intentType;
            if (stopping == 0) {
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.stopRunnable);
                }
                startModules();
            }
        } else if (intentType == 2) {
            broadcastToModules(intent);
        }
        if (!(intent == null || intent.getExtras() == null)) {
            if (intent.getExtras().containsKey("startMessege")) {
                // A carried Message is dispatched even when this call goes on to stop the service.
                Message message = (Message) intent.getExtras().getParcelable("startMessege");
                if (message != null) {
                    dispatchMessage(message);
                }
            }
        }
        if (stopping == 0) {
            // intentType is 1 only when the intent and its extras were present, so getExtras() is reached
            // only then. A client that promises to bind is not stopped even if all modules are
            // idle.
            if (1 == intentType && intent.getExtras().getBoolean("controller_will_bind_after_start", false)) {
                stats.put("_pri", "1");
            } else if (allModulesIdle()) {
                stopping = 1;
            }
        }
        // Only the will-bind branch above adds to stats, so only such starts schedule a report
        // below.
        if (stats.size() > 0) {
            if (!(stopping == 0 || stats.get("_psb") == null)) {
                stats.put("_pse", "1");
            }
            new StringBuilder("add start stats:").append(stats.toString());
        }
        if (stopping != 0) {
            stopService();
            result = START_NOT_STICKY;
        } else {
            if (this.foregroundPending) {
                setForegroundAssist(true);
                this.foregroundPending = false;
            }
            if (stats.size() > 0) {
                scheduleReport();
            }
            super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    /**
     * Each unbind pushes the statistics report back again.
     */
    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        scheduleReport();
        return super.onUnbind(intent);
    }
}
