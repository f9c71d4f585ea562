/*
 * Drives startup as a chain of messages in handleMessage. MSG_CREATE_LOADING shows a
 * ViewInitialLoading and posts MSG_INIT_UI, which sets up the theme, strings and tabs and posts
 * MSG_HIDE_LOADING. That step stops the loading animation and, when
 * PlatformPrefs.isFirstMarketingOpened() holds, posts a batch ending with MSG_FINISH_STARTUP for
 * the remaining setup. firstRun, decided in the first step, chooses between a splash and the dot
 * animation and whether the GPS and storage restore runs early in MSG_INIT_UI. startupDone then
 * keeps MSG_FINISH_STARTUP from repeating that work, and dataPathsReady keeps initStorage to a
 * single run.
 */
package com.uc.browser.init;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Message;
import android.view.Display;
import android.webkit.CookieSyncManager;

import com.uc.browser.ActivityBrowser;
import com.uc.browser.BrowserController;
import com.uc.browser.crash.NotificationService;
import com.uc.browser.quickaccess.ActivityQuickBase;
import com.uc.platform.PlatformPrefs;
import com.uc.platform.SystemInfo;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import unnamed.AppConfig;

import unnamed.AppContext;
import unnamed.BrowsingHistoryManager;
import unnamed.CommandDispatcher;
import unnamed.GpsRecord;
import unnamed.LanguageManager;
import unnamed.NaviManager;
import unnamed.NightSkinManager;
import unnamed.Picture2;
import unnamed.ProbeScheduler;
import unnamed.ReportListener;
import unnamed.CacheFiles;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StatReporter;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.TabManager2;
import unnamed.ThemeResourceManager;
import unnamed.ThreadDispatcher;
import unnamed.UsManager;

/**
 * 启动控制器.
 * <p>
 * 此类是启动状态机的抽象以及启动时需要初始化代码的实现.
 */
public final class StartupController extends AppContext implements ReportListener {

    /**
     * VIEW层, 初始化时候的加载界面.
     */
    private ViewInitialLoading loadingView;

    /**
     * 数据恢复与存储初始化是否已在INIT_UI阶段完成.
     */
    private boolean startupDone;

    /**
     * 是否走慢速启动流程(不显示启动图片).
     */
    private boolean firstRun;

    /**
     * 存储初始化是否已执行.
     */
    private boolean dataPathsReady;

    /**
     * 构造函数
     */
    public StartupController() {
        startupDone = false;
        firstRun = false;
        dataPathsReady = false;

        // These are the four message codes handleMessage tells apart; each step posts the next one
        // itself.
        registerMessage(StatKeys.MSG_HIDE_LOADING);
        registerMessage(StatKeys.MSG_FINISH_STARTUP);
        registerMessage(StatKeys.MSG_INIT_UI);
        registerMessage(StatKeys.MSG_CREATE_LOADING);
    }

    private static void restoreGpsVectors() {
        // The TabManager2 instance is fetched even when nothing is restored, because
        // saveDeviceInfo is called on it below.
        TabManager2 ensureLoaded = TabManager2.getInstance();
        // Restore runs only outside boot mode 1 and only while gpsRecords is null or empty.
        if (AppConfig.getSettings().getBootMode() != 1) {
            if (unnamed.BrowserController.gpsRecords == null || unnamed.BrowserController.gpsRecords.isEmpty()) {
                byte[] gpsVectorData = CacheFiles.readStoreData("LbsGpsVct");
                if (gpsVectorData != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(gpsVectorData);
                    DataInputStream dis = new DataInputStream(bais);
                    try {
                        // The stored format is an int count followed, per record, by twelve
                        // modified UTF-8 strings in the field order below. A truncated or corrupt
                        // stream throws and ends the loop, and any records already passed on stay
                        // handled.
                        int gpsVectorSize = dis.readInt();
                        if (unnamed.BrowserController.gpsRecords == null) {
                            unnamed.BrowserController.gpsRecords = new Vector<GpsRecord>(10);
                        }
                        for (int i = 0; i < gpsVectorSize; ++i) {
                            GpsRecord record = new GpsRecord();

                            record.provider = dis.readUTF();
                            record.latitude = dis.readUTF();
                            record.longitude = dis.readUTF();
                            record.accuracy = dis.readUTF();
                            record.altitude = dis.readUTF();
                            record.speed = dis.readUTF();
                            record.bearing = dis.readUTF();
                            record.time = dis.readUTF();
                            record.address = dis.readUTF();
                            record.city = dis.readUTF();
                            record.district = dis.readUTF();
                            record.extra = dis.readUTF();

                            // Only the first six fields go to saveDeviceInfo.
                            ensureLoaded.saveDeviceInfo(record.provider, record.latitude, record.longitude, record.accuracy, record.altitude, record.speed);
                        }
                    } catch (Exception e) {
                        // no action required
                    } finally {
                        // Both streams are closed whether reading succeeds or throws.
                        com.google.android.gcm.AppUtils.closeQuietly(dis);
                        com.google.android.gcm.AppUtils.closeQuietly(bais);
                    }
                }
            }
        }
    }

