/*
 * Hosts one browser window and routes each link to one of three content views: a start-page widget
 * center, a JUC view and a WebViewZoom, with view types 0, 1 and 2 as switchToView shows. loadPage
 * picks the view from the link's action type, its flags, whitelist matches, speed mode and the
 * sticky signWebkitForce sign, and the two load helpers make the view, start the load and switch
 * to it. NavigationHistory records which view type each entry used, so goBack and goForward either
 * step inside the active view or switch views. Progress is a state code from 101 to 104 that
 * setProgressState sets and updateProgress turns into a percentage. View attaching, title updates
 * and scroll work are posted to one static Handler, and toolbar and dialog work goes out as
 * BrowserController messages.
 */
package com.uc.browser;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.uc.browser.homepage.view.WidgetCenter;
import com.uc.browser.mediaplayer.VideoInfoCache;
import com.uc.platform.PlatformPrefs;
import com.uc.userguide.ButtonInfo;
import com.uc.userguide.UserGuideData;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.AppEnvironment;
import unnamed.HeartBeatController;
import unnamed.LoadTimings;
import unnamed.NaviManager;
import unnamed.PopupKind;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StatReporter;
import unnamed.Constants;
import unnamed.FileUtils;
import unnamed.StringUtils;
import unnamed.TabInfo;
import unnamed.TabManager2;
import unnamed.TextSelection;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.UserAgent;
import unnamed.LinkUtil;
import unnamed.ViewDelegate;
import unnamed.ViewUtil2;
import unnamed.WhiteListManager;

public class WindowUCWeb extends FrameLayout implements ThemeAware, WebViewEventListener {
    /**
     * Static, so it is shared by every window. handleDownload sets it and onPageClosed clears it,
     * so only one download or playback starts between page closes.
     */
    static boolean downloadPending;
    /**
     * Created in the static initializer. runOnHandler, setTitle2, postAction and postDelayedCheck
     * all post to it, so their work runs later, in posting order.
     */
    static Handler handler;
    public static boolean enabled;
    /**
     * -1 is MATCH_PARENT, so these params fill the parent in both directions.
     */
    public static final LayoutParams FILL_PARAMS;
    /**
     * Cache for getCurrentUrl. It keeps the last known URL when no view matches.
     */
    String currentUrl;
    private WidgetCenter widgetCenter;
    /**
     * Made on first use by loadJucPage and destroyed by loadPage when history no longer holds a
     * JUC entry.
     */
    WebViewJUC jucView;
    /**
     * Made on first use by ensureZoomView and destroyed by loadPage when history no longer holds a
     * zoom entry.
     */
    WebViewZoom zoomView;
    /**
     * The view that was last given a load. stopLoading prefers it to activeView, because
     * loadJucPage can load into the JUC view without making it active.
     */
    private WebWindowBridge currentView;
    /**
     * The view on screen. Most getters and navigation methods branch on which of the three views
     * this is.
     */
    WebWindowBridge activeView;
    /**
     * Cleared by onPageClosed. resumeWebTimers compares it with the controller's paused state.
     */
    boolean pausedFlag = false;
    /**
     * Read and reset by onPageLoaded, where it stops the title update for a loaded zoom page.
     */
    boolean pageLoadedFlag = false;
    private boolean loading = false;
    /**
     * True between onWindowActive and onWindowInactive. It gates toolbar and URL messages, so only
     * the window in front updates the shared UI.
     */
    boolean jucWindowActive = false;
    String referrerUrl;
    boolean pendingFlag = false;
    private boolean searchPage = false;
    private String searchKeyword;
    private long lastActionTime = 0L;
    LoadTimings pageStat = new LoadTimings();
    WindowUCWebListener callBack;
    /**
     * Only isTypeOne reads it, as a test for 1.
     */
    private int type = 0;
    /**
     * With touchDownY, the start point of the current gesture. Both are -1 when no gesture is
     * tracked.
     */
    private int touchDownX = -1;
    private int touchDownY = -1;
    private long touchDownTime = 0L;
    private int invalidateCount;
    NavigationHistory history = new NavigationHistory();
    /**
     * Set when a load starts from an in-page link. It keeps loadPageRequest from clearing the zoom
     * view as it leaves the start page, and that method resets it.
     */
    private boolean pendingWidgetLoad;
    /**
     * 1 makes later in-page links go to the zoom view, unless the page is the home page. loadPage
     * sets it when a whitelist matches, and switchToView sets it to match the view type: 1 for
     * type 2, otherwise 0.
     */
    private byte signWebkitForce = 0;
    boolean resumeFlag = false;
    private boolean forwardButtonPressed = false;
    /**
     * Reset to false each time showSslDialog opens a dialog.
     */
    boolean sslHandled = false;
    View loadingView;
    /**
     * Reset to -1 by every ensureZoomView call.
     */
    int lastPictureIndex = -1;
    /**
     * Keeps showSslDialog from stacking a second dialog while one is open.
     */
    boolean sslDialogShowing = false;

    private WebViewClient webViewClient = new BrowserWebViewClient(this);

    AudioManager.OnAudioFocusChangeListener audioFocusListener = null;
    WebChromeClient chromeClient = new WebChromeClientImpl(this);
    public ViewDelegate webableListener = new WebPluginCallbacks(this);

    /**
     * When set, getCurrentUrl and getWindowTitle report its url and title instead of the active
     * view's.
     */
    private TabInfo recoveryItem = null;
    /**
     * progressState holds the phase code. progressValue and progressIncrement are the percentage
     * and step that updateProgress advances.
     */
    int lastProgressState = -1;
    int progressState = -1;
    private float progressValue = 0.0F;
    private float progressIncrement = 0.0F;
    /**
     * -1 means no sign. setCallBackAction sets it to 3.
     */
    private byte thirdWinSign = -1;
    private String callBackAction = null;
    /**
     * A child view sets it through setCancelBackOrForwardFlag to stop the swipe gesture. Every
     * ACTION_DOWN clears it.
     */
    private boolean cancelBackOrForward = false;

    static {
        handler = new Handler();
        downloadPending = false;
        enabled = false;
        FILL_PARAMS = new LayoutParams(-1, -1);
    }

    public WindowUCWeb(Context context) {
        this(context, null);
    }

    public WindowUCWeb(Context context, AttributeSet set) {
        super(context, set);
        // Sets the background before registering for theme changes, so the window is coloured
        // before any theme event arrives.
        onThemeChanged();
        ThemeResourceManager.getInstance().addObserver(this);
    }

