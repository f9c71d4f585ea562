package com.uc.browser;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.os.PowerManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uc.browser.homepage.ViewMainBar;
import com.uc.browser.winmgr.MultiWindowDialog;
import com.uc.browser.winmgr.WebWindowList;
import com.uc.widget.TabBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;

import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BrowsingHistoryManager;
import unnamed.CommandDispatcher;
import unnamed.DeviceUtil;
import unnamed.Event2;
import unnamed.EventCenter;
import unnamed.EventKind;
import unnamed.FileTypeUtil;
import unnamed.MessageIds;
import unnamed.NaviManager;
import unnamed.Picture2;
import unnamed.SearchManager;
import unnamed.CacheFiles;
import unnamed.StatKeys;
import unnamed.TabInfo;
import unnamed.UiMessages;
import unnamed.ThemeResourceManager;

/**
 * The browser's hub. It owns the page windows (a WebWindowList shown one at a time in the
 * BrowserView), answers the activity's keys, context menu and activity results, runs the UI
 * messages that the views post, and sends the SHOW/OPEN messages that other controllers register
 * for. UI messages travel on the same main-thread bus as every other message: a code that some
 * controller registers goes there, and the codes below are registered by this controller.
 */
public class BrowserController extends AppContext implements DownloadListener, WindowUCWebListener {
    private static BrowserController instance;

    /** The application context, for callers that have no activity at hand. */
    public static Context appContext;
    /** The activity context the controller was built with. */
    public static Context context;
    /** Layout for views that fill a window or the window holder. */
    public static final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(-1, -1);
    /** Appended to the text of a shared page. */
    public static String titleSuffix = "";
    public static final GuideAnimator guideAnimator = new GuideAnimator();

    private static final String PENDING_DOWNLOAD = "pending_download";

    /** The activity in front: the browser, or the file chooser while it has focus. */
    public Activity browserActivity;
    public BrowserView browserView;
    /** Holds the page progress bar while it moves between the bar and the window. */
    public BrowserView toolbarHelper;
    /** The full-screen control bar, present only in full-screen mode. */
    public ViewControlBarFullScreen controlDialog;
    public DriftEditTextForRelativeLayout driftEditText;
    public AlertDialogBuilder downloadDialog;
    public final Notifier notifier = new Notifier();
    public ValueCallback<Uri> fileCallback;
    /** Which source the upload chooser picked: 0 gallery, 1 camera, 2 files, 3 none. */
    public int searchMode;
    public Timer timer;
    public boolean tipsSuppressed;
    public int backPressCount;

    private final WebWindowList windowList = new WebWindowList();
    private int currentIndex = -1;
    private BrowserMenuDialog menuDialog;
    private MultiWindowDialog windowDialog;
    private Dialog pendingDialog;
    private ViewWebSch searchBar;
    private BrowserCallbackAdapter webCallback;
    private PowerManager.WakeLock wakeLock;
    private boolean paused;
    private boolean forwardPressed;
    private String contextUrl;

    public BrowserController(ActivityBrowser activity) {
        instance = this;
        browserActivity = activity;
        context = activity;
        appContext = activity.getApplicationContext();
        int[] codes = {StatKeys.MSG_UI_READY, StatKeys.MSG_OPEN_HOME, StatKeys.MSG_OPEN_DEFAULT,
                StatKeys.MSG_SHOW_START_PAGE, StatKeys.MSG_HANDLE_INTENT, StatKeys.EXTERNAL_VIEW,
                StatKeys.OPEN_URL, StatKeys.MSG_OPEN_URL, StatKeys.CMD_OPEN_URL, StatKeys.MSG_LOAD_URL,
                StatKeys.MSG_OPEN_LINK, StatKeys.OPEN_TEXT_FILE, StatKeys.OPEN_UHTML_FILE,
                StatKeys.MSG_OPEN_IN_NEW_WINDOW, StatKeys.SELECT_WINDOW, StatKeys.MSG_SWITCH_WINDOW,
                StatKeys.MSG_CLOSE_WINDOW, StatKeys.GO_BACK, StatKeys.MENU_FORWARD, StatKeys.MENU_STOP,
                StatKeys.REFRESH, StatKeys.MSG_RELOAD, StatKeys.MSG_UPDATE_TOOLBAR, StatKeys.MSG_PAGE_REFRESH,
                StatKeys.MSG_PROGRESS_STARTED, StatKeys.MSG_PROGRESS_RESTARTED, StatKeys.MSG_PROGRESS_FINISHED,
                StatKeys.MSG_UPDATE_URL, StatKeys.URL_CHANGED, StatKeys.MSG_TITLE, StatKeys.TITLE_RECEIVED,
                StatKeys.POST_TITLE, StatKeys.MSG_MENU, StatKeys.TOGGLE_MENU, StatKeys.MSG_WINDOW_LIST,
                StatKeys.FULLSCREEN_CHANGED, StatKeys.CMD_PREF_CHANGED, StatKeys.CMD_CONTROL_BAR_CHANGED,
                StatKeys.SHOW_CUSTOM_VIEW, StatKeys.HIDE_CUSTOM_VIEW, StatKeys.MSG_RESTART, StatKeys.key,
                StatKeys.MSG_START_DOWNLOAD, StatKeys.MSG_DOWNLOAD, StatKeys.MSG_CONFIRM_DIALOG,
                StatKeys.MSG_LOWEST_DIALOG, StatKeys.MSG_HIGHEST_DIALOG, UiMessages.NOTIFY, UiMessages.OPEN_APP_LINK,
                StatKeys.MSG_DOWNLOAD_PROMPT, StatKeys.PAGE_ACTION,
                StatKeys.SEARCH_KEY, StatKeys.SEARCH_KEY_PRESSED, StatKeys.MSG_SEARCH_BAR,
                StatKeys.MSG_CLOSE_URL_PANEL, StatKeys.MSG_CLOSE_SEARCH_PANEL, StatKeys.MSG_RETURN_TO_BROWSER,
                StatKeys.SHOW_INPUT_BOX, StatKeys.HIDE_INPUT_BOX, StatKeys.MSG_TEXT, StatKeys.DESTROY,
                StatKeys.TOGGLE_CHANGED, StatKeys.MENU_DOWNLOAD_PAGE, StatKeys.MSG_TIMEOUT,
                StatKeys.MSG_SELECTION_MODE, StatKeys.OBJECT_RECEIVED};
        for (int code : codes) {
            registerMessage(code);
        }
        EventCenter.addListener(this, EventKind.FOREGROUND_STATE);
    }

    public static BrowserController getInstance() {
        return instance;
    }

    // ---- the bus -------------------------------------------------------------------------

    public static void sendUiMessage(int what) {
        CommandDispatcher.post(what);
    }

    public static void postUiMessage(int what, int arg1, int arg2, Object obj) {
        CommandDispatcher.post(what, arg1, arg2, obj);
    }

    public static void postUiMessageSimple(int what, Object obj) {
        CommandDispatcher.post(what, 0, 0, obj);
    }

    public static void postUiMessageWithArg(int what, int arg1, Object obj) {
        CommandDispatcher.post(what, arg1, 0, obj);
    }

    public static void postUiMessageWithArgs(int what, int arg1, int arg2, Object obj) {
        CommandDispatcher.post(what, arg1, arg2, obj);
    }