    private void initStorage() {
        // Both the first-run path of MSG_INIT_UI and MSG_FINISH_STARTUP can reach this method, and
        // the flag makes the body run only once.
        if (!dataPathsReady) {
            dataPathsReady = true;
            // The load result is kept so that, at the end, a store that could not be loaded is
            // written once with the current values.
            boolean loaded = CacheFiles.loadUserInfo();
            // 有市场渠道时直接使用
            String mkChannel = PlatformPrefs.getChannel(this.context);
            // A non-empty channel overwrites lastUrl; fullScreen then becomes true whenever
            // lastUrl is non-empty, whichever source set it.
            if (StringUtils.isNotEmpty(mkChannel)) {
                unnamed.BrowserController.lastUrl = mkChannel;
            }

            unnamed.BrowserController.fullScreen = StringUtils.isNotEmpty(unnamed.BrowserController.lastUrl);
            if (!loaded) {
                CacheFiles.saveUserInfo();
            }
        }
    }

    @Override
    public final void onError(int error) {
        // Only error 1 during a first run records secondCardTime; other codes and normal runs are
        // ignored.
        if (error == 1) {
            if (firstRun) {
                StatsReporter.secondCardTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public final void onResult(int type, Object result) {
        // no event processing required
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == StatKeys.MSG_CREATE_LOADING) {
            // The non-short-circuit & runs both load and ensureData even when the first fails;
            // isResOk is true only when both succeed.
            boolean isResOk = NaviManager.getInstance().load() & UsManager.getInstance().ensureData();
            // 判断存储路径是否合法
            boolean isDataDirValid = com.google.android.gcm.AppUtils.isNotEmpty(AppConfig.getSettings().getDataDir());
            if (!isDataDirValid) {
                // An empty data directory sets pendingState to 1, and the first-run branch of
                // MSG_INIT_UI keeps it because that branch only replaces 0 with 2.
                UsManager.getInstance().pendingState = 1;
            }
            // For example, a valid data directory with isLoading false and both loads succeeding
            // gives firstRun false: the splash may be shown and the early restore in MSG_INIT_UI
            // is skipped.
            firstRun = !isDataDirValid || unnamed.BrowserController.isLoading || !isResOk;
            if (firstRun) {
                StatsReporter.playMode = 1;
            }
            boolean showSplash = !firstRun;
            // The controller is the loading view's key listener, so key ups on that view reach
            // onKeyPressed.
            loadingView = new ViewInitialLoading(context, this, showSplash);
            showView(loadingView);
            StatsReporter.homeShownTime = System.currentTimeMillis();
            CommandDispatcher.post(StatKeys.MSG_INIT_UI);
        } else if (msg.what == StatKeys.MSG_INIT_UI) {
            CacheFiles.clearAllStores();
            if (!ActivityQuickBase.searchLaunched) {
                ThemeResourceManager tm = ThemeResourceManager.getInstance();
                boolean useNightMode = ActivityBrowser.isNightMode();
                // If night mode is wanted but its skin is missing, the day theme (0) is used
                // instead and the night-mode setting is cleared. The setting is also cleared when
                // night mode was chosen but switchTheme failed, so it matches the theme actually
                // in use.
                boolean nightModeFail = useNightMode && !NightSkinManager.isNightSkinInstalled();
                if (nightModeFail) {
                    useNightMode = false;
                }
                boolean switchOk = tm.switchTheme(useNightMode ? 1 : 0);
                if (nightModeFail || useNightMode && !switchOk) {
                    ThemeResourceManager.setNightMode(false);
                }
            }

            // 统计上报, 初始化时间.
            StatsReporter.playerBootTime = System.currentTimeMillis();
            ActivityBrowser.getInstance().updateLayoutDimensions();
            StringUtils.init();
            StringUtils.prepare();

            final TabManager2 tm = TabManager2.getInstance();
            tm.initialize();
            Display display = ActivityBrowser.getInstance().getWindowManager().getDefaultDisplay();
            // The tab range is the default display's width and height in pixels at this moment.
            TabManager2.setRange(display.getWidth(), display.getHeight());
            BrowserController.getInstance().getWebCallback();
            TabManager2.initUi();
            tm.refreshWindow(BrowserController.getInstance().getWebCallback());

            CommandDispatcher.post(StatKeys.MSG_UI_READY);
            StatsReporter.homeTime = System.currentTimeMillis();

            // On a first launch fetchUs is called here, and when firstRun also holds it is called
            // a second time below.
            if (AppConfig.getInstance().isFirstLaunch()) {
                UsManager.getInstance().fetchUs(true, true, this);
            }
            // Only a first run starts the dot animation and does the GPS and storage restore here.
            // startupDone then makes MSG_FINISH_STARTUP skip that work, including
            // UsManager.initOnce, which this branch never calls.
            if (firstRun) {
                if (loadingView != null) {
                    loadingView.startAnimation();
                }

                restoreGpsVectors();
                initStorage();

                // A pending load flag is used up here: pendingState 0 becomes 2, an earlier 1 from
                // an empty data directory is kept, and isLoading is cleared.
                if (unnamed.BrowserController.isLoading) {
                    if (UsManager.getInstance().pendingState == 0) {
                        UsManager.getInstance().pendingState = 2;
                    }
                    unnamed.BrowserController.isLoading = false;
                }

                UsManager.getInstance().fetchUs(true, true, this);
                startupDone = true;
            }

            // MSG_HIDE_LOADING follows in every case, also when firstRun is false.
            CommandDispatcher.post(StatKeys.MSG_HIDE_LOADING);
        } else if (msg.what == StatKeys.MSG_HIDE_LOADING) {
            if (loadingView != null) {
                // Removing the queued dot message ends the animation loop; the loading view itself
                // is not removed here.
                loadingView.stopAnimation();
            }

            CommandDispatcher.post(StatKeys.MSG_LOADING_DONE);
            // Without the flag only MSG_NO_HOMEPAGE follows and MSG_FINISH_STARTUP is not posted
            // from here. With it, the home setup messages are posted in this order with
            // MSG_FINISH_STARTUP last.
            if (!PlatformPrefs.isFirstMarketingOpened()) {
                CommandDispatcher.post(StatKeys.MSG_NO_HOMEPAGE);
            } else {
                CommandDispatcher.post(StatKeys.MSG_FIRST_RUN_TAB);
                CommandDispatcher.post(StatKeys.MSG_INIT_BOOKMARK);
                CommandDispatcher.post(StatKeys.MSG_INIT_CARDS);
                CommandDispatcher.post(StatKeys.MSG_SHOW_TIP, 3, 0);
                CommandDispatcher.post(StatKeys.MSG_SHOW_HINT);
                CommandDispatcher.post(StatKeys.MSG_FINISH_STARTUP);
            }

        } else if (msg.what == StatKeys.MSG_FINISH_STARTUP) {
            // When the first-run branch did not run, the GPS and storage restore happens here
            // instead, followed by initOnce.
            if (!startupDone) {
                restoreGpsVectors();
                initStorage();
                UsManager.getInstance().initOnce();
            }
            StringUtils.placeholder = Picture2.createBlank(1, 1);

            final TabManager2 tm = TabManager2.getInstance();

            tm.syncStorage();
            // A failure to start cookie sync is ignored so the rest of startup still runs.
            try {
                CookieSyncManager.getInstance().startSync(); // 启动同步
            } catch (Exception e) {
                // no action required
            }

            BrowsingHistoryManager.getInstance().ensureLoaded();
            StatReporter.loadStats();

            PlatformPrefs.setDownloadSpaceInsufficientTipShown(false);
            CommandDispatcher.post(StatKeys.MSG_SYNC_COOKIES);
            CommandDispatcher.post(StatKeys.MSG_SYNC_ACCOUNT);
            AppConfig.getInstance().onStart();

            BrowserController.getInstance().initialize();

            CommandDispatcher.post(StatKeys.MSG_LOAD_HISTORY);
            CommandDispatcher.post(StatKeys.MSG_INIT_SEARCH);
            CommandDispatcher.post(StatKeys.MSG_INIT_PLAYER);
            StatsReporter.finishTime = System.currentTimeMillis();
            Intent mIntent = ActivityBrowser.getInstance().getIntent();
            // Any intent whose action is not MAIN goes to MSG_HANDLE_INTENT, and the home page is
            // not opened. A null intent or a MAIN action reports the app start and opens home or
            // the default page, depending on ActivityBrowser.initialized.
            if (mIntent != null && ("android.intent.action.MAIN".equals(mIntent.getAction()) == false)) {
                // 打开外链优先于打开主页.
                CommandDispatcher.post(StatKeys.MSG_HANDLE_INTENT, 0, 0, mIntent);
            } else {
                StatsReporter.reportAppStart();
                if (ActivityBrowser.initialized) {
                    CommandDispatcher.post(StatKeys.MSG_OPEN_HOME);
                } else {
                    CommandDispatcher.post(StatKeys.MSG_OPEN_DEFAULT);
                }
            }
            // The same 2000 ms delay is used for both language branches.
            long delayTime = 2000L;
            if (LanguageManager.isEnglish()) {
                CommandDispatcher.post(StatKeys.MSG_DELAYED_A, delayTime);
            } else {
                CommandDispatcher.post(StatKeys.MSG_DELAYED_B, delayTime);
            }
            StatLogger.record(3, StatLogger.defaultTag);
            // The session start is logged only when this was not a first run.
            if (firstRun == false) {
                StatLogger.logEvent(ActivityBrowser.sessionStart);
            }
            ProbeScheduler.getInstance().sendIfDue();
            CommandDispatcher.post(StatKeys.MSG_DELAYED_C, 1500L);

            ActivityBrowser browser = ActivityBrowser.getInstance();
            browser.startService(new Intent(browser, NotificationService.class));
            if (SystemInfo.isArm()) {
                CommandDispatcher.post(StatKeys.MSG_INIT_DOWNLOAD);
            }

            ActivityBrowser.resumed = true;
            // The permission task runs on a background thread until PlatformPrefs records it as
            // done, which the task does as its last step, so later starts skip it.
            if (!PlatformPrefs.isApolloPermissionProblemFixed()) {
                ApplicationInfo info = context.getApplicationInfo();
                String dataDir = info.dataDir;
                // 初始化Apollo文件夹权限
                ThreadDispatcher.execute(new MediaPlayerPermissionTask(dataDir));
            }
            CommandDispatcher.post(StatKeys.MSG_DELAYED_D, 10000L);
            CommandDispatcher.post(StatKeys.MSG_DELAYED_E, 10000L);
            CommandDispatcher.post(StatKeys.MSG_DELAYED_F, 10000L);
            CommandDispatcher.post(StatKeys.MSG_DELAYED_G, 20000L);
            CommandDispatcher.post(StatKeys.MSG_FINAL);
            // Reached from MSG_HIDE_LOADING, whose stopAnimation has already removed the dot
            // messages, so only the reference is dropped here.
            if (loadingView != null) {
                loadingView = null;
            }
            StatsReporter.startMemoryReport();
        }
    }

    @Override
    public final boolean onKeyPressed(int keyCode) {
        // Every key counts as handled, so key ups on the loading view never fall through to the
        // default handling.
        return true;
    }

    @Override
    public final void onRetry() {
        // A retry re-enters the chain at MSG_HIDE_LOADING. It repeats the stop and the follow-up
        // posts without redoing MSG_INIT_UI.
        CommandDispatcher.post(StatKeys.MSG_HIDE_LOADING);
    }

}