    private static void runOnHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Called by stopLoading with stopped true. It clears pausedFlag before it calls
     * pauseWebTimers, which acts only while pausedFlag is false. The wake lock is released only
     * when that call reports a pause. Posts load state 0, syncs cookies while ignoring any
     * failure, and for a load that was not stopped, injects the video play script into pages whose
     * URL the cache marks as playable.
     */
    void onPageClosed(WebView view, String url, Boolean stopped) {
        BrowserController controller = BrowserController.getInstance();
        downloadPending = false;
        if (this.pausedFlag) {
            this.pausedFlag = false;
            if (this.pauseWebTimers() && controller != null) {
                controller.releaseWakeLock();
            }
        }
        this.postAction(this, 0);
        try {
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        if (!stopped) {
            VideoInfoCache.getInstance();
            if (VideoInfoCache.isPlayable(url)) {
                view.loadUrl(VideoPlayScriptLoader.getInstance().getVideoPlayScript());
            }
        }
    }

    /**
     * Cancels any pending progress-hide message, marks the window loading and enters progress
     * phase 101, the ramp-up case of updateProgress, before it announces that progress started.
     */
    void prepareLoad() {
        BrowserController.getInstance();
        BrowserController.cancelUiMessage(StatKeys.MSG_PROGRESS_HIDE);
        this.setLoading(true);
        this.setProgressState(101);
        BrowserController.getInstance();
        BrowserController.sendUiMessage(StatKeys.MSG_PROGRESS_STARTED);
    }

    /**
     * Loads a link into the zoom view. Local pages become paths under the navi or ext page
     * folders. The user agent is set, JavaScript is set, URL parameters are expanded and the
     * suffix is stripped, and then the load starts and the view is switched in.
     */
    private void loadPageRequest(UrlLink link, boolean useMozillaUa) {
        this.prepareLoad();
        String url = link.getUrl();

        if (link.hasFlag(UrlLink.flagLocalPage)) {
            // The navi sites page is the navi folder plus the link URL. Every other local page is
            // looked up by its raw URL.
            if (link.rawStartsWith("ext:localpage:lp_navi_android_sites")) {
                url = NaviManager.getNaviPagePath() + link.getUrl();
            } else {
                url = NaviManager.getExtPagePath(link.getRawUrl());
            }
        }

        // Only remote pages count toward the host statistics.
        if (!link.hasFlag(UrlLink.flagLocalPage)) {
            StatReporter.recordStat(LinkUtil.splitUrl(url)[0], 2);
            StatLogger.recordStat("q114");
        }

        StatLogger.record(1, StatLogger.WEBKIT_PAGE);
        this.ensureZoomView();
        // operationMatch in loadPage selects the Mozilla agent. Otherwise a per-URL agent is used,
        // with the mobile agent as fallback.
        if (useMozillaUa) {
            this.zoomView.getSettings().setUserAgentString(UserAgent.getMozillaUserAgent());
        } else {
            this.zoomView.getSettings().setUserAgentString(UserAgent.getStringOrDefault2(url, UserAgent.getMobileUserAgent()));
        }

        if (!link.hasFlag(UrlLink.flagLocalPage) && url.startsWith("file://")) {
            this.zoomView.getSettings().setJavaScriptEnabled(false);
        } else {
            this.zoomView.getSettings().setJavaScriptEnabled(AppConfig.getSettings().isEnableJs());
        }

        String expandedUrl = TabManager2.getInstance().expandParams(url);
        if (this.jucWindowActive) {
            BrowserController.getInstance().clearCardsChanged();
        }

        ActivityBrowser.getInstance().registerForContextMenu(this.zoomView);
        // Parameters are expanded first and the link suffix is stripped from the result, so the
        // loaded URL is the expanded URL without its suffix.
        String finalUrl = UrlLink.stripLinkSuffix(expandedUrl);
        this.zoomView.setFormStoreMethod(!unnamed.BrowserController.isFirstRun());
        if (this.jucWindowActive && BrowserController.getInstance() != null) {
            BrowserController.getInstance();
            BrowserController.postUiMessageSimple(StatKeys.MSG_UPDATE_URL, finalUrl);
        }

        // Set before the load starts, so a stopLoading call that arrives during this load stops
        // the zoom view.
        this.currentView = this.zoomView;
        HeartBeatController.getInstance().pause();
        // When leaving the start page without a pending in-link load, the title shows a loading
        // string and old zoom content is cleared, so the previous page does not flash.
        if (!this.pendingWidgetLoad && this.isWidgetActive()) {
            this.setTitle2(ThemeResourceManager.getInstance().getString(300));
            this.zoomView.clearView();
        }

        this.pendingWidgetLoad = false;
        this.zoomView.loadUrlWithUA(finalUrl);
        // The load starts before the switch. switchView posts the attach to the handler, so the
        // view goes on screen after this method returns.
        this.switchView(this.zoomView, true, false);
        // The same counter is set to 1 for the start page and to 2 for a JUC load.
        ActivityBrowser.startCount = 3;
    }

    /**
     * The bridge must be a View, or the cast throws. A view with no parent is left alone.
     */
    public static void detachFromParent(WebWindowBridge bridge) {
        View view = (View) bridge;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    public static void updateState() {
        BrowserController.getInstance();
        BrowserController.refreshState();
    }

    /**
     * Beyond storing the flag, it refreshes the toolbar for the window in front and tells an
     * active zoom view whether to remember its scroll position.
     */
    private void setLoading(boolean state) {
        this.loading = state;
        if (this.jucWindowActive && BrowserController.getInstance() != null) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_UPDATE_TOOLBAR);
        }

        if (this.isZoomActive()) {
            this.zoomView.rememberScrollPosition(this.loading);
        }
    }

