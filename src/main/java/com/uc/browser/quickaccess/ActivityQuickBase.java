/*
 * Base activity for the quick-access screens, which either closes at once or sets up the app's
 * shared services itself before fixing the screen orientation. onCreate resets searchLaunched and
 * requests the window features. It finishes when the app has started but the browser is not
 * resumed. Otherwise, when the browser is not resumed, it loads device, network, theme, config,
 * night-mode, data and clipboard state. The orientation rule is applied again on every
 * configuration change, and each pause reports statistic 2.
 */
package com.uc.browser.quickaccess;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.ActivityWithUCMenu;
import com.uc.platform.DeviceInfo;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BrowserController;
import unnamed.ClipboardModule;
import unnamed.LanguageManager;
import unnamed.NetworkUtils;
import unnamed.NightSkinManager;
import unnamed.QuickListener;
import unnamed.StatReporter2;
import unnamed.Constants;
import unnamed.ThemeResourceManager;
import unnamed.UsManager;

public class ActivityQuickBase extends ActivityWithUCMenu implements QuickListener {

	/**
	 * Static flag shared by all instances: cleared at each onCreate here and set true by
	 * ActivityQuickSearch when it builds its own search view.
	 */
	public static boolean searchLaunched = false;

	private static void applyOrientation(Activity activity) {
		if (activity != null) {
			// An open physical keyboard always frees the orientation, whatever the setting says.
			if (activity.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			else {
				AppConfig.getInstance();
				// 0 follows the sensor, 1 forces landscape, 2 forces portrait
				int orientation = AppConfig.getOrientation();
				// A stored value other than 0, 1 or 2 leaves the requested orientation as it was;
				// each branch compares before setting, so the activity is only re-asked when the
				// value differs.
				if (orientation == 0) {
					if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) 
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
				else if (orientation == 1) {
					if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) 
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else if (orientation == 2) {
					if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) 
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		}
	}

    @Override 
	public void onConfigurationChanged(Configuration config) {
    	super.onConfigurationChanged(config);
    	// Runs after super so that opening or closing a hardware keyboard is reflected in the
    	// requested orientation.
    	applyOrientation(this);
    }

    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Reset before the early finish below, so an instance that closes at once also leaves the
    	// flag false.
    	ActivityQuickBase.searchLaunched = false;
        // Window features must be requested before any content is set; subclasses call
        // setContentView only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        // Subclasses see this through isFinishing() and must skip their own setup.
        if (ActivityBrowser.appStarted && !ActivityBrowser.resumed) {
            finish();
            return;
        }

        // Shared services are set up here only while the browser activity is not resumed;
        // otherwise this whole block is skipped.
        if (!ActivityBrowser.resumed) {
            DeviceInfo.setActivity(this);
            NetworkUtils.setAppContext(this);
            ThemeResourceManager theme = ThemeResourceManager.getInstance();
            theme.init(this);
            theme.addObserver(this);
            // Config must be loaded before night mode is read, and the language table must be
            // loaded before a theme is switched in.
            AppConfig.load();
            theme.loadResourceTable(LanguageManager.platformLanguageCode());
            boolean isNeedNightMode = AppConfig.getSettings().isNightMode();
            boolean nightModeNeedInstall = false;
            // Night mode was asked for but its skin is missing, so the day theme (0) is used and
            // the night-mode flag is cleared.
            if (isNeedNightMode && !NightSkinManager.isNightSkinInstalled()) {
                nightModeNeedInstall = true;
                isNeedNightMode = false;
            }
            // Example: night mode is on and the skin is installed, but switchTheme(1) returns
            // false; the second test below then clears the stored night mode so the setting
            // matches the day theme in use.
            boolean result = theme.switchTheme(isNeedNightMode ? 1 : 0);
            if (nightModeNeedInstall
                    || (isNeedNightMode && !result)) {
                ThemeResourceManager.setNightMode(false);
            }
            // Only when ensureData reports true is a null controller attached and initOnce run.
            if (UsManager.getInstance().ensureData()) {
                Constants.attach((BrowserController) null);
                UsManager.getInstance().initOnce();
            }
            AppContext.init(this, this);
            new ClipboardModule();
        }
        // Reached on every path that did not finish early, whether or not the setup block ran.
        applyOrientation(this);
    }

    @Override 
    protected void onPause() {
        super.onPause();
        // Reported on every pause, including pauses of an instance that is about to finish.
        StatReporter2.report(2);
    }

    /**
     * QuickListener callbacks with nothing to do for these screens.
     */
    @Override
    public final void onTransitionStart() {
    }

    @Override
    public void onThemeChanged() {
    }

}
