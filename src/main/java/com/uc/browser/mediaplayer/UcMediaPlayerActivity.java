/*
 * Hosts the media player. On creation it reports values saved by the previous run, resets them,
 * installs a crash handler and builds the MediaPlayerHost. Later lifecycle and key events are
 * forwarded to that host as numbered actions. On destroy it writes a value under one of the same
 * keys and, on API 14 and above, kills its own process.
 */
package com.uc.browser.mediaplayer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;

import unnamed.ApolloManager;
import unnamed.EventTracker;
import unnamed.StatReporter2;

public class UcMediaPlayerActivity extends Activity {
    public static UcMediaPlayerActivity instance;
    public MediaPlayerHost playerHandler;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // First, so the prefs below have a context when the player runs in its own process.
        DeviceInfo.setActivity(this);
        // Reads the saved values under the same keys that are reset below, so each launch reports
        // what the previous run left behind, sent through StatReporter2 under "video".
        EventTracker tracker = EventTracker.create();
        tracker.setAction("pcrash");
        tracker.putString("_step", String.valueOf(PlatformPrefs.getInt("6A729B2846CB7440E8352CF5E8ED3911", -1)));
        tracker.putString("_ijc", PlatformPrefs.getBoolean("27AB80C39F3303BA975200889532FCC2") ? "1" : "0");
        tracker.putString("prlt", String.valueOf(PlatformPrefs.getInt("D731750B8EFBD862B6147FEF6744DD2F", 0)));
        tracker.putString("prvers", PlatformPrefs.getString("859ABD5237E491F20C9F3FDFB2B32418", "unknown"));
        StatReporter2.report("video", tracker);
        // commit writes synchronously, so the reset is stored before the crash handler and player
        // host are set up.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(com.google.android.gcm.AppUtils.appContext);
        if (defaultSharedPreferences != null) {
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            if (edit != null) {
                edit.putBoolean("27AB80C39F3303BA975200889532FCC2", false).putInt("6A729B2846CB7440E8352CF5E8ED3911", 0).putInt("D731750B8EFBD862B6147FEF6744DD2F", 0).putString("859ABD5237E491F20C9F3FDFB2B32418", "unknown").commit();
            }
        }

        instance = this;

        ApolloManager.getInstance().initialize();
        // The previous default handler is given to the new one, which becomes the default for
        // every thread in the process.
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(previousHandler));
        // Created last; the key and lifecycle methods below call it with no null check, so they
        // rely on onCreate having finished.
        playerHandler = new MediaPlayerHost(this);
    }

    private void notifyPlayerEvent() {
        playerHandler.handleAction(11);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerHandler.handleAction(12);
        // Writes 3 under the key whose value onCreate reads and reports on the next launch.
        PlatformPrefs.putInt("6A729B2846CB7440E8352CF5E8ED3911", 3);
        // Ends the whole process right after action 12 is sent, on API 14 and above only.
        if (Build.VERSION.SDK_INT >= 14) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Returning true for Back and both volume keys keeps them from default handling, so the player
     * host decides what they do; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                playerHandler.onPlayerReady();
                notifyPlayerEvent();
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                playerHandler.handleAction(9);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                playerHandler.handleAction(10);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerHandler.handleAction(13);
        StatReporter2.report(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sends action 11, as Back does, and then action 1.
     */
    @Override
    protected void onStop() {
        super.onStop();
        notifyPlayerEvent();
        playerHandler.handleAction(1);
    }
}
