/*
 * Runs on a background thread when PluginUpdater.install finds a loader that is not yet loaded: it
 * installs and loads the APK, posts a result message to the UI, then closes the progress dialog.
 */
package com.uc.plugin;

import android.app.Activity;
import android.app.Dialog;

import com.uc.browser.BrowserController;

import unnamed.ThemeResourceManager;
import unnamed.StatKeys;

final class PluginInstallThread extends Thread {
    String apkPath = null;
    Dialog dialog = null;
    Activity activity = null;

    @Override
    public final void run() {
        FlashLoader flashLoader = PluginManager.getLoader();
        if(flashLoader.installAndLoad(apkPath, false)) {
            BrowserController.getInstance();
            BrowserController.postUiMessageSimple(StatKeys.key, ThemeResourceManager.getInstance().getString(567));
        } else {
            BrowserController.getInstance();
            BrowserController.postUiMessageSimple(StatKeys.key, ThemeResourceManager.getInstance().getString(563));
        }
        dialog.dismiss();
        if(activity != null) {
            // Requested orientation 4 is the sensor mode, which releases the orientation lock that
            // install set while the dialog was shown.
            activity.setRequestedOrientation(4);
        }
    }
}