    public static void postUiMessageWithObject(int what, int arg1, Object obj) {
        CommandDispatcher.post(what, arg1, 0, obj);
    }

    public static void postUiMessageDelayed(int what, int arg1, long delayMs) {
        CommandDispatcher.post(what, arg1, 0, delayMs);
    }

    public static void postMessage(int what, Object obj) {
        CommandDispatcher.post(what, 0, 0, obj);
    }

    public static void cancelUiMessage(int what) {
        CommandDispatcher.cancel(what);
    }

    /** Runs the receiver of the code at once, on the calling thread. */
    public static void dispatchUiMessage(int what) {
        CommandDispatcher.sendMessageWithResult(what, null);
    }

    public static void dispatchUiMessageWithArg(int what, Object obj) {
        CommandDispatcher.sendMessageWithResult(what, obj);
    }

    /** Asks the receiver of the code at once and returns its answer. */
    public static Object getUiValueWithArg(int what, Object obj) {
        return CommandDispatcher.sendMessageWithResult(what, obj);
    }

    /** Posts a link to be opened under the given message code. */
    public static void openUrlInWindow(int what, UrlLink link) {
        CommandDispatcher.post(what, 0, 0, link);
    }

    @Override
    public Object handleSyncMessage(Message msg) {
        handleMessage(msg);
        return null;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        Object obj = msg.obj;
        WindowUCWeb window = getCurrentWindow();
        if (what == StatKeys.MSG_UI_READY) {
            buildMainView();
        } else if (what == StatKeys.MSG_OPEN_HOME || what == StatKeys.MSG_OPEN_DEFAULT
                || what == StatKeys.MSG_SHOW_START_PAGE) {
            showStartPage();
        } else if (what == StatKeys.MSG_HANDLE_INTENT) {
            Intent intent = (Intent) obj;
            if (intent != null && intent.getDataString() != null) {
                openUrl(intent.getDataString());
            } else {
                showStartPage();
            }
        } else if (what == StatKeys.OPEN_URL || what == StatKeys.MSG_OPEN_URL || what == StatKeys.CMD_OPEN_URL
                || what == StatKeys.MSG_LOAD_URL || what == StatKeys.MSG_OPEN_LINK || what == StatKeys.EXTERNAL_VIEW
                || what == StatKeys.OPEN_TEXT_FILE || what == StatKeys.OPEN_UHTML_FILE) {
            if (msg.arg1 == 1 && obj instanceof String && (what == StatKeys.MSG_LOAD_URL || what == StatKeys.MSG_OPEN_URL)) {
                // A typed keyword (address panel, web-search intent): the current engine's search.
                obj = SearchManager.getInstance().getSearchUrl((String) obj);
            }
            if (obj instanceof UrlLink) {
                openLink((UrlLink) obj, window);
            } else if (obj instanceof Object[]) {
                // an engine page's link (WebPluginCallbacks.isAllowed): {address, its window, {link type}}
                Object[] link = (Object[]) obj;
                openLink(new UrlLink((String) link[0], ((int[]) link[2])[0]), (WindowUCWeb) link[1]);
            } else if (obj != null) {
                openUrl(obj.toString());
            }
        } else if (what == StatKeys.MSG_OPEN_IN_NEW_WINDOW) {
            if (obj != null && newWindow() != null) {
                openUrl(obj.toString());
            }
        } else if (what == StatKeys.SELECT_WINDOW) {
            switchToWindow(msg.arg1);
        } else if (what == StatKeys.MSG_SWITCH_WINDOW) {
            int count = windowList.getCount();
            if (count > 1) {
                switchToWindow((currentIndex + ((Integer) obj).intValue() + count) % count);
            }
        } else if (what == StatKeys.MSG_CLOSE_WINDOW) {
            closeWindowAt(currentIndex);
        } else if (what == StatKeys.GO_BACK) {
            goBack();
        } else if (what == StatKeys.SEARCH_KEY || what == StatKeys.SEARCH_KEY_PRESSED) {
            showSearchPanel();
        } else if (what == StatKeys.MSG_SEARCH_BAR) {
            // The quick search handed on from ActivityQuickSearch: hot word, its URL, icon URL.
            String[] hotword = (String[]) obj;
            showAddressPanel("", 1, false);
            ((SearchDialog2) pendingDialog).setHotwordParam(hotword[0], hotword[1], hotword[2]);
        } else if (what == StatKeys.MSG_CLOSE_URL_PANEL || what == StatKeys.MSG_CLOSE_SEARCH_PANEL) {
            hideAddressPanel();
        } else if (what == StatKeys.MSG_DOWNLOAD_PROMPT) {
            showDownloadPrompt(msg.arg1, (ShareInfo) obj);
        } else if (what == StatKeys.PAGE_ACTION) {
            showPageActions();
        } else if (what == StatKeys.MENU_DOWNLOAD_PAGE) {
            // The menu's save button: the page shown is downloaded, then the button's callback runs.
            handleDownloadClick();
            ((ActionCallback) obj).onAction();
        } else if (what == StatKeys.MSG_TIMEOUT) {
            // a long press in the engine view (WebViewJUC.onTimeout): its context menu
            if (window != null && window.jucView != null && window.getActiveView() == window.jucView) {
                browserActivity.openContextMenu(window.jucView);
            }
        } else if (what == StatKeys.MSG_SELECTION_MODE) {
            // a tap outside the engine view's text selection ends it (as its popup's copy / share do)
            if (Boolean.FALSE.equals(obj) && window != null && window.jucView != null) {
                unnamed.TextSelection.getInstance().cancel();
                window.jucView.hideOverlay();
            }
        } else if (what == StatKeys.OBJECT_RECEIVED) {
            // an engine page's file field (PageController: {kind, max size, file types, upload}): the
            // file picked in the app's picker becomes the field's text, its path
            final WindowUCWeb page = window;
            fileCallback = new ValueCallback<Uri>() {
                public void onReceiveValue(Uri file) {
                    if (file != null && page != null) {
                        page.setInputBoxValue(file.getPath());
                    }
                }
            };
            Object[] field = (Object[]) obj;
            startForResult(new Intent(getContext(), ActivityChooseFile.class).putExtra("file_type", (String) field[2])
                    .putExtra("file_maxlength", ((Integer) field[1]).intValue()), 11);
        } else if (what == StatKeys.MSG_RETURN_TO_BROWSER) {
            // The menu and the window list close; the address panel stays (a SEARCHBAR intent has
            // just opened it with its hot word).
            if (menuDialog != null && menuDialog.isShowing()) {
                menuDialog.closeMenu();
            }
            if (windowDialog != null && windowDialog.isShowing()) {
                windowDialog.dismiss();
            }
        } else if (what == UiMessages.NOTIFY) {
            notifier.handle(obj);
        } else if (what == UiMessages.OPEN_APP_LINK) {
            if (obj != null) {
                DeviceUtil.startActivitySafely(getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(obj.toString())));
            }
        } else if (what == StatKeys.MENU_FORWARD) {
            navigateForward();
        } else if (what == StatKeys.MENU_STOP) {
            stopCurrentLoad();
        } else if (what == StatKeys.REFRESH || what == StatKeys.MSG_RELOAD || what == StatKeys.DESTROY) {
            if (window != null) {
                window.reload();
            }
        } else if (what == StatKeys.MSG_UPDATE_TOOLBAR || what == StatKeys.MSG_PAGE_REFRESH) {
            refreshState();
        } else if (what == StatKeys.TOGGLE_CHANGED) {
            // The page engine put another page in its window (back, forward, a built-in page).
            if (window != null) {
                window.refreshView(window.jucView, Boolean.TRUE.equals(obj));
            }
        } else if (what == StatKeys.MSG_PROGRESS_STARTED || what == StatKeys.MSG_PROGRESS_RESTARTED) {
            if (browserView != null) {
                browserView.getProgressBar().setVisibility(View.VISIBLE);
                browserView.getProgressBar().start();
            }
            refreshState();
        } else if (what == StatKeys.MSG_PROGRESS_FINISHED) {
            if (browserView != null) {
                browserView.getProgressBar().stop();
            }
            refreshState();
        } else if (what == StatKeys.MSG_UPDATE_URL || what == StatKeys.URL_CHANGED) {
            if (searchView() != null && obj != null) {
                searchView().setWebsiteAddress(obj.toString());
            }
        } else if (what == StatKeys.MSG_TITLE || what == StatKeys.TITLE_RECEIVED || what == StatKeys.POST_TITLE) {
            if (searchView() != null && obj != null) {
                searchView().setWebsiteTitle(obj.toString());
            }
            if (what == StatKeys.TITLE_RECEIVED && window != null && window.jucView != null) {
                recordEnginePage(window.jucView);
            }
        } else if (what == StatKeys.MSG_MENU || what == StatKeys.TOGGLE_MENU) {
            toggleMenu();
        } else if (what == StatKeys.MSG_WINDOW_LIST) {
            toggleWindowManager();
        } else if (what == StatKeys.CMD_PREF_CHANGED) {
            ActivityBrowser.applyOrientation(browserActivity);
        } else if (what == StatKeys.CMD_CONTROL_BAR_CHANGED) {
            onWindowScrolled(window, 0, 0);
        } else if (what == StatKeys.FULLSCREEN_CHANGED) {
            AppConfig.getSettings().setFullScreen(((Integer) obj).intValue() == 1);
            ActivityBrowser.applyScreenSettings(browserActivity);
            updateFullScreenBar();
        } else if (what == StatKeys.SHOW_CUSTOM_VIEW) {
            CommandDispatcher.sendMessageWithResult(StatKeys.MSG_CUSTOM_VIEW_SHOW, obj);
        } else if (what == StatKeys.HIDE_CUSTOM_VIEW) {
            CommandDispatcher.sendMessageWithResult(StatKeys.MSG_CUSTOM_VIEW_HIDE, obj);
        } else if (what == StatKeys.MSG_RESTART) {
            if (browserActivity instanceof ActivityBrowser) {
                ((ActivityBrowser) browserActivity).restartOnExit = true;
            }
            browserActivity.finish();
        } else if (what == StatKeys.key) {
            if (obj != null) {
                Toast.makeText(getContext(), obj.toString(), Toast.LENGTH_SHORT).show();
            }
        } else if (what == StatKeys.MSG_START_DOWNLOAD) {
            String[] info = (String[]) obj;
            if (info != null) {
                CommandDispatcher.post(MessageIds.UPGRADE_DOWNLOAD, msg.arg1, 0, info);
            }
        } else if (what == StatKeys.MSG_CONFIRM_DIALOG || what == StatKeys.MSG_LOWEST_DIALOG
                || what == StatKeys.MSG_HIGHEST_DIALOG) {
            CacheSession.show(getContext(), what, (CacheSession) obj);
        } else if (what == StatKeys.SHOW_INPUT_BOX) {
            showInputBox((android.os.Bundle) obj);
        } else if (what == StatKeys.HIDE_INPUT_BOX) {
            if (driftEditText != null) {
                driftEditText.dismiss(true);
            }
        } else if (what == StatKeys.MSG_TEXT) {
            if (obj != null) {
                DeviceUtil.startActivitySafely(getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(obj.toString())));
            }
        } else if (what == StatKeys.MSG_DOWNLOAD) {
            if (obj != null) {
                onDownloadStart(obj.toString(), getUserAgent(), null, null, 0L);
            } else if (canDownloadCurrentPage()) {
                onDownloadStart(window.getCurrentUrl(), getUserAgent(), null, null, 0L);
            }
        }
    }

    @Override
    public void onEvent(Event2 event) {
        if (event.type == EventKind.FOREGROUND_STATE) {
            paused = !((Boolean) event.payload).booleanValue();
        }
    }

    /** Edits a text field of an engine page in a box laid over it; the text goes back to the page. */
    private void showInputBox(android.os.Bundle b) {
        if (browserView == null || b == null) {
            return;
        }
        if (driftEditText == null) {
            driftEditText = new DriftEditTextForRelativeLayout(getContext());
            driftEditText.setTarget(new StatusTextSetter(this));
            ((FrameLayout) browserView.findViewById(R.id.BROWSER_WEB_LAYER)).addView(driftEditText,
                    new FrameLayout.LayoutParams(0, 0));
        }
        boolean single = "1".equals(b.getString("single"));
        driftEditText.show(Integer.parseInt(b.getString("x")), Integer.parseInt(b.getString("y")),
                Integer.parseInt(b.getString("width")), Integer.parseInt(b.getString("height")), single,
                Float.parseFloat(b.getString("textsize")), b.getString("text"), 0, single ? 1 : Integer.MAX_VALUE,
                b.getBoolean("password"), b.getInt("maxlength"), Integer.parseInt(b.getString("textColor")));
    }

    // ---- building the view and the windows -------------------------------------------------

    private void buildMainView() {
        if (browserView != null) {
            return;
        }
        browserView = new BrowserView(getContext());
        toolbarHelper = browserView;
        AppContext.getNavigator().setRootView(browserView);
        newWindow();
        updateFullScreenBar();
    }

    /**
     * In full-screen mode the bottom bar and the address bar give way to the full-screen control
     * bar (ViewControlBarFullScreen), laid over the browser view; out of it they come back.
     */
    private void updateFullScreenBar() {
        if (browserView == null) {
            return;
        }
        boolean full = isCurrentFullScreen();
        if (full && controlDialog == null) {
            controlDialog = new ViewControlBarFullScreen(getContext());
            browserView.addView(controlDialog, new android.widget.RelativeLayout.LayoutParams(-1, -1));
        } else if (!full && controlDialog != null) {
            browserView.removeView(controlDialog);
            controlDialog = null;
        }
        browserView.getControlBar().setVisibility(full ? View.GONE : View.VISIBLE);
        browserView.getSearchView().setVisibility(full ? View.GONE : View.VISIBLE);
    }

    /** Adds a window and makes it current; null at the window limit. */
    final WindowUCWeb newWindow() {
        if (windowList.getCount() >= WebWindowList.maxWindows) {
            Toast.makeText(getContext(), ThemeResourceManager.getInstance().getString(392)
                    + WebWindowList.maxWindows, Toast.LENGTH_SHORT).show();
            return null;
        }
        WindowUCWeb window = new WindowUCWeb(getContext());
        window.setCallBack(this);
        windowList.addWindow(window);
        switchToWindow(windowList.getCount() - 1);
        return window;
    }

    private void switchToWindow(int index) {
        WindowUCWeb window = windowList.getWindow(index);
        if (window == null) {
            return;
        }
        currentIndex = index;
        if (browserView != null) {
            browserView.setCurrentWindow(window);
        }
        refreshCurrentState();
    }

    public final void closeWindowAt(int index) {
        WindowUCWeb window = windowList.getWindow(index);
        if (window == null) {
            return;
        }
        windowList.removeWindow(window);
        if (windowList.getCount() == 0) {
            currentIndex = -1;
            newWindow();
            showStartPage();
        } else {
            switchToWindow(Math.min(index, windowList.getCount() - 1));
        }
    }

    /** Reopens the windows saved before a crash; the one marked current becomes current. */
    public final void restoreWindows(ArrayList windows) {
        if (windows == null) {
            return;
        }
        int current = -1;
        for (int i = 0; i < windows.size(); i++) {
            TabInfo info = (TabInfo) windows.get(i);
            WindowUCWeb window = i == 0 && getCurrentWindow() != null ? getCurrentWindow() : newWindow();
            if (window == null) {
                break;
            }
            window.setRecoveryItem(info);
            window.loadPage(new UrlLink(info.url));
            if (info.current) {
                current = windowList.indexOfWindow(window);
            }
        }
        if (current >= 0) {
            switchToWindow(current);
        }
    }

    private void showStartPage() {
        if (browserView == null) {
            buildMainView();
        }
        WindowUCWeb window = getCurrentWindow();
        // A window already back on its start page (goBack's view switch) keeps its forward history.
        if (window != null && !window.isWidgetActive()) {
            window.loadPage(new UrlLink("ext:startpage"));
        }
        refreshState();
    }

    public final WebWindowList getWindowList() {
        return windowList;
    }

    public final int getCurrentWindowIndex() {
        return currentIndex;
    }

    public final WindowUCWeb getCurrentWindow() {
        return windowList.getWindow(currentIndex);
    }

    /** True while another window may still be opened. */
    public final boolean hasMultipleWindows() {
        return windowList.getCount() < WebWindowList.maxWindows;
    }

    public final BrowserView getBrowserView() {
        return browserView;
    }

    public final Activity getActivity() {
        return browserActivity;
    }

    public final Context getContext() {
        return browserActivity != null ? browserActivity : context;
    }

    public final void setActivity(Activity activity) {
        browserActivity = activity;
    }

    public final BrowserCallbackAdapter getWebCallback() {
        if (webCallback == null) {
            webCallback = new BrowserCallbackAdapter(this);
        }
        return webCallback;
    }

    /**
     * Called once startup has finished: applies the stored screen settings and, half a minute
     * later, runs the memory and dial statistics once (BrowserTimerTask).
     */
    public final void initialize() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new BrowserTimerTask(this), 30000L);
        }
        if (browserActivity != null) {
            ActivityBrowser.applyScreenSettings(browserActivity);
            applyScreenBrightness(browserActivity, AppConfig.getSettings().getBrightness());
        }
        refreshCurrentState();
    }

    // ---- opening and navigating -------------------------------------------------------------

    public final void openUrl(String url) {
        openLink(new UrlLink(url), getCurrentWindow());
    }

    public final void openLink(UrlLink link, WindowUCWeb window) {
        if (window == null) {
            if (browserView == null) {
                buildMainView();
            }
            window = getCurrentWindow();
        }
        if (window != null) {
            window.loadPage(link);
        }
    }

    /**
     * An engine page has loaded (its title came, WebPluginCallbacks.onTitle): it goes into the
     * history as a cached engine page does (unnamed.BrowserController.loadCachedPage), once a page:
     * not when the newest entry is this page already (a cached page, or its title told twice).
     */
    private static void recordEnginePage(WebViewJUC view) {
        String url = view.getUrl();
        ArrayList history = BrowsingHistoryManager.getInstance().getBrowsingHistory();
        if (url != null && (history.isEmpty() || !url.equals(((unnamed.UrlItem2) history.get(0)).getUrlAddress()))) {
            BrowsingHistoryManager.getInstance().recordVisit(view.getTitle(), url, null);
        }
    }

    public final void openVideoPage(String url) {
        if (url != null) {
            openUrl(url);
        }
    }

    private void goBack() {
        WindowUCWeb window = getCurrentWindow();
        if (window != null && window.canGoBackAny()) {
            window.goBack();
        }
    }

    public final void navigateForward() {
        WindowUCWeb window = getCurrentWindow();
        if (window != null && window.canGoForward()) {
            window.setForwardButtonOperation(forwardPressed);
            window.goForward();
        }
        forwardPressed = false;
    }

    /** Marks the next forward step as coming from the forward button. */
    public final void setForwardFlag() {
        forwardPressed = true;
    }

    public final void stopCurrentLoad() {
        WindowUCWeb window = getCurrentWindow();
        if (window != null) {
            window.stopLoading();
        }
    }

    /** Scrolls the page one screen: 1 down, 0 up. */
    public final void pageScrollTo(int direction) {
        WindowUCWeb window = getCurrentWindow();
        if (window != null) {
            int step = window.getHeight() * 4 / 5;
            window.scrollBy(direction == 1 ? step : -step);
        }
    }

    public final String getCurrentUrl() {
        WindowUCWeb window = getCurrentWindow();
        return window != null ? window.getCurrentUrl() : null;
    }

    public final String getUserAgent() {
        WindowUCWeb window = getCurrentWindow();
        return window != null ? window.getUserAgent() : null;
    }

    /** The cookie for a download of url, sent as if from the page at referer. */
    public final String getCookie(String url, String referer) {
        String cookie = url != null ? CookieManager.getInstance().getCookie(url) : null;
        return cookie != null || referer == null ? cookie : CookieManager.getInstance().getCookie(referer);
    }

    public final InputStream openRawStream(String url) {
        try {
            if (url.startsWith("file://")) {
                return new FileInputStream(url.substring(7));
            }
            if (url.indexOf(':') < 0) {
                // the engine's own pictures (ext:li:NAME) ship in assets/li
                return getContext().getAssets().open("li/" + url);
            }
            return new URL(url).openStream();
        } catch (Exception e) {
            return null;
        }
    }

    /** The current compressed-mode page as a picture, for the plugin host. */
    public final Picture2 getCurrentPicture() {
        WindowUCWeb window = getCurrentWindow();
        Bitmap capture = window != null && window.jucView != null ? window.jucView.getCapture() : null;
        if (capture == null) {
            return null;
        }
        Picture2 picture = Picture2.createBlank(1, 1);
        picture.bitmap = capture;
        return picture;
    }

    /** Scales a size in dip to pixels of this screen. */
    public final int getTabCount(int size) {
        return Math.round(size * getContext().getResources().getDisplayMetrics().density);
    }

    // ---- what the windows report (WindowUCWebListener) ---------------------------------------

    public final void onWindowFocused(WindowUCWeb window) {
        if (window == getCurrentWindow()) {
            refreshCurrentState();
        }
    }

    /** A load state came in (after a page loaded or stopped). */
    public final void onWindowProgress(WindowUCWeb window, int state) {
        refreshState();
    }

    public final boolean onWindowTouch(WindowUCWeb window, MotionEvent event) {
        return false;
    }

    public final void onWindowTitleChanged(WindowUCWeb window, String title) {
        if (window == getCurrentWindow() && searchView() != null) {
            searchView().setWebsiteTitle(title);
            searchView().setWebsiteAddress(window.getCurrentUrl());
        }
    }

    /**
     * With "hide bottom bar when scrolling" on, the bottom bar moves out while the page scrolls
     * down and back while it scrolls up (WebViewZoom reports the new and the old scroll top).
     */
    public final void onWindowScrolled(WindowUCWeb window, int scrollY, int oldScrollY) {
        ControlBarLayout bar = browserView.getControlBar();
        bar.scrollTo(0, scrollY > oldScrollY && AppConfig.getSettings().isHideBottomBarWhenScrolling() ? -bar.getHeight() : 0);
    }

    public final void onWindowUpdate() {
        refreshState();
    }

    // ---- state of the current window ---------------------------------------------------------

    public final boolean isLeftEnabled() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.canGoBackAny();
    }

    public final boolean isRightEnabled() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.canGoForward();
    }

    public final boolean isCurrentWindowLoading() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.isLoading();
    }

    public final boolean isCurrentBusy() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.isProgressing();
    }

    /** True on the start page, where there is nothing to stop or reload. */
    public final boolean isStopBlocked() {
        WindowUCWeb window = getCurrentWindow();
        return window == null || window.isWidgetActive();
    }

    public final boolean isPageShareable() {
        String url = getCurrentUrl();
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public final boolean isPageSavable() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.isZoomActive();
    }

    public final boolean canDownloadCurrentPage() {
        return isPageSavable() && !isCurrentWindowLoading() && isPageShareable();
    }

    public final boolean isHomepageShown() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.isWidgetActive();
    }

    /** True when the browser view is the top view, not a page pushed over it. */
    public final boolean isBrowserViewActive() {
        return browserView != null && AppContext.getNavigator().getTopView() == browserView;
    }

    public final boolean isPaused() {
        return paused;
    }

    public static boolean isCurrentFullScreen() {
        return AppConfig.getSettings().isFullScreen();
    }

    /** True in the server-compressed (speed) mode, browser mode 1. */
    public static boolean isSpeedModeOn() {
        return AppConfig.getSettings().getBrowserMode() == 1;
    }

    /** True while the current window shows a light-engine page (FeedbackController's page prompt). */
    public final boolean isImageFormat() {
        WindowUCWeb window = getCurrentWindow();
        return window != null && window.isJucActive();
    }

    public final boolean isFeedbackEnabled() {
        return getCurrentUrl() != null;
    }

    /** True once the user has given a contact in a feedback. */
    public final boolean hasSavedContact() {
        return getContext().getSharedPreferences("feedback", 0).getString("contact", null) != null;
    }

    // ---- bars, menu and dialogs ----------------------------------------------------------------

    /**
     * Updates the bars from the current window: back/forward, stop/reload and the window count. A
     * refresh still queued when the controller is destroyed (the activity gone) does nothing.
     */
    public static void refreshState() {
        BrowserController bc = instance;
        if (bc == null) {
            return;
        }
        ViewMainBar.updateNavigation(false);
        // The bar's forward item (10068) follows the window's forward state; the bar is not compact.
        ViewMainBar.setCompactMode(false, bc.isRightEnabled(), false);
        ViewMainBar.setToolItemText(bc.isCurrentWindowLoading());
        ViewMainBar.refreshWindowState();
    }

    /** refreshState, plus the address and title of the current window in the search bar. */
    public static void refreshCurrentState() {
        BrowserController bc = instance;
        if (bc != null && bc.searchView() != null && bc.getCurrentWindow() != null) {
            bc.searchView().setWebsiteAddress(bc.getCurrentWindow().getCurrentUrl());
            bc.searchView().setWebsiteTitle(bc.getCurrentWindow().getWindowTitle());
        }
        refreshState();
    }

    public final void refreshUi() {
        if (browserView != null) {
            browserView.requestLayout();
            browserView.invalidate();
        }
        refreshCurrentState();
    }

    public final void refreshTheme() {
        for (int i = 0; i < windowList.getCount(); i++) {
            windowList.getWindow(i).onThemeChanged();
        }
        if (menuDialog != null) {
            menuDialog.onThemeChanged();
        }
    }

    /** Reapplies orientation and full screen; mode 1 (night skin on) also reapplies brightness. */
    public final void refreshOrientation(int mode) {
        if (browserActivity != null) {
            ActivityBrowser.applyScreenSettings(browserActivity);
            if (mode == 1 || AppConfig.getSettings().isNightMode()) {
                applyScreenBrightness(browserActivity, AppConfig.getSettings().getBrightness());
            }
        }
    }

    public final void onNightModeClosed() {
        if (browserActivity != null) {
            applyScreenBrightness(browserActivity, AppConfig.getSettings().getBrightness());
        }
    }

    private ViewWebSch searchView() {
        return searchBar != null ? searchBar : browserView != null ? browserView.getSearchView() : null;
    }

    /** Takes the menu's address bar as the shown one; its touches go to the main bar's handler. */
    public final void bindSearchBar(ViewWebSch bar) {
        searchBar = bar;
        bar.setWebSchViewListener(ActionRouter.getInstance().getSecondaryHandler());
        refreshCurrentState();
    }

    public final boolean isSearchVisible() {
        return searchView() != null && searchView().getVisibility() == View.VISIBLE;
    }

    public final void hideSearch() {
        if (searchView() != null) {
            searchView().setShowSearch(false, true);
        }
    }

    /**
     * Opens the address panel (SearchWebView in a SearchDialog2), filled with text (empty when null:
     * the most-visited grid shows); mode 1 is the quick-search page mode.
     */
    public final void showAddressPanel(String text, int mode, boolean selectAll) {
        SearchDialog2 dialog = new SearchDialog2(getContext());
        dialog.setUrlBarListener(ActionRouter.getInstance().getResultHandler());
        dialog.setContainerType(mode);
        dialog.setInputText(text);
        dialog.show();
        pendingDialog = dialog;
    }

    /** Opens the engine search dialog (SearchDialog). */
    public final void showSearchPanel() {
        SearchDialog dialog = new SearchDialog(getContext());
        dialog.setListener(ActionRouter.getInstance().getFileHandler());
        dialog.showWithQuery(null);
        pendingDialog = dialog;
    }

    public final void hideAddressPanel() {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    /** Opens the address panel with text, or the current page's address to edit (none on an ext: page, the start page). */
    public final void showUrlPanel(String text) {
        String url = text != null ? text : getCurrentUrl();
        showAddressPanel(url == null || url.startsWith("ext:") ? null : url, 0, true);
    }

    public final int getTopOffset() {
        return isSearchVisible() ? searchView().getViewHeight() : 0;
    }

    public final int getToolbarHeight() {
        return browserView != null ? browserView.getControlBar().getHeight() : 0;
    }

    public final int getContentOffset() {
        WindowUCWeb window = getCurrentWindow();
        return window != null ? window.getContentOffset() : 0;
    }

    /** The item bar of the main bar at the bottom of the browser view. */
    public final TabBar getMainBarMenu() {
        ViewMainBar bar = browserView != null ? findMainBar(browserView.getControlBar()) : null;
        return bar != null ? bar.getContainer() : null;
    }

    private static ViewMainBar findMainBar(View view) {
        if (view instanceof ViewMainBar) {
            return (ViewMainBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewMainBar bar = findMainBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    private void toggleMenu() {
        if (menuDialog == null) {
            menuDialog = new BrowserMenuDialog(getContext());
        }
        if (menuDialog.isShowing()) {
            menuDialog.closeMenu();
        } else {
            menuDialog.show();
        }
    }

    public final boolean isControlBarShowing() {
        return menuDialog != null && menuDialog.isShowing();
    }

    public final void onMenuShown() {
        refreshCurrentState();
    }

    public final void onMenuHidden() {
        refreshState();
    }

    /** The menu passes touches outside its bar on to the page. */
    public final void dispatchMotion(MotionEvent event) {
        WindowUCWeb window = getCurrentWindow();
        if (window != null) {
            window.dispatchTouch(event);
        }
    }

    public final void toggleWindowManager() {
        if (windowDialog != null && windowDialog.isShowing()) {
            windowDialog.dismiss();
        } else {
            windowDialog = new MultiWindowDialog(getContext());
            windowDialog.show();
        }
    }

    public final void dismissDialogs() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.closeMenu();
        }
        if (windowDialog != null && windowDialog.isShowing()) {
            windowDialog.dismiss();
        }
        hideAddressPanel();
    }

    static void resetPendingDialog(BrowserController owner) {
        owner.pendingDialog = null;
    }

    static void resetWindowState(BrowserController owner) {
        refreshCurrentState();
    }

    /** Folds the full-screen control bar down to its handle. */
    static void hideToolbar(BrowserController owner) {
        if (owner.controlDialog != null) {
            owner.controlDialog.hideBar(false);
        }
    }

    /** The exit dialog's "clear on exit" box: drops the windows' browsing data and the history. */
    static void resetSavedState(BrowserController owner) {
        owner.windowList.releaseAll();
        BrowsingHistoryManager.getInstance().clearAll();
    }

    /** Asks before leaving (ConfirmCheckBoxListener), unless the user chose not to be asked. */
    public final void showExitConfirm() {
        if (!AppConfig.getInstance().isExitConfirm()) {
            exitWithoutConfirm();
            return;
        }
        Context ctx = getContext();
        CheckBox clear = new CheckBox(ctx);
        clear.setId(R.id.exit_check);
        clear.setText(R.string.wc_exit_clear);
        CheckBox never = new CheckBox(ctx);
        never.setText(R.string.wc_exit_never_ask);
        LinearLayout boxes = new LinearLayout(ctx);
        boxes.setOrientation(LinearLayout.VERTICAL);
        boxes.addView(clear);
        boxes.addView(never);
        AlertDialogBuilder dialog = new AlertDialogBuilder(ctx);
        dialog.setTitle(ctx.getString(R.string.wc_exit_title));
        dialog.setContentView(boxes);
        dialog.setPositiveButton(ctx.getString(android.R.string.ok), new ConfirmCheckBoxListener(this, clear, false, never));
        dialog.setNegativeButton(ctx.getString(android.R.string.cancel), null);
        dialog.setOnDismissListener(new OwnerDismissListener(this));
        pendingDialog = dialog;
        dialog.show();
    }

    /** A deliberate exit: neither start marker stays (CacheFiles mode 2), so the next start is no crash's. */
    public final void exitWithoutConfirm() {
        ActivityBrowser.exiting = true;
        CacheFiles.selectStoreFile(2);
        if (browserActivity != null) {
            browserActivity.finish();
        }
    }

    /** Clears the browsing data of every window, after asking. */
    public final void showClearDataDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(getContext());
        dialog.setMessage(getContext().getString(R.string.wc_clear_data));
        dialog.setPositiveButton(getContext().getString(android.R.string.ok), new ClearDataListener(this));
        dialog.setOnDismissListener(new OwnerDismissListener(this));
        pendingDialog = dialog;
        dialog.setNegativeButton(getContext().getString(android.R.string.cancel), null);
        dialog.show();
    }

    final void clearWindowData() {
        windowList.releaseAll();
    }

    /** Offers to play a video that the built-in player could not with another player (ChooseVideoAppListener). */
    public final void showPlayerDialog(String url, boolean local) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(getContext());
        dialog.setMessage(getContext().getString(R.string.wc_video_error));
        dialog.setPositiveButton(getContext().getString(android.R.string.ok), new ChooseVideoAppListener(this, dialog, url, local));
        dialog.setNegativeButton(getContext().getString(android.R.string.cancel), null);
        dialog.show();
    }

    /**
     * The engine's offer of a download (kinds 0, 5 and 7; 8 an upgrade): OK downloads it
     * (UpgradeClickListener), the other button puts it off (ConfirmClickListener).
     */
    private void showDownloadPrompt(int kind, ShareInfo info) {
        if (info == null) {
            return;
        }
        AlertDialogBuilder dialog = new AlertDialogBuilder(getContext());
        dialog.setTitle(info.id);
        dialog.setMessage(info.title != null ? info.title : info.url);
        dialog.setPositiveButton(info.icon, new UpgradeClickListener(this, info, 0, null, kind, kind));
        dialog.setNegativeButton(info.summary, new ConfirmClickListener(this, kind, info));
        downloadDialog = dialog;
        dialog.show();
    }

    /** The menu's page actions (MenuChoiceListener): share the link, save the page, save it under a name. */
    private void showPageActions() {
        Context ctx = getContext();
        AlertDialogBuilder dialog = new AlertDialogBuilder(ctx);
        dialog.setListMode();
        dialog.setSingleChoiceItems(new String[] {ctx.getString(R.string.shell_share_link),
                ctx.getString(R.string.shell_save_page), ctx.getString(R.string.shell_save_page_as)}, -1,
                new MenuChoiceListener(this, null));
        dialog.show();
    }

    public final void handleUVideoError() {
        Toast.makeText(getContext(), R.string.wc_video_error, Toast.LENGTH_SHORT).show();
    }

    public final void handleOnlineVideoError() {
        Toast.makeText(getContext(), R.string.wc_video_error, Toast.LENGTH_SHORT).show();
    }

    public final void handleNetworkError() {
        Toast.makeText(getContext(), R.string.wc_network_error, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user once per run that Wi-Fi networks are in range. */
    public final void showBarcodeTip() {
        if (!tipsSuppressed) {
            tipsSuppressed = true;
            Toast.makeText(getContext(), R.string.wc_wifi_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /** Asks for a name, then puts a launcher shortcut to url under it (AddShortcutListener). */
    public final void showRenameDialog(Context ctx, String url, String title) {
        android.widget.EditText input = new android.widget.EditText(ctx);
        input.setText(title != null ? title : url);
        AlertDialogBuilder dialog = new AlertDialogBuilder(ctx);
        dialog.setTitle(ctx.getString(R.string.wc_save_page));
        dialog.setContentView(input);
        dialog.setPositiveButton(ctx.getString(android.R.string.ok), new AddShortcutListener(input, url, ctx));
        dialog.setNegativeButton(ctx.getString(android.R.string.cancel), null);
        dialog.show();
    }

    /** The brightness dialog: a seek bar that previews on move and saves on OK. */
    public static Dialog createBrightnessDialog(Context ctx) {
        UCSeekBar seekBar = new UCSeekBar(ctx);
        seekBar.setMax(255 - 0x19);
        seekBar.setProgress(Math.max(0, AppConfig.getSettings().getBrightness() - 0x19));
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(ctx));
        AlertDialogBuilder dialog = new AlertDialogBuilder(ctx);
        dialog.setTitle(ctx.getString(R.string.wc_brightness));
        dialog.setContentView(seekBar);
        dialog.setPositiveButton(ctx.getString(android.R.string.ok), new SeekBarSaveListener(seekBar));
        return dialog;
    }

    /** Sets the window brightness to value/255, or back to the system's when auto; returns it. */
    public static float applyScreenBrightness(Activity activity, int value) {
        float level = value < 0x19 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(value, 255) / 255f;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = level;
        activity.getWindow().setAttributes(params);
        return level;
    }

    /** Restarts the activity so that resources load in the new language. */
    public static void onLanguageChanged(Activity activity) {
        if (activity instanceof ActivityBrowser) {
            ((ActivityBrowser) activity).restartOnExit = true;
        }
        activity.finish();
    }

    public final void onKeyboardShown() {
        hideToolbar(this);
    }

    /** Shows a store-rating tip after a page has loaded, once. */
    public final void checkRateTip() {
        SharedPreferences prefs = getContext().getSharedPreferences("rate_tip", 0);
        int loads = prefs.getInt("loads", 0) + 1;
        prefs.edit().putInt("loads", loads).commit();
        if (loads == 50) {
            Toast.makeText(getContext(), R.string.wc_rate_tip, Toast.LENGTH_LONG).show();
        }
    }

    /** Drops the search panel's pending tabs by closing the address panel. */
    public final void cleanupTabs() {
        hideAddressPanel();
    }

    public final void clearCardsChanged() {
        NaviManager.getInstance().clearCardsChanged();
    }

    public final void releaseTimer() {
        timer = null;
    }

    public final void releaseWakeLock() {
        DeviceUtil.releaseWakeLock(wakeLock);
        wakeLock = null;
    }

    // ---- the activity's keys, menus and results ------------------------------------------------

    public final boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (AppContext.getNavigator().dispatchKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WindowUCWeb window = getCurrentWindow();
            if (window != null && window.canGoBackAny()) {
                backPressCount = 0;
                window.goBack();
            } else if (++backPressCount >= 2) {
                backPressCount = 0;
                exitWithoutConfirm();
            } else {
                Toast.makeText(getContext(), R.string.wc_press_back_again, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return keyCode == KeyEvent.KEYCODE_MENU;
    }

    public final boolean handleKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleMenu();
            return true;
        }
        return AppContext.getNavigator().dispatchKeyUp(keyCode, event);
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 7 is the bookmark page's import: the chosen file goes to BookmarkController.
        if (requestCode == 7 && resultCode == 12289) {
            postUiMessageSimple(StatKeys.MSG_IMPORT_BOOKMARKS, data);
            return;
        }
        // 16 is the feedback form's gallery image (FeedbackController takes it as the screenshot).
        if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                postUiMessageSimple(StatKeys.FEEDBACK_UPDATE_SUBMIT, data.getData());
            }
            return;
        }
        if (fileCallback == null) {
            return;
        }
        // The page's upload: a picked file (choose_file_path / choose_file_name), a photo
        // (ActivityCamera's JPEG bytes in "buffer", kept in the cache), or a content address.
        Uri result = null;
        if (data != null && data.getStringExtra("choose_file_path") != null) {
            result = Uri.fromFile(new File(data.getStringExtra("choose_file_path"), data.getStringExtra("choose_file_name")));
        } else if (data != null && data.getByteArrayExtra("buffer") != null) {
            File photo = new File(getContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
            result = writeFile(photo, data.getByteArrayExtra("buffer")) ? Uri.fromFile(photo) : null;
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            result = data.getData();
        }
        fileCallback.onReceiveValue(result);
        fileCallback = null;
    }

    /**
     * Asks where a page's upload comes from (ChoiceDialogListener): the gallery, the camera
     * (ActivityCamera) or the files (ActivityChooseFile). Cancelling answers the page with none.
     */
    public final void showUploadChooser(String title) {
        Context ctx = getContext();
        AlertDialogBuilder dialog = new AlertDialogBuilder(ctx);
        dialog.setTitle(title);
        dialog.setSingleChoiceItems(new String[] {ctx.getString(R.string.shell_upload_gallery),
                ctx.getString(R.string.shell_upload_camera), ctx.getString(R.string.shell_upload_files)}, -1,
                new ChoiceDialogListener(this, false, 11, title));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        });
        dialog.show();
    }

    public final void openImagePicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(intent, requestCode);
    }

    public final void openCamera(int requestCode) {
        startForResult(new Intent(getContext(), ActivityCamera.class), requestCode);
    }

    public final void openFileChooser(int requestCode, String title) {
        Intent intent = new Intent(getContext(), ActivityChooseFile.class);
        intent.putExtra("title", title);
        startForResult(intent, requestCode);
    }

    private void startForResult(Intent intent, int requestCode) {
        if (!DeviceUtil.startActivityForResultSafely(browserActivity, intent, requestCode) && fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    /** A long press in a page: the window builds its menu (MenuTables) and the link or image pressed is kept. */
    public final void prepareContextMenu(ContextMenu menu, View view) {
        if (view instanceof WebWindowBridge) {
            ((WebWindowBridge) view).buildContextMenu(menu);
            WebView.HitTestResult hit = view instanceof WebView ? ((WebView) view).getHitTestResult() : null;
            contextUrl = hit != null ? hit.getExtra() : ((WebWindowBridge) view).getOriginalUrl();
        }
    }

    /**
     * Runs the item picked in a page's long-press menu: MenuTables ids 5898xx (the engine's) and
     * 6553xx (the WebView's); ids under one label are one action. README names the ids left out.
     */
    public final boolean handleContextItem(MenuItem item) {
        String url = contextUrl != null && contextUrl.length() > 0 ? contextUrl : null;
        WindowUCWeb window = getCurrentWindow();
        switch (item.getItemId()) {
        case 655361: // open the link
            if (url != null) {
                openUrl(url);
            }
            return true;
        case 589833: // open the link in a new window
        case 655369:
            CommandDispatcher.post(StatKeys.MSG_OPEN_IN_NEW_WINDOW, 0, 0, url);
            return true;
        case 589827: // copy the link
        case 655363:
            if (url != null) {
                ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(url, url));
            }
            return true;
        case 589825: // save the image (the engine's: the item pressed)
        case 655372:
            if (url != null) {
                onDownloadStart(url, getUserAgent(), null, null, 0L);
            }
            return true;
        case 589835: // select text: the window's selection, then its copy
        case 655371:
            if (window != null) {
                window.getActiveView().setTextSize(0);
            }
            return true;
        case 589838: // a home-screen shortcut to the page
            if (window != null) {
                showRenameDialog(getContext(), window.getCurrentUrl(), window.getWindowTitle());
            }
            return true;
        case 589839: // stop
            stopCurrentLoad();
            return true;
        default:
            return false;
        }
    }

    // ---- downloads -----------------------------------------------------------------------------

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        CommandDispatcher.post(MessageIds.EXTERNAL_DOWNLOAD, 0, 0, new String[] {url, userAgent, getCurrentUrl()});
    }

    /**
     * Asks about a download the engine or the updater hands over: info[0] is the address, or the
     * path of a file already fetched, which is then opened (installed) instead.
     */
    public static void handleDownloadRequest(String message, String title, String[] info) {
        BrowserController bc = instance;
        if (bc == null || info == null || info[0] == null) {
            return;
        }
        AlertDialogBuilder dialog = new AlertDialogBuilder(bc.getContext());
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message != null ? message : info[0]);
        dialog.setPositiveButton(bc.getContext().getString(android.R.string.ok), new DownloadRequestListener(info));
        dialog.setNegativeButton(bc.getContext().getString(android.R.string.cancel), null);
        bc.downloadDialog = dialog;
        dialog.show();
    }

    public final void handleDownloadClick() {
        if (canDownloadCurrentPage()) {
            onDownloadStart(getCurrentUrl(), getUserAgent(), null, null, 0L);
        }
    }

    /** Remembers an update offered for download until it is started or dismissed. */
    public static void saveDownloadData(Context ctx, ShareInfo item) {
        ctx.getSharedPreferences(PENDING_DOWNLOAD, 0).edit().putString("url", item.url)
                .putString("title", item.title).commit();
    }

    public static void clearPendingDownload(Context ctx) {
        ctx.getSharedPreferences(PENDING_DOWNLOAD, 0).edit().clear().commit();
    }

    // ---- sharing and saving ----------------------------------------------------------------------

    /** Lists the apps that take shared text; the one picked gets the current page (ShareTargetClickListener). */
    public final void shareCurrentUrl() {
        android.content.pm.PackageManager pm = getContext().getPackageManager();
        java.util.List targets = pm.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
        String[] labels = new String[targets.size()];
        android.graphics.drawable.Drawable[] icons = new android.graphics.drawable.Drawable[targets.size()];
        for (int i = 0; i < labels.length; i++) {
            android.content.pm.ResolveInfo info = (android.content.pm.ResolveInfo) targets.get(i);
            labels[i] = String.valueOf(info.loadLabel(pm));
            icons[i] = info.loadIcon(pm);
        }
        AlertDialogBuilder dialog = new AlertDialogBuilder(getContext());
        dialog.setIconItems(icons, labels, new ShareTargetClickListener(this, targets));
        dialog.show();
    }

    public final void shareLink(String url) {
        share(url, null, 0);
    }

    public final void shareLinkText() {
        shareLink(getCurrentUrl());
    }

    /** Shares a page address; attribute 1 marks a page read in the compressed mode. */
    public static void share(String url, String title, int attribute) {
        if (instance != null && url != null) {
            startShareIntent(instance, title, title != null ? title + " " + url + titleSuffix : url + titleSuffix, null, null);
        }
    }

    /** Starts the share chooser, or the given package and class when both are set. */
    static void startShareIntent(BrowserController owner, String subject, String text, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (packageName != null && className != null) {
            intent.setClassName(packageName, className);
        } else {
            intent = Intent.createChooser(intent, null);
        }
        DeviceUtil.startActivitySafely(owner.getContext(), intent);
    }

    public final void sendSms(String number, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number != null ? number : "")));
        intent.putExtra("sms_body", text);
        DeviceUtil.startActivitySafely(getContext(), intent);
    }

    /** The folder where pages are saved. */
    static File savedPagesDir() {
        File dir = new File(appContext.getExternalFilesDir(null), "pages");
        dir.mkdirs();
        return dir;
    }

    /** Saves a page's data under a name made from its title; false when there is nothing to save. */
    public static boolean saveWebPage(String url, String title, byte[] data) {
        if (data == null) {
            return false;
        }
        String name = (title != null && title.length() > 0 ? title : "page").replaceAll("[\\\\/:*?\"<>|]", "_");
        return writeFile(new File(savedPagesDir(), name + ".html"), data);
    }

    /** Saves the current page of the owner as fileName, through the WebView's archive. */
    static void saveWebPageAs(BrowserController owner, String url, String fileName) {
        WindowUCWeb window = owner.getCurrentWindow();
        if (window != null && window.getZoomView() != null) {
            window.getZoomView().saveWebArchive(new File(savedPagesDir(), fileName).getPath());
        }
    }

    /** Saves the current compressed-mode page as fileName. */
    static void saveUhtmlPage(BrowserController owner, String fileName) {
        WindowUCWeb window = owner.getCurrentWindow();
        if (window != null) {
            saveWebPage(window.getCurrentUrl(), fileName, window.getPageData());
        }
    }

    private static boolean writeFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    // ---- the end of the run ----------------------------------------------------------------------

    public final void refreshNotification(boolean networkAvailable) {
        notifier.refresh(networkAvailable);
    }

    public final void cleanupOnExit() {
        dismissDialogs();
        for (int i = 0; i < windowList.getCount(); i++) {
            windowList.getWindow(i).stopLoading();
        }
        // The usage counts, the pending dial-host tally and the data-saved totals wait for the next run.
        unnamed.StatReporter.saveStats();
        unnamed.DialUrlStats.savePending();
        unnamed.TrafficQuota.flushIfLoaded();
    }

    public final void destroy() {
        releaseWakeLock();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        while (windowList.getCount() > 0) {
            windowList.removeWindow(windowList.getWindow(0));
        }
        instance = null;
    }

    /** OK of the clear-data question. */
    private static final class ClearDataListener implements DialogInterface.OnClickListener {
        private final BrowserController owner;

        ClearDataListener(BrowserController owner) {
            this.owner = owner;
        }

        public void onClick(DialogInterface dialog, int which) {
            owner.clearWindowData();
            dialog.dismiss();
        }
    }

    /** OK of a download request: opens a fetched file, or hands the address to the downloads. */
    private static final class DownloadRequestListener implements DialogInterface.OnClickListener {
        private final String[] info;

        DownloadRequestListener(String[] info) {
            this.info = info;
        }

        public void onClick(DialogInterface dialog, int which) {
            if (new File(info[0]).isFile()) {
                FileTypeUtil.openFile(info[0], 6);
            } else {
                CommandDispatcher.post(MessageIds.NEW_DOWNLOAD, 0, 0, info);
            }
            dialog.dismiss();
            if (instance != null) {
                instance.downloadDialog = null;
            }
        }
    }

    /** Plays a guide animation on a guide layout. */
    public static final class GuideAnimator {
        public void playAnimation(View layout, Animation animation) {
            layout.startAnimation(animation);
        }
    }

    /**
     * Shows the engine's server messages as a status-bar notification; a tap comes back to the
     * browser with the action LaunchIntentHandler checks, and the message id it asks for.
     */
    public static final class Notifier {
        private int messageId;
        private Object lastData;

        public void handle(Object data) {
            if (data == null || appContext == null) {
                return;
            }
            lastData = data;
            messageId = data.hashCode();
            show();
        }

        public int getMessageId() {
            return messageId;
        }

        void refresh(boolean networkAvailable) {
            if (networkAvailable && lastData != null) {
                show();
            } else if (appContext != null) {
                ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.id.wc_notification);
            }
        }

        private void show() {
            Intent intent = new Intent(appContext, ActivityBrowser.class);
            intent.setAction("com.uc.browser.clickUzoneNotification");
            PendingIntent pending = PendingIntent.getActivity(appContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new Notification.Builder(appContext)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentText(lastData.toString()).setContentIntent(pending).setAutoCancel(true).build();
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(R.id.wc_notification, notification);
        }
    }
}
