/*
 * Hosts the browser's main screen and builds the whole controller graph in onCreate: it loads
 * config and theme resources, classifies the launch from the cache store state, constructs every
 * controller, and only then sets ready. Until ready is true, key, touch, context-menu,
 * activity-result, configuration and new-intent callbacks are dropped or refused. The public
 * static fields hold process-wide state (exiting, resumed, launchType, fullscreen) that other code
 * reads and writes. onDestroy tears the controller down and calls restartApp, which kills the
 * process and can schedule a relaunch first. startActivity reroutes plain web-address VIEW intents
 * into the browser and sends app-store links to the store app.
 */
package com.uc.browser;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.uc.base.push.PushController;
import com.uc.bordcast.BroadcastHandler;
import com.uc.bordcast.GooglePlayForceUpdateUSReceiver;
import com.uc.bordcast.MediaPlayerBroadcastReceiver;
import com.uc.browser.bgprocess.BackgroundProcessClient;
import com.uc.browser.bookmark.BookmarkController;
import com.uc.browser.crash.NotificationService;
import com.uc.browser.customview.CustomViewPresenter;
import com.uc.browser.facebook.notification.FacebookNotificationManager;
import com.uc.browser.guide.FacebookMessageHandler;
import com.uc.browser.homepage.HomePageController;
import com.uc.browser.init.StartupController;
import com.uc.browser.quickaccess.ActivityQuickBase;
import com.uc.browser.quickaccess.HotwordHandler;
import com.uc.browser.upload.FacebookUploadController;
import com.uc.filemanager.FileManagerPanel;
import com.uc.platform.DeviceInfo;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.StorageInfo;
import com.uc.setting.SettingController;
import com.uc.userguide.UserGuideManager;

import unnamed.ActivityListener;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.ClipboardModule;
import unnamed.CrashRecoveryManager;
import unnamed.DefaultBrowserHandler;
import unnamed.DeviceUtil;
import unnamed.DownloadManager;
import unnamed.EventCenter;
import unnamed.EventKind;
import unnamed.FacebookAdController;
import unnamed.FacebookConfig;
import unnamed.FeedbackController;
import unnamed.HeartBeatController;
import unnamed.InitialLoadingHandler;
import unnamed.LanguageManager;
import unnamed.LaunchIntentHandler;
import unnamed.LocalVideoPage;
import unnamed.NetworkUtils;
import unnamed.NightSkinManager;
import unnamed.PinShortcutHandler;
import unnamed.PopupKind;
import unnamed.PopupManager;
import unnamed.RecoveryHandler;
import unnamed.CacheFiles;
import unnamed.CommandDispatcher;
import unnamed.ShortcutHandler;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StatsReporter;
import unnamed.TabManager2;
import unnamed.ThemeResourceManager;

public class ActivityBrowser extends ActivityWithUCMenu implements View.OnCreateContextMenuListener, ActivityListener {
    /**
     * Assigned in onCreate and returned by getInstance; null until the first onCreate runs.
     */
    private static ActivityBrowser instance;
    /**
     * applyFullscreen passes the opposite of this flag to DeviceUtil.setWindowFullscreen.
     */
    public static boolean fullscreen = false;
    public static boolean appStarted = false;
    public static boolean resumed = false;
    public static boolean initialized = false;
    /**
     * Set in onCreate from the cache store state: state 0 gives 1, state 1 gives 2, any other
     * state except 2 gives 3; state 2 leaves it at 0.
     */
    public static int launchType = 0;
    public static int counter = 0;
    public static int startCount = 0;
    public static String pendingUrl = "";

    public static long lastActiveTime = 0L;
    public static long sessionStart = 0L;

    /**
     * While true, key and touch dispatch return false, onKeyDown/onKeyUp report keys consumed,
     * onPause/onResume return early, and onDestroy skips cleanupOnExit.
     */
    public static boolean exiting = false;


    public static ActivityBrowser getInstance() {
        return instance;
    }
    
