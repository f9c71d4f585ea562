/*
 * Runs a sticky service that, once enabled, asks ForegroundManager to put the process in the
 * foreground through ForegroundAssistServiceMain, and drops that state when destroyed. If enable()
 * has not run, onCreate stops the service and kills the process. enabled is a static field, so
 * only an enable() call made in the process that creates this service counts.
 */
package com.uc.browser.crash;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.uc.browser.crash.oomadj.ForegroundAssistServiceMain;
import com.uc.browser.crash.oomadj.ForegroundManager;

/**
 * This service is used to display an notification, this is a workaround
 * to low the process's OOM RANKING
 * 这个服务会显示一个Notification，会降低进程的OOM排名
 */
public class NotificationService extends Service {

    /**
     * Fetched on the first enabled onCreate and kept for the life of the process.
     */
    private static ActivityManager activityManager;
    private static boolean enabled;
    private ForegroundManager foregroundManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void enable() {
        NotificationService.enabled = true;

    }

    @Override
    public void onCreate() {
        // Without a prior enable(), the service stops itself and then kills its own process, so no
        // foreground work starts.
        if (!enabled) {
            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            // Any failure while starting foreground work or fetching the system service is
            // swallowed, and the service keeps running without foreground state.
            try {
                this.foregroundManager = new ForegroundManager(this);
                this.foregroundManager.startForegroundAssist(ForegroundAssistServiceMain.class);
                if (NotificationService.activityManager == null) {
                    NotificationService.activityManager = (ActivityManager) this
                            .getSystemService(Context.ACTIVITY_SERVICE);
                }
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Null when onCreate did not create a manager.
        if (this.foregroundManager != null) {
            this.foregroundManager.stopForeground();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // checks enabled again.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

}