    /**
     * link must not be null, because the action checks below dereference it. Each call stops the
     * current load, starts a new history entry and destroys any view that history no longer uses.
     * The branches are then tried in order: message, start page, back, link type 7, close window,
     * check network, local page, then the JUC-or-zoom decision, with the forced zoom load as the
     * final case.
     */
    public final void loadPage(UrlLink link) {
        LoadTimings.markStartup();
        this.lastActionTime = System.currentTimeMillis();
        this.resetState();
        this.history.startNewEntry();

        // View types in history: 0 is the start page, 1 is the JUC view and 2 is the zoom view, as
        // switchToView maps them.
        boolean hasJucEntry = this.history.containsViewType(1);
        boolean hasZoomEntry = this.history.containsViewType(2);
        if (!hasJucEntry && this.jucView != null) {
            this.jucView.destroyView();
            this.jucView = null;
        }

        if (!hasZoomEntry && this.zoomView != null) {
            this.zoomView.destroy();
            this.zoomView = null;
        }

        if (link != null && link.isInLink()) {
            this.pendingWidgetLoad = true;
        }

        BrowserController.getInstance();
        BrowserController.sendUiMessage(StatKeys.MSG_UPDATE_TOOLBAR);
        if (link.isActionType(UrlLink.actMessage)) {
            this.loadJucPage(link);
        } else if (link.isActionType(UrlLink.actStartPage)) {
            // The start page is added only when it is not already showing. widgetCenter is made on
            // first use here, and switchToView(0) needs it to exist.
            if (!this.isWidgetActive()) {
                if (this.hasThirdWinSign() && !this.canGoBackAny()) {
                    BrowserController.getInstance();
                    BrowserController.sendUiMessage(StatKeys.MSG_UPDATE_TOOLBAR);
                }

                if (this.widgetCenter == null) {
                    this.widgetCenter = WidgetCenter.getInstance(this.getContext());
                }

                this.history.addStartPage();
                this.switchToView(0);
                ActivityBrowser.startCount = 1;
            }
        } else if (link.isActionType(UrlLink.actBack)) {
            // Back is ignored when neither history nor the zoom view can go back.
            if (this.canGoBackAny()) {
                this.goBack();
            }
        } else if (link.hasLinkType(7)) {
            if (this.isZoomActive()) {
                this.loadPageRequest(link, false);
            } else if (this.isJucActive()) {
                this.loadJucPage(link);
            }
        } else if (link.isActionType(UrlLink.actCloseWindow)) {
            BrowserController.getInstance();
            BrowserController.postUiMessageSimple(StatKeys.MSG_CLOSE_WINDOW, this.getCurrentUrl());
        } else if (link.isActionType(UrlLink.actCheckNetwork)) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_CHECK_NETWORK);
        } else if (link.hasFlag(UrlLink.flagLocalPage)) {
            StatLogger.recordStat("h26");
            this.loadPageRequest(link, false);
        } else if (!link.hasFlag(UrlLink.flagWebkit) && (1 != this.signWebkitForce || !link.isInLink() || this.isHomePage())) {
            // External links always go to the JUC view, before any whitelist check.
            if (link.isExternal()) {
                this.loadJucPage(link);
            } else {
                BrowserController.getInstance();
                boolean speedMode = BrowserController.isSpeedModeOn();
                boolean operationMatch = WhiteListManager.getInstance().matchesOperation(link.getUrl());
                boolean webkitMatch;
                // A webkit whitelist match, or the YouTube rule, selects the zoom view.
                if (!WhiteListManager.getInstance().matchesWebkit(link.getUrl())) {
                    String url = link.getUrl();
                    String host;
                    // YouTube pages go to the webkit view when that option is on
                    webkitMatch = !StringUtils.isEmpty(url) && !StringUtils.isEmpty(host = LinkUtil.hostOf(url))
                            && AppConfig.getSettings().isYoutube() && host.contains("youtube.com");
                } else {
                    webkitMatch = true;
                }
                boolean u2Match = WhiteListManager.getInstance().matchesU2(link.getUrl());
                // A match makes the choice sticky for later in-page links. A u2 match below resets
                // it to 0 on the JUC path.
                if (webkitMatch || operationMatch) {
                    this.signWebkitForce = 1;
                }

                // Marked before the load call, so the JUC load sees the mark.
                if (u2Match) {
                    link.markSpecial();
                }

                // Without speed mode the zoom view is the default, and only u2 matches or
                // non-whitelisted resource links go to JUC. With it, JUC is the default and only
                // whitelisted pages go to the zoom view. In both cases a u2 match wins and resets
                // the sign to 0. operationMatch also selects the Mozilla user agent.
                if (!speedMode) {
                    if (!u2Match && (operationMatch || webkitMatch || !UrlLink.isResourceLink(link.getUrl()))) {
                        this.loadPageRequest(link, operationMatch);
                    } else {
                        this.signWebkitForce = 0;
                        this.loadJucPage(link);
                    }
                } else if (!u2Match && (webkitMatch || operationMatch)) {
                    this.loadPageRequest(link, operationMatch);
                } else {
                    this.signWebkitForce = 0;
                    this.loadJucPage(link);
                }

                // A site with a special entry gets that entry announced to the UI.
                String entry = WhiteListManager.getInstance().findCricket(link.getUrl());
                if (com.google.android.gcm.AppUtils.isNotEmpty(entry)) {
                    BrowserController.getInstance();
                    BrowserController.postUiMessageSimple(StatKeys.MSG_SHOW_SPECIAL_ENTRY, entry);
                }

                // Records the raw link's host and asks the controller for a check with the
                // argument 500.
                ActivityBrowser.counter = 1;
                ActivityBrowser.pendingUrl = com.google.android.gcm.AppUtils.hostOf(link.getRawUrl());
                BrowserController.getInstance();
                BrowserController.postUiMessageSimple(StatKeys.MSG_DELAYED_CHECK, Integer.valueOf(500));
            }
        } else {
            this.signWebkitForce = 1;
            // Forced zoom path. The sign is set to 1, so the next in-page link stays in the zoom
            // view.
            this.loadPageRequest(link, false);
        }
    }

    /**
     * Loads a link into the JUC view, which is made and wired on first use. The view takes the
     * load even when it is not switched in, so its page can fill in the background.
     */
    private void loadJucPage(UrlLink link) {
        if (this.jucWindowActive) {
            ActivityBrowser.getInstance().setTitle(ThemeResourceManager.getInstance().getString(540));
        }

        if (this.jucView == null) {
            this.jucView = new WebViewJUC(this.getContext(), this.webableListener);
            this.jucView.setWebableListener(this);
            // The state refresh runs only when the view is made, not on later loads.
            updateState();
            ActivityBrowser.getInstance().registerForContextMenu(this.jucView);
            this.jucView.setOnLongClickListener(ActivityBrowser.getInstance());
            if (this.jucWindowActive) {
                this.setCurrentJUCWindow();
            }
        }

        this.currentView = this.jucView;
        this.jucView.loadUrl(link);
        // The traffic stats page, the help page and message actions load without becoming the
        // visible view.
        if (!link.getRawUrl().startsWith("ext:trafficstatpage") && !link.getRawUrl().startsWith("ext:lp:lp_help") && !link.isActionType(UrlLink.actMessage)) {
            this.switchView(this.jucView, true, false);
        }

        StatLogger.record(1, StatLogger.JUC_PAGE);
        ActivityBrowser.startCount = 2;
    }

    /**
     * Does nothing when the view is already active or null. Otherwise it makes it active, posts
     * the attach when asked, and shows either the page title or the fixed browser name.
     */
    private void switchView(WebWindowBridge view, boolean attach, boolean showTitle) {
        if (this.activeView != view && view != null) {
            this.activeView = view;
            if (attach) {
                runOnHandler(new WindowViewAttacher(this, showTitle));
            }

            if (showTitle) {
                this.setTitle2(this.getWindowTitle());
            } else {
                this.setTitle2("UC Browser");
            }
        }
    }

    /**
     * Acts only while a load is running, unless forced. The page runnable is posted, so it runs
     * after the refresh message is sent.
     */
    public final void refreshView(WebWindowBridge view, boolean force) {
        if (this.loading || force) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_PAGE_REFRESH);
            runOnHandler(new PageLoadRunnable(this, view));
        }
    }

    /**
     * Only an active JUC view takes the object. Otherwise the message is dropped.
     */
    public final void sendMessage(Object message) {
        if (this.jucView != null && this.activeView == this.jucView) {
            this.jucView.setJsObject(message);
        }
    }

    /**
     * Does nothing while downloadPending is set, and only onPageClosed clears it. A WebKit
     * download is used only when the page URL is non-empty, the page is not whitelisted for HTML5
     * video, the video URL is not rtsp, and the global switch is on. Otherwise the video goes to
     * the player.
     */
    void handleDownload(String pageUrl, String videoUrl, String title) {
        if (!downloadPending) {
            downloadPending = true;
            BrowserController.getInstance();
            String url = this.getCurrentUrl();
            boolean useWebkitDownload;
            if (!StringUtils.isEmpty(url)) {
                boolean notWhiteListed;
                // With an HTML5 video whitelist, that list decides. Without one, only youtube.com
                // hosts in the international build count as whitelisted, and those go to the
                // player.
                if (WhiteListManager.getInstance().hasH5VideoEntries()) {
                    notWhiteListed = !WhiteListManager.getInstance().matchesH5Video(url);
                } else {
                    String host = LinkUtil.hostOf(url);
                    notWhiteListed = !AppEnvironment.isInternational() || !StringUtils.isNotEmpty(host) || !host.contains("youtube.com");
                }
                if (notWhiteListed) {
                    boolean h5DownloadSwitch = Constants.h5DownloadSwitch;
                    // The non-short-circuit & still gives true only when both sides are true: not
                    // rtsp and the switch on.
                    useWebkitDownload = !url.startsWith("rtsp://") & h5DownloadSwitch;
                } else {
                    useWebkitDownload = false;
                }
            } else {
                useWebkitDownload = false;
            }

            if (!useWebkitDownload) {
                com.google.android.gcm.AppUtils.playVideo(pageUrl, videoUrl, this.getWindowTitle());
                StatLogger.recordStat("v27");
            } else {
                // Eleven slots. Only 0 to 4 and 7 are filled here, and the rest stay null.
                String[] params = new String[11];
                params[0] = videoUrl;
                params[1] = this.getCurrentUrl();
                params[2] = BrowserController.getInstance().getCookie(pageUrl, this.getCurrentUrl());
                // The file name drops the last extension and turns spaces into underscores. For
                // example, My clip.mp4 becomes My_clip. A title like .mp4 has its dot at 0 and is
                // kept whole, and an empty result becomes unknown.
                int dotIndex = title.lastIndexOf(".");
                String fileName = (dotIndex > 0 ? title.substring(0, dotIndex) : title).replaceAll(" ", "_").trim();
                params[3] = StringUtils.isEmpty(fileName) ? "unknown" : fileName;
                params[7] = "user-agent:" + this.getUserAgent();
                params[4] = "down:webkit";
                StatLogger.recordStat("v38");
                AppEnvironment.startDownload(params, 1, (byte) 0, 3);
            }
        }
    }

    // Reads the video URI from the platform's full-screen video views by reflection
    boolean tryPlayVideo(View view) {
        // Finds the first video view under the given view. Depending on which of three view
        // classes it is, the method follows private fields to the URI and hands it to
        // handleDownload. Any reflection failure, missing view or null URI returns false.
        Uri uri = null;
        boolean played;
        if (view == null) {
            played = false;
        } else {
            View videoView = null;
            try {
                videoView = this.findVideoView(view);
            } catch (Exception e) {
            }

            if (videoView == null) {
                played = false;
            } else {
                try {
                    if (videoView instanceof VideoView) {
                        // VideoView keeps its URI in the private mUri field.
                        Field declaredField = videoView.getClass().getDeclaredField("mUri");
                        declaredField.setAccessible(true);
                        uri = (Uri) declaredField.get(videoView);
                    } else if ("android.webkit.HTML5VideoFullScreen$VideoSurfaceView".equals(videoView.getClass().getName())) {
                        // this$0 is the inner class's reference to its enclosing object, and mUri
                        // is read from that object's superclass.
                        Field declaredField = videoView.getClass().getDeclaredField("this$0");
                        declaredField.setAccessible(true);
                        Object fullScreen = declaredField.get(videoView);
                        Field uriField = fullScreen.getClass().getSuperclass().getDeclaredField("mUri");
                        uriField.setAccessible(true);
                        uri = (Uri) uriField.get(fullScreen);
                    } else if ("android.webkit.HTML5VideoFullscreen$VideoTextureView".equals(videoView.getClass().getName())) {
                        // The texture view's URI sits four objects deep: outer object, fullscreen
                        // proxy, video player, HTML5 video view.
                        Field declaredField = videoView.getClass().getDeclaredField("this$0");
                        declaredField.setAccessible(true);
                        Object fullScreen = declaredField.get(videoView);
                        Field proxyField = fullScreen.getClass().getDeclaredField("mFullscreenProxy");
                        proxyField.setAccessible(true);
                        Object proxy = proxyField.get(fullScreen);
                        Field playerField = proxy.getClass().getDeclaredField("mVideoPlayer");
                        playerField.setAccessible(true);
                        Object player = playerField.get(proxy);
                        Field html5VideoField = player.getClass().getDeclaredField("mHTML5VideoView");
                        html5VideoField.setAccessible(true);
                        Object html5Video = html5VideoField.get(player);
                        Field uriField = html5Video.getClass().getDeclaredField("mUri");
                        uriField.setAccessible(true);
                        uri = (Uri) uriField.get(html5Video);
                    }

                    // True is returned once a URI is found, even when handleDownload then does
                    // nothing because a download is pending.
                    if (uri != null) {
                        this.handleDownload(this.currentUrl, uri.toString(), this.getWindowTitle());
                        return true;
                    }
                } catch (Exception e) {
                }

                played = false;
            }
        }

        return played;
    }

    /**
     * True when the active view's URL lies under the navi pages folder. It is false with no active
     * view or no URL.
     */
    boolean isHomePage() {
        return this.activeView != null && this.activeView.getUrl() != null
                && this.activeView.getUrl().startsWith(NaviManager.getPagesDirUrl());
    }

    /**
     * Codes: 101 loading, 102 a slower phase that updateProgress handles, 103 slowing, 104 done.
     * Setting the same code again changes nothing.
     */
    final void setProgressState(int state) {
        if (state != this.progressState) {
            new StringBuilder().append(state);
            this.progressState = state;
        }
    }

    /**
     * -1 is the idle code, which isProgressing treats as not loading.
     */
    final void resetProgress() {
        this.lastProgressState = -1;
        this.progressValue = 0.0F;
        this.progressState = -1;
        this.progressIncrement = 0.0F;
    }

    /**
     * Success sets type 5 and result 0. recordLoadFailure sets result -1 and keeps whatever type
     * was set before.
     */
    final void recordLoadSuccess(String url) {
        this.pageStat.setResult(0);
        this.pageStat.setType(5);
        this.pageStat.setHost(com.google.android.gcm.AppUtils.hostOf(url));
        this.pageStat.stop();
        this.pageStat.commit();
    }

    final void recordLoadFailure(String url) {
        this.pageStat.setResult(-1);
        this.pageStat.setHost(com.google.android.gcm.AppUtils.hostOf(url));
        this.pageStat.stop();
        this.pageStat.commit();
    }

    /**
     * The refresh task runs about 100 ms later on the shared handler.
     */
    final void postDelayedCheck() {
        WindowRefreshTask runnable = new WindowRefreshTask(this);
        handler.postDelayed(runnable, 100L);
    }

    final void restartProgress() {
        this.setProgressState(101);
        BrowserController.getInstance();
        BrowserController.sendUiMessage(StatKeys.MSG_PROGRESS_RESTARTED);
    }

    /**
     * Blocks the calling thread for 500 ms. The finish message and reset happen only if no other
     * code replaced state 104 during the wait, so a new load started meanwhile keeps its progress.
     */
    final void completeProgress() {
        this.setProgressState(104);
        StringUtils.sleep(500L);
        if (this.progressState == 104) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_PROGRESS_FINISHED);
            this.resetProgress();
        }
    }

    /**
     * Needs API level 8 or later. Stream 3 is STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN. The listener
     * is kept, so abandonAudioFocus can release the same request.
     */
    final void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= 8) {
            AudioManager audioManager = (AudioManager) ActivityBrowser.getInstance().getBaseContext().getSystemService("audio");
            this.audioFocusListener = new AudioFocusLossListener();
            audioManager.requestAudioFocus(this.audioFocusListener, 3, 1);
        }
    }

    /**
     * Inflated once with no parent, and the same view is returned afterwards.
     */
    final View getLoadingView() {
        if (this.loadingView == null) {
            this.loadingView = LayoutInflater.from(this.getContext()).inflate(R.layout.window_uc_web_loading_view, null);
        }
        return this.loadingView;
    }

    /**
     * Switches the view when history's current entry names a different view type than the one on
     * screen.
     */
    public final void syncActiveView() {
        if (this.activeView != null) {
            int viewType = this.history.getCurrentViewType();
            if (viewType != this.activeView.getViewType()) {
                this.switchToView(viewType);
            }
        }
    }

    /**
     * Prefers a step inside the current view. When only a view-level step is left, it switches to
     * the view history names, and steps that view back as well if its own index differs from
     * history's. Arriving at type 0 shows the start page.
     */
    public final void goBack() {
        this.lastActionTime = System.currentTimeMillis();
        this.resetState();
        if ((this.history.canGoBack() || this.history.canGoBackView()) && this.activeView != null) {
            this.setSearchPage(false);
            if (this.history.canGoBack()) {
                this.history.goBack();
                this.activeView.goBack();
                this.callBack.onWindowUpdate();
            } else if (this.history.canGoBackView()) {
                this.history.goBackView();
                int viewType = this.history.getCurrentViewType();
                this.switchToView(viewType);
                if (this.activeView.getHistoryIndex() != this.history.getCurrentViewIndex()) {
                    this.activeView.goBack();
                }
                if (viewType == 0) {
                    BrowserController.getInstance();
                    BrowserController.sendUiMessage(StatKeys.MSG_SHOW_START_PAGE);
                }
            }
        }
    }

    /**
     * When history has nothing forward, a finished JUC view can still go forward on its own and
     * becomes the active view.
     */
    public final void goForward() {
        this.lastActionTime = System.currentTimeMillis();
        this.resetState();
        if (this.activeView != null) {
            this.setSearchPage(false);
            if (!this.history.canGoForward() && !this.history.canGoForwardView()) {
                if (this.isJucReady()) {
                    this.jucView.goForward();
                    if (this.forwardButtonPressed) {
                        StatLogger.recordStat("yd02");
                        this.forwardButtonPressed = false;
                    }
                    this.activeView = this.jucView;
                }
            } else if (this.history.canGoForward()) {
                this.history.goForward();
                this.activeView.goForward();
                this.callBack.onWindowUpdate();
            } else if (this.history.canGoForwardView()) {
                this.history.goForwardView();
                int viewType = this.history.getCurrentViewType();
                this.switchToView(viewType);
                if (this.activeView.getHistoryIndex() != this.history.getCurrentViewIndex()) {
                    this.activeView.goForward();
                }
                if (viewType == 0) {
                    BrowserController.getInstance();
                    BrowserController.sendUiMessage(StatKeys.MSG_SHOW_START_PAGE);
                }
            }
        }
    }

    /**
     * Clears state and history, drops the client and listener objects, and destroys both page
     * views. A JUC destroy failure is ignored, so the zoom view is still destroyed.
     */
    public final void destroyWindow() {
        this.resetState();
        this.history.destroy();
        this.chromeClient = null;
        this.webViewClient = null;
        this.webableListener = null;
        if (this.jucView != null) {
            this.jucView.cancelTimer();
        }
        if (this.widgetCenter != null) {
            this.widgetCenter = null;
        }
        if (this.jucView != null) {
            this.jucView.cancelTimer();
            try {
                this.jucView.destroyView();
            } catch (Exception e) {
            }
            this.jucView = null;
        }
        if (this.zoomView != null) {
            this.zoomView.destroy();
            this.zoomView = null;
        }
    }

    /**
     * Returns true when the controller's paused state matches pausedFlag, both false or both true.
     * For example, controller not paused and flag false gives true. Timers resume only when the
     * zoom view is active. A missing controller gives false.
     */
    public final boolean resumeWebTimers() {
        boolean resumed = false;
        if (BrowserController.getInstance() != null) {
            boolean paused = BrowserController.getInstance().isPaused();
            if (!paused && !this.pausedFlag || paused && this.pausedFlag) {
                if (this.activeView != null && this.activeView == this.zoomView) {
                    this.zoomView.resumeTimers();
                }
                resumed = true;
            }
        }
        return resumed;
    }

    /**
     * Returns true only when the controller is paused and pausedFlag is false. onPageClosed uses
     * that result to decide whether to release the wake lock.
     */
    public final boolean pauseWebTimers() {
        boolean paused = false;
        if (BrowserController.getInstance() != null && BrowserController.getInstance().isPaused() && !this.pausedFlag) {
            if (this.activeView != null && this.activeView == this.zoomView) {
                this.zoomView.pauseTimers();
            }
            paused = true;
        }
        return paused;
    }

    public final void pauseZoomView() {
        if (this.activeView != null && this.activeView == this.zoomView) {
            this.zoomView.onPause();
        }
    }

    public final void resumeZoomView() {
        if (this.activeView != null && this.activeView == this.zoomView) {
            this.zoomView.onResume();
        }
    }

    /**
     * Order: stop the load, zero progress, clear loading, report the current title, then tell the
     * UI progress has finished.
     */
    public final void resetState() {
        this.stopLoading();
        this.resetProgress();
        this.setLoading(false);
        if (this.callBack != null) {
            this.callBack.onWindowTitleChanged(this, this.getWindowTitle());
        }
        BrowserController.getInstance();
        BrowserController.sendUiMessage(StatKeys.MSG_PROGRESS_FINISHED);
    }

    /**
     * The last loaded view is stopped first. The active view is stopped only when nothing was
     * loaded yet. Either way, an active zoom view then runs onPageClosed with stopped set, so that
     * run skips the video script.
     */
    public final void stopLoading() {
        this.setLoading(false);
        if (this.currentView != null) {
            this.currentView.stopLoading();
            if (this.isZoomActive()) {
                this.onPageClosed(this.zoomView, this.zoomView.getUrl(), Boolean.valueOf(true));
            }
        } else if (this.activeView != null) {
            this.activeView.stopLoading();
            if (this.isZoomActive()) {
                this.onPageClosed(this.zoomView, this.zoomView.getUrl(), Boolean.valueOf(true));
            }
        }
    }

    /**
     * Resets state first. The start page is never reloaded. The JUC view counts as loading only
     * when its refresh reports it started. Any other active view is treated as the zoom view.
     */
    public final void reload() {
        try {
            this.resetState();
            if (this.activeView != this.widgetCenter) {
                if (this.activeView == this.jucView) {
                    if (this.jucView.refresh()) {
                        this.setLoading(true);
                    }
                } else {
                    this.setLoading(true);
                    this.prepareLoad();
                    this.zoomView.reload();
                }
            }
        } catch (Exception e) {
        }
    }

    public final void onDragToLeave() {
        if (this.jucView != null) {
            this.jucView.hideOverlay();
        }
    }

    /**
     * The third-window sign is cleared only when the window can still go back. The sign stays for
     * a window with no back history.
     */
    public final void clearWindowHistory() {
        if (true == this.hasThirdWinSign() && !this.isWaitingSign()) {
            this.setSignUCThirdWin((byte) -1);
        }
        this.history.clear();
        if (this.zoomView != null) {
            WebViewZoom zoomView = this.zoomView;
            zoomView.clearCache(true);
            zoomView.clearHistory();
        }
        if (this.jucView != null) {
            TabManager2.getInstance().clearJucCache();
        }
        // Only the view that is not active is destroyed, so the page on screen stays alive.
        if (this.activeView == this.jucView && this.zoomView != null) {
            this.zoomView.destroy();
            this.zoomView = null;
        }
        if (this.activeView == this.zoomView && this.jucView != null) {
            this.jucView.destroyView();
            this.jucView = null;
        }
        if (BrowserController.getInstance() != null) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_UPDATE_TOOLBAR);
        }
    }

    public final void zoomIn() {
        if (this.zoomView == this.activeView) {
            this.zoomView.zoomIn();
        }
    }

    public final void zoomOut() {
        if (this.zoomView == this.activeView) {
            this.zoomView.zoomOut();
        }
    }

    /**
     * Makes and wires the zoom view on first call. lastPictureIndex is reset on every call,
     * including when the view already exists.
     */
    public final void ensureZoomView() {
        if (this.zoomView == null) {
            this.zoomView = new WebViewZoom(this.getContext());
            this.zoomView.setWebViewClient(this.webViewClient);
            this.zoomView.setWebChromeClient(this.chromeClient);
            this.zoomView.setDownloadListener(BrowserController.getInstance());
            this.zoomView.setWebableListener(this);
            ActivityBrowser.getInstance().registerForContextMenu(this.zoomView);
            this.zoomView.setPictureListener(new PictureUpdateListener(this));
        }
        this.lastPictureIndex = -1;
    }

    public final void onWindowInactive() {
        this.jucWindowActive = false;
    }

    public final void onWindowActive() {
        this.jucWindowActive = true;
        this.setCurrentJUCWindow();
    }

    public final float getProgressValue() {
        return this.progressValue;
    }

    /**
     * Each call advances progressValue for the current phase. In 101 the step grows by 0.01 up to
     * 1, the value is capped at 79, and the step drops to 0.05 from 59 on. Starting from 0, the
     * first call gives 0.01, which is raised to the floor of 1. In 102 a value of 5 moves 20%
     * toward 10, to 6, then adds 0.1 to give 6.1. In 103 the step is at least 0.2 and the value is
     * capped at 99. In 104 the value is 100.
     */
    public final void updateProgress() {
        switch (this.progressState) {
            case 101:
                this.progressIncrement = Math.min(1.0F, this.progressIncrement + 0.01F);
                this.progressValue = Math.min(79.0F, this.progressValue + this.progressIncrement);
                if (this.progressValue >= 59.0F) {
                    this.progressIncrement = 0.05F;
                }
                this.progressValue = Math.max(1.0F, this.progressValue);
                break;
            case 102: {
                float current = Math.max(0.0F, this.progressValue);
                this.progressValue = current < 10.0F ? current + (10.0F - current) * 0.2F : current;
                this.progressValue = Math.min(79.0F, this.progressValue + 0.1F);
                break;
            }
            case 103:
                this.progressIncrement = Math.max(0.2F, this.progressIncrement + 0.01F);
                this.progressValue = Math.min(99.0F, this.progressValue + this.progressIncrement);
                break;
            case 104:
                this.progressValue = 100.0F;
                break;
            default:
                break;
        }
    }

    /**
     * -1 unless the JUC view exists and is active.
     */
    public final byte getJucSignType() {
        return this.jucView != null && this.activeView == this.jucView ? this.jucView.getNavigationState() : (byte) -1;
    }

    public final boolean hasThirdWinSign() {
        return this.thirdWinSign != -1;
    }

    public final byte getSignUCThirdWin() {
        return this.thirdWinSign;
    }

    public final boolean hasHistoryEntries() {
        return this.history != null ? this.history.hasEntries() : false;
    }

    public final String getCallBackAction() {
        return this.callBackAction;
    }

    public final boolean isTypeOne() {
        return this.type == 1;
    }

    @Override
    public final void onThemeChanged() {
        if (ActivityBrowser.isNightMode()) {
            // -2013265920 is 0x88000000, a half-transparent black, for night mode. -1 is opaque
            // white.
            this.setBackgroundColor(-2013265920);
        } else {
            this.setBackgroundColor(-1);
        }
    }

    /**
     * Type 0 needs widgetCenter to exist already. The widget is taken from its old parent only
     * when this window is attached. Attaching is requested only when this window has a parent. For
     * types 1 and 2 a null view makes switchView do nothing.
     */
    public final void switchToView(int viewType) {
        boolean attached = this.getParent() != null;
        this.signWebkitForce = 0;
        if (viewType == 0) {
            if (attached) {
                this.widgetCenter.setWebableListener(this);
            }
            if (this.widgetCenter.getParent() != null && attached) {
                ViewUtil2.removeFromParent(this.widgetCenter);
            }
            this.widgetCenter.setIsConnecting(false);
            this.switchView(this.widgetCenter, attached, true);
        } else if (viewType == 1) {
            this.switchView(this.jucView, attached, true);
        } else if (viewType == 2) {
            this.signWebkitForce = 1;
            this.switchView(this.zoomView, attached, true);
        }
    }

    @Override
    public final void onScrollBy(int x, int y) {
        // Posted, so the scroll handling runs after the current event returns.
        runOnHandler(new PageProgressRunnable(this, x, y));
    }

    public final void scrollToWithTime(int position, long duration) {
        if (this.activeView != null) {
            if (this.activeView == this.jucView) {
                this.jucView.startScroll(position, duration);
            } else if (this.activeView == this.zoomView) {
                this.zoomView.scrollWithAnimation(position, duration);
            }
        }
    }

    /**
     * Shows one dialog at a time. The proceed, cancel and dismiss listeners each get the error
     * handler, so whichever the user picks decides the SSL error.
     */
    public final void showSslDialog(SslErrorHandler errorHandler) {
        if (!this.sslDialogShowing) {
            this.sslHandled = false;
            this.sslDialogShowing = true;
            AlertDialogBuilder dialog = new AlertDialogBuilder(this.getContext());
            dialog.setMessage(ThemeResourceManager.getInstance().getString(437));
            dialog.setPositiveButton(ThemeResourceManager.getInstance().getString(438), new SslProceedListener(this, errorHandler));
            dialog.setNegativeButton(ThemeResourceManager.getInstance().getString(436), new SslCancelListener(this, errorHandler));
            dialog.setOnDismissListener(new SslDismissListener(this, errorHandler));
            dialog.show();
        }
    }

    public final void refreshView(WebWindowBridge view) {
    }

    /**
     * The title change is posted, so it happens after the current call returns.
     */
    public final void setTitle2(String title) {
        runOnHandler(new UrlLoadRunnable(this, title));
    }

    /**
     * Codes 19 to 23 are the D-pad up, down, left, right and centre keys. Action 0 is key down and
     * 1 is key up. Only an active JUC view handles them.
     */
    public final boolean handleKey(int keyCode, KeyEvent event) {
        if (this.jucView != null && this.activeView == this.jucView
                && (23 == keyCode || 19 == keyCode || 20 == keyCode || 21 == keyCode || 22 == keyCode)) {
            if (event.getAction() == 0) {
                return this.jucView.canScrollBy(keyCode);
            }
            if (1 == event.getAction()) {
                return this.jucView.prepareCore();
            }
        }
        return false;
    }

    @Override
    public final boolean dispatchTouch(MotionEvent event) {
        // False when no callback is set.
        return this.callBack != null ? this.callBack.onWindowTouch(this, event) : false;
    }

    public final void setProgressSlowing() {
        this.setProgressState(103);
    }

    public final int getContentOffset() {
        return this.activeView != null ? this.activeView.getTopOffset() : 0;
    }

    public final int getScrollOffset() {
        int offset = 0;
        if (this.activeView != null) {
            if (this.activeView == this.jucView) {
                offset = this.jucView.getVisiblePageHeight();
            } else if (this.activeView == this.zoomView) {
                offset = this.zoomView.getScrollY();
            }
        }
        return offset;
    }

    /**
     * For the zoom view: content height times scale, floored, minus the view height. For example,
     * 2000 at scale 1.5 in an 800 px view gives 2200. A 500 px page at scale 1 gives -300.
     */
    public final int getMaxScroll() {
        int maxScroll = 0;
        if (this.activeView != null) {
            if (this.activeView == this.jucView) {
                maxScroll = this.jucView.getVisiblePageWidth();
            } else if (this.activeView == this.zoomView) {
                maxScroll = (int) Math.floor(this.zoomView.getContentHeight() * this.zoomView.getScale()) - this.zoomView.getHeight();
            }
        }
        return maxScroll;
    }

    /**
     * This method and the next three dereference activeView without a check, so a view must be
     * active.
     */
    public final String getPageUrl() {
        return this.activeView.getUrl();
    }

    public final boolean isSecureView() {
        return this.activeView.isSecure();
    }

    public final boolean isLoading() {
        return this.loading;
    }

    public final String getDisplayUrl() {
        return this.activeView.getOriginalUrl();
    }

    public final void reloadView() {
        this.activeView.reload2();
    }

    public final boolean isProgressing() {
        // Phases 101 to 103 count as loading. 104 and -1 do not.
        return this.progressState == 101 || this.progressState == 102 || this.progressState == 103;
    }

    public final String getUserAgent() {
        // Uses the zoom view's own agent, or a per-URL agent for the JUC view. It is empty when
        // the start page or no view is active.
        return this.isZoomActive() ? this.zoomView.getSettings().getUserAgentString() : (this.isJucActive() ? UserAgent.getStringOrDefault(this.jucView.getUrl(), UserAgent.getUserAgent()) : "");
    }

    public final boolean isSearchPage() {
        return this.searchPage;
    }

    public final String getSearchKeyword() {
        return this.searchKeyword;
    }

    public final String getReferrerUrl() {
        return this.referrerUrl;
    }

    public final void scrollBy(int distance) {
        if (this.activeView != null) {
            if (this.activeView == this.jucView) {
                this.jucView.setPageScroll(distance);
            } else if (this.activeView == this.zoomView) {
                this.zoomView.scrollBy(0, distance);
            }
        }
    }

    /**
     * elapsed counts from the last loadPage, goBack or goForward. The title is refreshed unless
     * the JUC view already has one, a zoom load set pageLoadedFlag, or the start page is active.
     * URL-based prompts, the Facebook visit count, page statistics and the one-time user guide
     * follow.
     */
    public final void onPageLoaded(WebWindowBridge view) {
        long elapsed = System.currentTimeMillis() - this.lastActionTime;
        if (view != null) {
            this.setProgressState(104);
            view.postInvalidate();
            this.setLoading(false);
            boolean jucHasTitle = this.isJucActive() && StringUtils.isNotEmpty(this.activeView.getTitle());
            boolean zoomLoaded = this.isZoomActive() && this.pageLoadedFlag;
            if (!jucHasTitle && !zoomLoaded && !this.isWidgetActive()) {
                this.setTitle2(this.getWindowTitle());
            }
            this.pageLoadedFlag = false;
            this.postAction(this, view.getLoadState());
            if (view.getUrl() != null) {
                // The pin-to-launcher offer and the pin-site prompt look at each loaded page.
                BrowserController.postUiMessageSimple(StatKeys.MSG_CHECK_FACEBOOK, view.getUrl());
                BrowserController.postUiMessageSimple(unnamed.MessageIds.PROMO_REQUEST, LinkUtil.hostOf(view.getUrl()));
                BrowserController.sendUiMessage(unnamed.MessageIds.PROMO_PAGE_READY);
                if (com.google.android.gcm.AppUtils.hostOf(view.getUrl()).contains("facebook")) {
                    if (PlatformPrefs.getFacebookFirstVisitedTime() == 0L) {
                        PlatformPrefs.setFacebookFirstVisitedTime(System.currentTimeMillis());
                    }
                    PlatformPrefs.increaseFacebookVisitCount();
                    // The Facebook tip needs the international build, the tip enabled, at least 30
                    // visits and a load that took under 2000 ms.
                    if (AppEnvironment.isInternational() && !AppConfig.getInstance().isFacebookTipDisabled()
                            && PlatformPrefs.getFacebookVisitCount() >= 30 && elapsed / 1000.0F < 2.0F) {
                        BrowserController.getInstance();
                        BrowserController.postUiMessageWithArg(StatKeys.MSG_SHOW_FACEBOOK_TIP, 2, null);
                    }
                } else if (!PlatformPrefs.isSpecialSiteTipShown()
                        && com.google.android.gcm.AppUtils.isNotEmpty(WhiteListManager.getInstance().findCricket(view.getUrl()))) {
                    PlatformPrefs.setSpecialSiteTipShown();
                    BrowserController.getInstance();
                    BrowserController.sendUiMessage(StatKeys.MSG_SHOW_SPECIAL_SITE_TIP);
                }
            }
            StatLogger.markPageLoaded();
            if (!ActivityBrowser.isNightMode()) {
                StatLogger.record(1, StatLogger.DAY_MODE_PAGE);
            } else {
                StatLogger.record(1, StatLogger.NIGHT_MODE_PAGE);
            }
            if (2 == this.getResources().getConfiguration().orientation) {
                StatLogger.record(1, StatLogger.LANDSCAPE_PAGE);
            }
            StatLogger.record(1, StatLogger.LOADED_PAGE);
            if (AppConfig.getInstance().isPageOptionEnabled()) {
                StatLogger.record(1, StatLogger.OPTION_ON_PAGE);
            } else {
                StatLogger.record(1, StatLogger.OPTION_OFF_PAGE);
            }
            // The download guide is shown only while its pref is unset, and the pref is set before
            // posting, so later pages skip it.
            if (!PlatformPrefs.isUserGuideShown() && WhiteListManager.getInstance().matchesDownload(view.getUrl())) {
                PlatformPrefs.setUserGuideShown();
                UserGuideData guide = new UserGuideData();
                guide.imageResId = 10262;
                guide.textResId = 807;
                guide.button = new ButtonInfo();
                guide.button.buttonType = 2;
                guide.button.actionId = 2;
                BrowserController.getInstance();
                BrowserController.postUiMessageWithArgs(StatKeys.MSG_SHOW_USER_GUIDE, 0, 0, guide);
                StatLogger.recordStat("n03");
            }
        }
    }

    public final void setScrollPosition(int position) {
        this.activeView.setPageScale(position);
    }

    /**
     * The first two invalidations are forwarded to the view, then every fourth.
     */
    public final void onViewInvalidated(WebWindowBridge view) {
        if (view != null) {
            this.invalidateCount++;
            // With counts 1, 2, 4, 8 and 12 the view is invalidated. With 3, 5, 6 and 7 it is not.
            if (this.invalidateCount < 3 || this.invalidateCount % 4 == 0) {
                view.postInvalidate();
            }
        }
    }

    private void postAction(WindowUCWeb window, int state) {
        // Posted, so the state reaches the page-index runnable after the current call.
        runOnHandler(new PageIndexRunnable(this, window, state));
    }

    public final boolean isWidgetShown() {
        return this.widgetCenter != null && this.widgetCenter.isExpanded();
    }

    public final void hideWidget() {
        if (this.isWidgetShown()) {
            this.widgetCenter.setState((byte) 0);
        }
    }

    public final boolean navigateTo(int step) {
        return this.activeView.canScrollBy(step);
    }

    @Override
    public void dispatchConfigurationChanged(Configuration configuration) {
        // The widget center gets the change here only when it is not the active view.
        super.dispatchConfigurationChanged(configuration);
        if (this.activeView != this.widgetCenter && this.widgetCenter != null) {
            this.widgetCenter.dispatchConfigurationChanged(configuration);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = true;
        // The gesture is tracked for a page when no text is being selected. For the start page, it
        // is tracked only when the widget is neither connecting nor expanded.
        if (!this.isWidgetActive() && !TextSelection.getInstance().isSelecting() || this.isWidgetActive() && !this.isWidgetLoading() && !this.isWidgetShown()) {
            switch (event.getAction()) {
                // Action 0 is ACTION_DOWN. It records the start point and time and clears any
                // earlier cancel.
                case 0:
                    this.cancelBackOrForward = false;
                    this.touchDownX = Math.round(event.getX());
                    this.touchDownY = Math.round(event.getY());
                    this.touchDownTime = System.currentTimeMillis();
                    break;
                case 1:
                    int upX = Math.round(event.getX());
                    int upY = Math.round(event.getY());
                    int deltaX = upX - this.touchDownX;
                    int deltaY = upY - this.touchDownY;
                    long duration = System.currentTimeMillis() - this.touchDownTime;
                    // A positive horizontal change means a rightward swipe, which goes to the
                    // previous window (-1). A leftward swipe goes to the next window (+1).
                    boolean toRight = deltaX > 0;

                    int absX = Math.abs(deltaX);
                    int absY = Math.abs(deltaY);
                    int screenWidth = this.getResources().getDisplayMetrics().widthPixels;

                    // A quick, mostly horizontal swipe switches to the neighbouring window
                    boolean horizontalSwipe = absX > absY && absX > screenWidth >> 3 && absY != 0 && (float) absX / absY > 1.732;

                    // The swipe test above divides absX by absY as floats, so the ratio must
                    // exceed 1.732. With dx 190 and dy 100 it passes; with dx 170 and dy 100 the
                    // ratio is 1.7 and it fails. absY must be nonzero, so a perfectly level drag
                    // never counts. On a 720 px wide screen absX must exceed 90 (720 >> 3). The
                    // gesture must also end within 550 ms, must not have been cancelled by a child
                    // view, and the swipe option must be on.
                    if (horizontalSwipe && !this.cancelBackOrForward && AppConfig.getSettings().isSwipeForwardBackward() && duration <= 550L) {
                        if (toRight) {
                            BrowserController.getInstance();
                            BrowserController.postUiMessageSimple(StatKeys.MSG_SWITCH_WINDOW, Integer.valueOf(-1));
                        } else {
                            BrowserController.getInstance();
                            BrowserController.postUiMessageSimple(StatKeys.MSG_SWITCH_WINDOW, Integer.valueOf(1));
                        }

                        this.touchDownX = -1;
                        this.touchDownY = -1;
                        // Returns without calling super, so child views do not receive this
                        // ACTION_UP.
                        return handled;
                    }
                    break;
                // Action 3 is ACTION_CANCEL, which drops the tracked start point.
                case 3:
                    this.touchDownX = -1;
                    this.touchDownY = -1;
                    break;
                default:
                    break;
            }
        }

        handled = super.dispatchTouchEvent(event);
        return handled;
    }

    public final boolean isWidgetLoading() {
        return this.widgetCenter != null && this.widgetCenter.isConnecting();
    }

    public final void setWidgetIdle() {
        if (this.widgetCenter != null && this.widgetCenter.isConnecting()) {
            this.widgetCenter.setIsConnecting(false);
        }
    }

    public final boolean isWidgetActive() {
        return this.activeView != null && this.activeView == this.widgetCenter;
    }

    /**
     * Returns the JUC view's local-page test or the zoom view's home-page test. It is false for
     * the start page or no view.
     */
    public final boolean hasBackHistory() {
        if (this.activeView != null) {
            if (this.activeView == this.jucView) {
                return this.jucView.isLocalPage();
            }
            if (this.activeView == this.zoomView) {
                return this.isHomePage();
            }
        }
        return false;
    }

    public final boolean isJucScrolling() {
        return this.activeView != null && this.activeView == this.jucView ? this.jucView.isFlinging() : false;
    }

    public final boolean isJucActive() {
        return this.activeView != null && this.activeView == this.jucView;
    }

    public final boolean isZoomActive() {
        return this.activeView != null && this.activeView == this.zoomView;
    }

    public final void releaseAudioFocus() {
        // Only an active zoom view leaves a custom video view, and only then is focus given up.
        if (this.activeView instanceof WebViewZoom) {
            if (this.chromeClient != null) {
                this.chromeClient.onHideCustomView();
            }

            this.abandonAudioFocus();
        }
    }

    /** Gives up the focus taken by the last requestAudioFocus call. */
    final void abandonAudioFocus() {
        // The listener is null when focus was never requested, including below API level 8.
        if (this.audioFocusListener != null) {
            ((AudioManager) ActivityBrowser.getInstance().getBaseContext().getSystemService("audio")).abandonAudioFocus(this.audioFocusListener);
        }
    }

    protected final void onResetWindow() {
        this.prepareLoad();
    }

    public final WebWindowBridge getActiveView() {
        return this.activeView;
    }

    /** The layer over the page that floating views (the upload progress) go on, made on first use. */
    public final android.widget.RelativeLayout getContentLayer() {
        if (this.contentLayer == null) {
            this.contentLayer = new android.widget.RelativeLayout(getContext());
            addView(this.contentLayer, new FrameLayout.LayoutParams(-1, -1));
        }
        // Brought to front on each call, so the layer stays above views added after it.
        this.contentLayer.bringToFront();
        return this.contentLayer;
    }

    private android.widget.RelativeLayout contentLayer;

    public final WebViewZoom getZoomView() {
        return this.zoomView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An active widget center gets the key first. The key falls through to super when the
        // widget is inactive, missing or does not handle it. onKeyUp does the same.
        return !this.isWidgetActive() || this.widgetCenter == null || !this.widgetCenter.onKeyDown(keyCode, event) ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return !this.isWidgetActive() || this.widgetCenter == null || !this.widgetCenter.onKeyUp(keyCode, event) ? super.onKeyUp(keyCode, event) : true;
    }

    public final Bitmap getSnapshot() {
        return this.activeView != null ? this.activeView.getThumbnail() : null;
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (this.activeView != null) {
            this.activeView.postInvalidate();
        }
    }

    /**
     * A recovery item overrides the views. Otherwise the active view's URL is cached, and when no
     * view is active the last cached URL is returned, which may be null.
     */
    public final String getCurrentUrl() {
        if (this.recoveryItem == null) {
            if (this.activeView != null) {
                if (this.activeView == this.widgetCenter) {
                    this.currentUrl = "ext:startpage";
                } else if (this.activeView == this.jucView) {
                    this.currentUrl = this.jucView.getUrl();
                } else if (this.activeView == this.zoomView) {
                    this.currentUrl = this.zoomView.getUrl();
                }
            }

            return this.currentUrl;
        } else {
            return this.recoveryItem.url;
        }
    }

    /** The active view's page as the bytes saveToFile writes; null when it cannot be saved. */
    public final byte[] getPageData() {
        if (this.activeView == null) {
            return null;
        }
        try {
            // The page goes through a temp file in the cache folder, which is deleted after
            // reading. Any I/O failure gives null.
            File file = File.createTempFile("page", null, this.getContext().getCacheDir());
            byte[] data = this.activeView.saveToFile(file, (byte) 0) ? FileUtils.readBytes(file) : null;
            file.delete();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public final TabInfo getRecoveryItem() {
        return this.recoveryItem;
    }

    public final void resetRecovery() {
        this.setRecoveryItem((TabInfo) null);
        BrowserController.getInstance();
        // Drops the pending share popup and tells the UI the recovery item is gone.
        BrowserController.getUiValueWithArg(StatKeys.REMOVE_POPUP_KIND, Integer.valueOf(PopupKind.kindShare));
        BrowserController.getInstance();
        BrowserController.sendUiMessage(StatKeys.MSG_RECOVERY_CLEARED);
    }

    /**
     * A recovery item's title wins. A missing view or empty title falls back to the browser name.
     */
    public final String getWindowTitle() {
        if (this.recoveryItem == null) {
            String title;
            if (this.activeView == null) {
                title = "UC Browser";
            } else {
                title = this.activeView.getTitle();
                if (StringUtils.isEmpty(title)) {
                    title = "UC Browser";
                }
            }

            return title;
        } else {
            return this.recoveryItem.title;
        }
    }

    public final boolean canGoBackAny() {
        // The zoom view's own back list counts too, so back can work when history has no step.
        boolean canGoBack = this.history.canGoBack() || this.history.canGoBackView();

        if (this.isZoomActive()) {
            canGoBack |= this.zoomView.canGoBack();
        }

        return canGoBack;
    }

    /**
     * Forward counts as possible when history has a step, when a finished JUC view is active and
     * the controller exists, or when the active zoom view can go forward itself.
     */
    public final boolean canGoForward() {
        boolean canGoForward;
        if (!this.history.canGoForward() && !this.history.canGoForwardView()) {
            if (!this.isJucReady() || BrowserController.getInstance() == null) {
                canGoForward = false;
            } else {
                BrowserController.getInstance();
                BrowserController.isCurrentFullScreen();
                canGoForward = true;
            }
        } else {
            canGoForward = true;
        }

        if (this.isZoomActive()) {
            canGoForward |= this.zoomView.canGoForward();
        }

        return canGoForward;
    }

    public final boolean isAtLatest() {
        return !this.history.canGoForward() && !this.history.canGoForwardView();
    }

    public final boolean isJucReady() {
        return this.activeView != null && this.activeView == this.jucView ? this.jucView.isPageFinished() : false;
    }

    /**
     * True only for a window holding a third-window sign with no way back.
     */
    public final boolean isWaitingSign() {
        return !this.canGoBackAny() && this.hasThirdWinSign();
    }

    public final boolean isNoHistory() {
        // Reduces to: no in-view back step in history, or no active view. For example, with only a
        // view-level back step it is still true.
        return !this.history.canGoBack() && !this.history.canGoBackView() || this.activeView == null
                || !this.history.canGoBack() && this.history.canGoBackView();
    }

    public void setCallBack(WindowUCWebListener callBack) {
        this.callBack = callBack;
    }

    public void setCallBackAction(String action) {
        this.callBackAction = action;
        // A callback action always sets the third-window sign to 3.
        this.setSignUCThirdWin((byte) 3);
    }

    @Override
    public void setCancelBackOrForwardFlag(boolean cancel) {
        this.cancelBackOrForward = cancel;
    }

    public void setContextMenuPopuped(boolean popuped) {
        this.activeView.setContextMenuPopuped(popuped);
    }

    public void setCurrentJUCWindow() {
        if (this.jucView != null) {
            this.jucView.setCurrentJUCWindow();
        }
    }

    public void setForwardButtonOperation(boolean pressed) {
        this.forwardButtonPressed = pressed;
    }

    public void setInputBoxValue(String value) {
        this.activeView.setInputBoxValue(value);
    }

    public void setRecoveryItem(TabInfo item) {
        this.recoveryItem = item;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    public void setSearchPage(boolean searchPage) {
        this.searchPage = searchPage;
    }

    public void setSignUCThirdWin(byte sign) {
        this.thirdWinSign = sign;
    }

    public void setSignWebkitForce(byte force) {
        this.signWebkitForce = force;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWebViewPosition(int x, int y) {
        // The y position is made relative to the view's top offset. -1 is passed as the scroll
        // duration.
        if (this.activeView == this.jucView) {
            this.jucView.startScroll(y - this.jucView.getTopOffset(), -1L);
        } else if (this.activeView == this.zoomView) {
            this.zoomView.scrollWithAnimation(y - this.zoomView.getTopOffset(), -1L);
        }
    }

    /**
     * Depth-first search that returns the first match in child order. An exception while scanning
     * a group ends the search of that group and gives null.
     */
    private View findVideoView(View view) {
        View videoView = null;
        if (view != null) {
            if (!(view instanceof VideoView)
                    && !"android.webkit.HTML5VideoFullScreen$VideoSurfaceView".equals(view.getClass().getName())
                    && !"android.webkit.HTML5VideoFullscreen$VideoTextureView".equals(view.getClass().getName())) {
                if (view instanceof ViewGroup) {
                    try {
                        ViewGroup group = (ViewGroup) view;
                        int childCount = group.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            videoView = this.findVideoView(group.getChildAt(index));
                            if (videoView != null) {
                                return videoView;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                videoView = view;
            }
        }

        return videoView;
    }
}