    /**
     * A hardware keyboard that is open forces an unspecified orientation. Otherwise AppConfig mode
     * 0, 1 or 2 maps to unspecified, landscape or portrait. Any other mode leaves the orientation
     * as it is. Each branch only calls setRequestedOrientation when the value differs, because
     * setting it again can trigger a configuration change.
     */
    public static void applyOrientation(Activity activity) {
    	if (activity == null) {
    		return;
		}
    	
    	if (activity.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		} else {
	        AppConfig.getInstance();
	        int orientationMode = AppConfig.getOrientation();
	        if (orientationMode == 0) { // auto
	        	if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
	        		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				}
	        } else if (orientationMode == 1) { // landscape
	        	if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
	        		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
	        } else if (orientationMode == 2) { // portrait
	        	if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
	        		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
	        }
		}
    }

    public static void applyFullscreen(Window window) {
    	if (fullscreen) {
    		DeviceUtil.setWindowFullscreen(window, false);
		} else {
			DeviceUtil.setWindowFullscreen(window, true);
		}
    }

    /**
     * Holds four entries that start as zeros. isBlockedKey therefore treats key code 0 as blocked
     * until the entries are filled.
     */
    private int[] blockedKeys;
    /**
     * Becomes true only at the end of onCreate, after every controller exists; the lifecycle and
     * input callbacks check it before touching BrowserController.
     */
    private boolean ready;
    /**
     * Stops restartApp from running twice, for example when onDestroy is reached again before the
     * process dies.
     */
    private boolean finishing;
    /**
     * When true, restartApp schedules an alarm that relaunches this activity after the process is
     * killed.
     */
    public boolean restartOnExit;

    public ActivityBrowser() {
        blockedKeys = new int[4];
        ready = false;
        finishing = false;
        restartOnExit = false;
    }

    private boolean isBlockedKey(int keyCode) {
        boolean blocked = false;
        
        for (int i = 0; i < blockedKeys.length; i++) {
			if (blockedKeys[i] == keyCode) {
				blocked = true;
				break;
			}
		}

        return blocked;
    }

    /**
     * Returns whatever BrowserController.applyScreenBrightness yields for the stored brightness
     * setting; onWindowFocusChanged calls it only to reapply brightness in night mode.
     */
    public static float getScaleFactor(Activity activity) {
        return BrowserController.applyScreenBrightness(activity, AppConfig.getSettings().getBrightness());
    }

    public static void applyScreenSettings(Activity activity) {
        applyOrientation(activity);
        applyFullscreen(activity.getWindow());
    }

    public static boolean isNightMode() {
        return AppConfig.getSettings().isNightMode();
    }

    public static boolean isExiting() {
        return exiting;
    }

    /**
     * Stops the notification service, optionally arms a relaunch, and then kills its own process,
     * so nothing after killProcess runs.
     */
    final void restartApp() {
        if (finishing) {
            return;
        }
        finishing = true;
        stopService(new Intent(this, NotificationService.class));
        if (restartOnExit) {
            // schedule a relaunch one second after the process is killed
            Intent intent = new Intent(this, ActivityBrowser.class);
            intent.setAction("android.intent.action.MAIN");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_CANCEL_CURRENT replaces any relaunch scheduled earlier. FLAG_IMMUTABLE is
            // required for PendingIntents on recent Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device, so on a sleeping device the
            // relaunch fires at the next wake instead of exactly one second later.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000L, pendingIntent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Ignored until ready. It first tells the current window's WebView whether the network is up.
     * Cancelling before re-posting NETWORK_CHANGED collapses a burst of changes into one message,
     * sent 2 s after the last change.
     */
    public final void onNetworkChanged(boolean available) {
        if (!ready) {
            return;
        }

        BrowserController bc = BrowserController.getInstance();
        if (bc == null) {
        	return;
		}

        if (bc.getCurrentWindow() != null) {
			WebView wv = bc.getCurrentWindow().getZoomView();
			if (wv != null) {
				wv.setNetworkAvailable(available);
			}
		}

        if (bc.browserActivity != null) {
            boolean isWifiNetwork = NetworkUtils.isWifi();
            BrowserController.cancelUiMessage(StatKeys.NETWORK_CHANGED);
            BrowserController.postUiMessageDelayed(StatKeys.NETWORK_CHANGED, 1, 2000L);

            // On a network other than Wi-Fi, a LocationReporter is constructed for the browser
            // activity and its defaults are reset.
            if (!isWifiNetwork) {
            	new LocationReporter(bc.browserActivity);
				LocationReporter.resetDefaults();
            }
        }

        BrowserController.getInstance().refreshNotification(available);

        // The heartbeat only hears about network changes while resumed is set.
        if (resumed) {
            HeartBeatController.getInstance().onEvent(0, Boolean.valueOf(available));
        }
    }

    /**
     * Reads the bar dimensions and adjusts them for the display mode. Mode 0 shrinks each by 2 px
     * and mode 2 grows each by 2 px; for example, a 48 px toolbar becomes 46 or 50. The values
     * then go to TabManager2 together with the tab text sizes, header height and horizontal dpi.
     */
    public final void updateLayoutDimensions() {
    	float[] tabSizes = new float[] {
    			getResources().getDimension(R.dimen.size_xsmall),
    			getResources().getDimension(R.dimen.size_small),
    			getResources().getDimension(R.dimen.size_medium) };
    	
        int x = getResources().getDimensionPixelSize(R.dimen.navigation_bar_height);
        int y = getResources().getDimensionPixelSize(R.dimen.toolbar_vertical_padding);
        int z = getResources().getDimensionPixelSize(R.dimen.tool_bar_height);
        
        int displayMode = AppConfig.getSettings().getDisplayMode();
        if (displayMode == 0) {
        	x -= 2;
        	y -= 2;
        	z -= 2;
		} else if (displayMode == 2) {
        	x += 2;
        	y += 2;
        	z += 2;
		}

        TabManager2 tabControl = TabManager2.getInstance();

        getResources().getDimension(R.dimen.grid_item_width);
        int headerHeight = getResources().getDimensionPixelSize(R.dimen.tab_info_height);
        
        float dpi = getResources().getDisplayMetrics().xdpi;
        
        tabControl.applyScreenMetrics(x, y, z, dpi, tabSizes, headerHeight);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returns false while exiting, before ready, or while finishing, so the event is not
        // delivered. Blocked keys are reported as consumed without being dispatched.
        boolean sent = true;
        if (exiting) {
            sent = false;
        } else {
            if (!ready || isFinishing()) {
                sent = false;
            } else {
                if (isBlockedKey(keyEvent.getKeyCode())) {
                    sent = true;
                } else {
                    sent = super.dispatchKeyEvent(keyEvent);
                }
            }
        }
        return sent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Uses the same gating as dispatchKeyEvent. Any throwable from the view tree is swallowed,
        // and sent stays true, so the touch counts as consumed.
        boolean sent = true;
        if (exiting) {
            sent = false;
        } else {
            if (isFinishing()) {
                sent = false;
            } else {
                if (!ready) {
                    sent = false;
                } else {
                    try {
                        sent = super.dispatchTouchEvent(motionEvent);
                    } catch (Throwable th) {
                        ;
                    }
                }
            }
        }
        return sent;
    }

    /**
     * A view transition closes the popup that is showing and the pending share popup, then posts
     * INIT_DONE.
     */
    @Override
    public final void onTransitionStart() {
        CommandDispatcher.sendWhat(StatKeys.DISMISS_POPUP);
        CommandDispatcher.sendMessageWithResult(StatKeys.REMOVE_POPUP_KIND, Integer.valueOf(PopupKind.kindShare));
        // INIT_DONE is posted through AppContext.dispatcher, while the two popup commands go
        // through CommandDispatcher.
        AppContext.dispatcher.post(StatKeys.INIT_DONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Half a second after finishing, a BrowserRefreshTask for this activity runs on the main
        // looper.
        new Handler(getMainLooper()).postDelayed(new BrowserRefreshTask(this), 500L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only after ready. Exceptions thrown by the controller are ignored,
        // so a failing handler cannot crash the activity.
        if (ready) {
        	BrowserController bc;
            try {
            	bc = BrowserController.getInstance();
            	bc.handleActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				
			}
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (ready) {
			super.onConfigurationChanged(newConfig);
		}
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Once ready, the controller's answer replaces the superclass result.
        boolean ret = super.onContextItemSelected(menuItem);
        if (ready) {
        	BrowserController bc = BrowserController.getInstance();
        	ret = bc.handleContextItem(menuItem);
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation time is recorded before anything else so StatsReporter can compare it with
        // homeLoadTime, which is set after all controllers are built.
        StatsReporter.createTime = System.currentTimeMillis();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        // Static state and device/network contexts are set before AppConfig loads, and config
        // loads before the resource table is picked by language.
        instance = this;
        lastActiveTime = System.currentTimeMillis();
        appStarted = true;
        DeviceInfo.setActivity(this);
        NetworkUtils.setAppContext(this);
        NetworkUtils.setContext(this);
        try {
            CookieSyncManager.createInstance(this);
        } catch (Exception e) {
        	
        }
        
        ThemeResourceManager.getInstance().init(this);
        MediaPlayerBroadcastReceiver.getInstance().register(this);
        GooglePlayForceUpdateUSReceiver.getInstance().register(this);
        StorageInfo.getOrCreateInstance(this);
        AppConfig.getInstance().load();
        ThemeResourceManager.getInstance().loadResourceTable(LanguageManager.platformLanguageCode());

        CacheFiles.clearStaleStores();
        
        // Store state 2 skips crash recovery and launch stats entirely, leaving initialized false
        // and launchType 0.
        byte storeState = CacheFiles.getStoreState();
        if (storeState != 2) {
        	initialized = true;
        	CrashRecoveryManager recovery = CrashRecoveryManager.getInstance();
            recovery.load();
            CrashRecoveryManager.getInstance();
            
            // Mode, host type and active index are read from the recovery data just loaded and
            // passed to reportCrash together with the store state.
            int launchMode = CrashRecoveryManager.getInstance().getMode();
            String launchTarget = CrashRecoveryManager.getInstance().getHostType();
            int launchIndex = CrashRecoveryManager.getInstance().getActiveIndex();
            
            if (storeState == 0) {
            	StatLogger.record(1, StatLogger.LAUNCH_FIRST);
                StatsReporter.reportCrash(0, launchIndex, launchTarget, launchMode);
            	launchType = 1;
            } else if (1 == storeState) {
            	StatLogger.record(1, StatLogger.LAUNCH_NORMAL);
            	StatsReporter.reportCrash(1, launchIndex, launchTarget, launchMode);
            	launchType = 2;
            } else {
            	StatLogger.record(1, StatLogger.LAUNCH_OTHER);
            	StatsReporter.reportCrash(2, launchIndex, launchTarget, launchMode);
            	launchType = 3;
            }
        }
        
        // AppContext is initialised before the controllers are constructed.
        AppContext.init(this, this);

        // Each controller is constructed only for its side effects; this class keeps no reference
        // to them.
        new StartupController();
        new BrowserController(this);
        new LaunchIntentHandler();
        new DefaultBrowserHandler();
        UserGuideManager.getInstance();
        new BookmarkController();
        new BroadcastHandler();
        new HomePageController();
        new InitialLoadingHandler();
        new DownloadManager();
        new NightSkinManager();
        new CustomViewPresenter();
        new SettingController();
        new FileManagerPanel();
        new PinShortcutHandler();
        new PopupManager();
        new ShortcutHandler();
        new FacebookMessageHandler();
        new RecoveryHandler();
        new FacebookUploadController();
        new FacebookAdController();
        new FeedbackController();
        new FacebookNotificationManager();
        new PushController();
        new LocalVideoPage();
        // The clipboard and hotword modules are skipped when ActivityQuickBase.searchLaunched is
        // set.
        if (!ActivityQuickBase.searchLaunched) {
			new ClipboardModule();
			new HotwordHandler();
        }
        new BackgroundProcessClient();
        NotificationService.enable();
        // Set only after every controller exists, so the gated callbacks never reach a half-built
        // controller graph.
        ready = true;
        StatsReporter.homeLoadTime = System.currentTimeMillis();
        // On the first login or first run, seeding the last hot-check time with the home load time
        // makes the 24-hour check in onResume count from now.
        if (AppConfig.getSettings().getLoginCount() == 1 || AppConfig.getInstance().isFirstRun()) {
            PlatformPrefs.setLastFbHotCheckTime(StatsReporter.homeLoadTime);
        }
        
        AppContext.dispatcher.post(StatKeys.APP_CREATED);
        getWindow().getDecorView().setBackgroundDrawable(null);
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        if (ready) {
        	BrowserController bc = BrowserController.getInstance();
        	bc.prepareContextMenu(contextMenu, view);
        }
    }

    /**
     * When not exiting, runs cleanupOnExit first, then destroys the controller if one exists, and
     * finally kills the process through restartApp.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerBroadcastReceiver.getInstance().unregister();
        AppContext.dispatcher.post(StatKeys.APP_DESTROY);
        GooglePlayForceUpdateUSReceiver.getInstance().unregister();
        BrowserController bc = BrowserController.getInstance();
        if (bc != null && !exiting) {
			bc.cleanupOnExit();
		}
        if (bc != null) {
			bc.destroy();
		}

        restartApp();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean  isHandled;
        // While exiting, before ready, or for a blocked key, the key is reported as consumed.
        // Otherwise BrowserController sees it first and the superclass only gets keys the
        // controller leaves unhandled.
        if (exiting || !ready || isBlockedKey(keyEvent.getKeyCode())) {
            isHandled = true;
        } else {
            BrowserController bc = BrowserController.getInstance();
            isHandled = bc.handleKeyDown(keyCode, keyEvent);
            if (!isHandled) {
                isHandled = super.onKeyDown(keyCode, keyEvent);
            }
        }
        return isHandled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean  isHandled;
        // Unlike onKeyDown, blocked keys are swallowed only before ready; after ready they reach
        // the controller, which is null-checked here.
        if (exiting || (!ready && isBlockedKey(keyEvent.getKeyCode()))) {
            isHandled = true;
        } else {
        	BrowserController bc = BrowserController.getInstance();
            isHandled = bc != null && bc.handleKeyUp(keyCode, keyEvent);
            if (!isHandled) {
                isHandled = super.onKeyUp(keyCode, keyEvent);
            }
        }
        return isHandled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents arriving before ready are dropped. Later ones are posted as NEW_INTENT with the
        // intent as the message object.
        if (!ready) {
            return;
        }
        AppContext.dispatcher.post(StatKeys.NEW_INTENT, 0, 0, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (exiting) {
            return;
        }
        // Fires FOREGROUND_STATE false, then flushes cookies. Below API 17, it also turns off
        // WebView platform notifications. Exceptions in this block are ignored so the config flush
        // below still runs.
        EventCenter.getInstance().dispatch(EventCenter.createEvent(EventKind.FOREGROUND_STATE, Boolean.valueOf(false)));

        try {
        	CookieSyncManager.getInstance().sync();
			if (Build.VERSION.SDK_INT < 17) {
				com.google.android.gcm.AppUtils.callWebViewStatic("disablePlatformNotifications");
			}
			if (BrowserController.getInstance() != null) {
				// Store file 1 is selected while paused; onResume switches back to store file 0.
				CacheFiles.selectStoreFile(1);
			}
		} catch (Exception e) {
			
		}
        
        AppConfig.getInstance();
        AppConfig.flush();
        CommandDispatcher.post(StatKeys.COLLECT_RECOVERY_DATA);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if (exiting) {
			return;
		}
        
        lastActiveTime = System.currentTimeMillis();
        
        // 86400000 ms is 24 hours. The block runs only when the ref-app state is 1, the feature is
        // enabled, the homepage hot mark has not been shown, debugMode is false, and a day has
        // passed since the last check.
        if (PlatformPrefs.getFbRefAppState() == 1 && FacebookConfig.enabled && !PlatformPrefs.isHomepageFbHotShown() && !FacebookConfig.debugMode && System.currentTimeMillis() - PlatformPrefs.getLastFbHotCheckTime() >= 86400000L) {
            if (!com.google.android.gcm.AppUtils.isFacebookPromptShown(1)) {
                // Setting debugMode true makes the condition above fail on later resumes for as
                // long as it stays true.
                FacebookConfig.debugMode = true;
                StatLogger.recordStat("fb_red");
                AppContext.dispatcher.post(StatKeys.FB_RED_DOT, 0, 0, 3000L);
            } else {
                PlatformPrefs.setHomepageFbHotShown();
            }
        }
        
        EventCenter.getInstance().dispatch(EventCenter.createEvent(EventKind.FOREGROUND_STATE, Boolean.valueOf(true)));
        // The language message is posted only when the static resumed flag is already set.
        if (resumed) {
            if (LanguageManager.isEnglish()) {
                AppContext.dispatcher.post(StatKeys.SHOW_LANG_EN);
            } else {
                AppContext.dispatcher.post(StatKeys.SHOW_LANG_OTHER);
            }
        }

        // If getInstance throws, a CookieSyncManager is created from the application context and
        // the call is retried.
        try {
			CookieSyncManager.getInstance().stopSync();
		} catch (Throwable e) {
			CookieSyncManager.createInstance(getApplicationContext());
			CookieSyncManager.getInstance().stopSync();
		}
        
        if (Build.VERSION.SDK_INT < 17) {
			com.google.android.gcm.AppUtils.callWebViewStatic("enablePlatformNotifications");
		}
        
        CacheFiles.selectStoreFile(0);
    }

    /**
     * Saves nothing beyond the superclass state; the ready check has nothing after it.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	if (!ready) {
			return;
		}
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (ready) {
        	BrowserController bc = BrowserController.getInstance();
            // Regaining focus rebinds the controller to this activity instance.
            if (bc != null && hasFocus) {
				bc.setActivity(this);
			}
            if (hasFocus && AppConfig.getSettings().isNightMode()) {
            	getScaleFactor(this);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Null intents are silently ignored.
        if (intent != null) {
            if ("android.intent.action.VIEW".equals(intent.getAction())) {
                String dataString = intent.getDataString();
                if (!TextUtils.isEmpty(dataString)) {
                    ComponentName componentName = intent.getComponent();
                    boolean hasValidComponent = componentName != null && !TextUtils.isEmpty(componentName.getPackageName()) && !TextUtils.isEmpty(componentName.getClassName());
                    // A VIEW intent with no MIME type and no explicit component, whose data looks
                    // like a web address and is neither of the two fixed addresses, is posted as
                    // EXTERNAL_VIEW for the browser to open itself. It is not launched.
                    if (TextUtils.isEmpty(intent.getType()) && !"http://www.browser.example".equalsIgnoreCase(dataString) && com.google.android.gcm.AppUtils.looksLikeWebAddress(dataString) && !"https://play.google.com/store/apps/details?id=com.uc.browser.en".equalsIgnoreCase(dataString) && !hasValidComponent) {
                        AppContext.dispatcher.post(StatKeys.EXTERNAL_VIEW, -1, -1, dataString);
                        return;
                    }
                    // App-store links are sent to the store package's AssetBrowserActivity in a
                    // new task. If that activity is missing, a toast is shown instead of crashing.
                    if (com.google.android.gcm.AppUtils.isAppStoreUrl(dataString)) {
                        Intent playStoreIntent = new Intent("android.intent.action.VIEW", Uri.parse(dataString));
                        playStoreIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                        playStoreIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            super.startActivity(playStoreIntent);
                        } catch (Exception e) {
                            Toast.makeText(this, ThemeResourceManager.getInstance().getString(715), 0).show();
                        }
                        return;
                    }
                }
            }
            super.startActivity(intent);
        }
    }
}
