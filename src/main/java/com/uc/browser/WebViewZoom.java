/*
 * Extends WebView so that page content is drawn and touched below a top offset, and serves the
 * browser's window bridge with history, context-menu, zoom-control and text-selection hooks.
 * Touches pass through dispatchTouchEvent, which drops those above topOffset. onTouchEvent then
 * offers them to the listener before shifting them into page coordinates for WebView. draw
 * translates the canvas by the same offset and plays the slide animation that scrollWithAnimation
 * creates. Several features reach hidden WebView internals by reflection, choosing a path by SDK
 * level and swallowing failures. The fields topOffset, touchDownX/Y, touchState, selectCopyEnabled
 * and needSelectCopyMenuItem are shared between touch handling, drawing, menus and the timeout
 * callback.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.uc.platform.SystemInfo;
import unnamed.AppConfig;
import unnamed.CallbackTimer;
import unnamed.KeyboardChecker;
import unnamed.Listener2;
import unnamed.MenuTables;
import unnamed.NaviManager;
import unnamed.StatKeys;
import unnamed.TextSelection;
import unnamed.UserAgent;

public class WebViewZoom extends WebView implements WebWindowBridge, Listener2 {

    /**
     * Receives scroll changes and gets first refusal on every touch; while it is null, scroll
     * positions are not tracked and touches go straight to the page handling in onTouchEvent.
     */
    private WebViewEventListener webableListener;
    private AppConfig pageSettings = AppConfig.getInstance();

    /**
     * Guards pauseWebView and resumeWebView so that onPause and onResume run only on a real
     * transition, not on repeated calls.
     */
    private boolean paused = false;
    private boolean zoomControlsVisible = true;
    private boolean supportsMapLoadUrl = false;

    /**
     * Pixels the page is pushed below the view's top edge; draw translates by it,
     * dispatchTouchEvent drops touches above it, onTouchEvent subtracts it, and
     * scrollWithAnimation adds to it.
     */
    private int topOffset = 0;
    /**
     * -1 means there is no baseline, so onScrollChanged records the next position without
     * reporting it to the listener.
     */
    private int lastScrollY = -1;

    /**
     * Keyboard state last seen by onLayout, kept so onKeyboardShown fires once per change from
     * hidden to shown rather than on every layout.
     */
    private boolean visibleOnScreen = true;
    public int scrollOffset = 0;
    /** Page starts seen since the view was made; the first one's address is the referrer. */
    public int loadCount = 0;
    /**
     * When false, onDraw skips WebView's own painting, while the offset, the animation and the
     * night overlay in draw still apply.
     */
    private boolean drawWebContent = true;

    /**
     * Created lazily once an animation exists and reused for every later frame.
     */
    private Transformation transformation = null;
    /**
     * Coordinates of the last press in page space; -1 means no press is recorded.
     */
    private int touchDownX = -1;
    private int touchDownY = -1;
    /**
     * Starts as aborted, becomes START_DRAG on a press and DRAGGING once the finger moves far
     * enough, and returns to aborted on release or on timeout.
     */
    private byte touchState = TOUCHSTATE_EVENT_ABORTED;
    TranslateAnimation slideAnimation = null;

   private static final byte TOUCHSTATE_START_DRAG = 1;
   private static final byte TOUCHSTATE_DRAGGING = 2;
   private static final byte TOUCHSTATE_EVENT_ABORTED = 7;
   /**
    * Squared distance in pixels, compared without a square root; a move of 30 across and 10 down
    * gives 900 + 100 = 1000, which is not below the limit and so counts as a drag.
    */
   private static final int POINT_MOVED_SQUARED = 1000;

    /**
     * Unless set, buildContextMenu hides item 655371 for blank hits on SDK 14+; every new press
     * clears it.
     */
    private boolean needSelectCopyMenuItem = false;

    // Reflected WebView internals used to check whether a long press hit blank content
    private Field lastTouchXField = null;
    private Field lastTouchYField = null;
    private Method viewToContentXMethod = null;
    private Method viewToContentYMethod = null;
    private Method nativeResetSelectionMethod = null;
    private Method nativeWordSelectionMethod = null;

    /**
     * These are used only by the SDK 16+ branch of setBlankNodeHitListener to reach WebViewCore
     * and its native selection calls.
     */
    private Field providerField = null;
    private Field webViewCoreField = null;
    private Field nativeClassField = null;
    Method nativeClearTextSelectionMethod = null;
    Method nativeSelectWordAtMethod = null;

    /**
     * Set by setTextSize on SDK 14+ just before a long click, so showContextMenu declines for
     * blank hits; cleared by the next press.
     */
    private boolean selectCopyEnabled = false;
    /**
     * Makes the hardware-layer step in onMeasure run at most once per view.
     */
    private boolean measureWorkaroundApplied = false;
    /**
     * Cache for getProvider: on SDK 16+ the value of WebView's mProvider, otherwise this view
     * itself.
     */
    private Object webViewProvider;

    public WebViewZoom(Context context) {
        super(context);
        initialize(context);
        getId();
    }

    public WebViewZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public WebViewZoom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Shared by all three constructors, so every instance registers with AppConfig and probes for
     * the Map overload of loadUrl once.
     */
    private void initialize(Context context) {
        pageSettings.register(this);
        WebSettings settings = getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        supportsMapLoadUrl = hasMapLoadUrl();
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The offset comes from a dimension resource, rounded to whole pixels so it matches the
        // integer comparisons in the touch code.
        topOffset = Math.round(context.getResources().getDimension(R.dimen.web_view_zoom_top_offset));
    }

    /**
     * Calls WebView's hidden emulateShiftHeld: with a false argument on SDK 5 and lower, with no
     * argument on SDK 6–10, and not at all from SDK 11. It returns true only when a call ran
     * without an exception. Being static synchronized, it locks on the class across all instances.
     */
    private synchronized static boolean applyShiftHeldWorkaround(WebView wv) {
        boolean applied = false;
        if (wv != null) {
            try {
                if (Build.VERSION.SDK_INT <= 5) {
                    WebView.class.getMethod("emulateShiftHeld", Boolean.TYPE)
                            .invoke(wv, false);
                    applied = true;
                } else if (Build.VERSION.SDK_INT < 11) {
                    WebView.class.getMethod("emulateShiftHeld").invoke(wv);
                    applied = true;
                }
            } catch (Exception e) {
            }
        }
        return applied;
    }

    /**
     * If the reflective read fails, the cache stays null and a later call tries again; callers on
     * SDK 11–15 get this view back.
     */
    private Object getProvider(int sdkVersion) {
        if (webViewProvider == null) {
            try {
                if (sdkVersion > 15) {
                    final Field providerField = WebView.class
                            .getDeclaredField("mProvider");
                    providerField.setAccessible(true);
                    webViewProvider = providerField.get(this);
                } else {
                    webViewProvider = this;
                }
            } catch (Exception ignored) {
            }
        }
        return webViewProvider;
    }

    /**
     * Scans the public methods of the runtime class for a loadUrl taking two parameters, the
     * second a java.util.Map; below SDK 8 it reports false without scanning.
     */
    private boolean hasMapLoadUrl() {
        boolean hasMapUrlLoad = false;
        if (Build.VERSION.SDK_INT >= 8) {
            try {
                Method[] methods = getClass().getMethods();
                Class[] types;
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals("loadUrl")) {
                        types = methods[i].getParameterTypes();
                        if (types.length == 2
                                && types[1].getName().equals("java.util.Map")) {
                            hasMapUrlLoad = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return hasMapUrlLoad;
    }

    @Override
    public final byte getLoadState() {
        return 0;
    }

    /**
     * Passing true resets the baseline to -1, so the next scroll change is stored but not reported
     * to the listener.
     */
    public final void rememberScrollPosition(boolean clear) {
        if (clear) {
            lastScrollY = -1;
        } else {
            lastScrollY = getScrollY();
        }
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    /**
     * Gives the hashCode of the current entry's URL rather than a position, taken from a snapshot
     * of the back-forward list; -1 when there is no current item or it has no URL.
     */
    @Override
    public final int getHistoryIndex() {
        WebBackForwardList list = copyBackForwardList();
        WebHistoryItem item = list.getCurrentItem();
        if (item != null) {
            if (item.getUrl() != null) {
                return item.getUrl().hashCode();
            }
        }
        return -1;
    }

    @Override
    public final ArrayList getHistoryList() {
        WebBackForwardList list = copyBackForwardList();
        ArrayList result = new ArrayList();
        for (int i = 0; i < list.getSize(); i++) {
            WebHistoryItem item = list.getItemAtIndex(i);
            if (item != null) {
                if (item.getUrl() != null) {
                    result.add(item.getUrl().hashCode());
                }
            }
        }
        return result;
    }

    @Override
    public final void clearCache() {
    }

        public final void clearCacheDirect() {
    }

    /**
     * The paused flag is cleared at every SDK level, but WebView.onResume is called only from SDK
     * 11, the level at which it is public.
     */
    public final void resumeWebView() {
        if (paused) {
            if (Build.VERSION.SDK_INT >= 11) {
                onResume();
            }
            paused = false;
        }
    }

    public final void pauseWebView() {
        if (paused != true) {
            if (Build.VERSION.SDK_INT >= 11) {
                onPause();
            }
            paused = true;
        }
    }

        public final void stopWebView() {
    }

    @Override
    public final void pauseLoading() {
    }

    @Override
    public final void resumeRendering() {
    }

    @Override
    public final void hideControls() {
    }

    @Override
    public final boolean isFullscreen() {
        return false;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    /**
     * Cancels the shared CallbackTimer and turns off long clicks, which the next
     * dispatchTouchEvent turns back on. The offset changes at once, and the animation starts at
     * -distance and eases to 0. For distance 50, draw shifts the page by 50 more, but the first
     * frame is pulled back 50, so the page then slides down smoothly. A negative duration skips
     * the animation and the page jumps.
     */
    public final void scrollWithAnimation(int distance, long duration) {
        CallbackTimer.getInstance().stop();
        setLongClickable(false);
        topOffset += distance;
        if (distance != 0) {
            if (slideAnimation != null) {
                slideAnimation = null;
            }
            if (duration >= 0) {
                slideAnimation = new TranslateAnimation(0, 0, -distance, 0);
                slideAnimation.setDuration(duration);
                slideAnimation.setInterpolator(new DecelerateInterpolator(0.6f));
            } else {
                slideAnimation = null;
            }
            if (slideAnimation != null) {
                slideAnimation.setAnimationListener(new ZoomAnimationListener(
                        this));
                // start() leaves the start time unset, so the first getTransformation call in draw
                // becomes the animation's start.
                slideAnimation.start();
            }
            invalidate();
        }
    }

    @Override
    public final void dismissPopups() {
    }

    @Override
    public final boolean isSecure() {
        return false;
    }

        public final boolean isPageZoomSupported() {
        return false;
    }

    /**
     * Returns the extra of the current hit test, such as the URL of a link or image under the last
     * touch, or null when there is no hit result.
     */
    @Override
    public final String getCharset() {
        HitTestResult htr = getHitTestResult();
        if (htr == null) {
            return null;
        } else {
            return htr.getExtra();
        }
    }

    /**
     * The site's favicon stands in as the thumbnail.
     */
    @Override
    public final Bitmap getThumbnail() {
        return super.getFavicon();
    }

        public final String getSourceUrl() {
        return null;
    }

    @Override
    public final String getReferrer() {
        return null;
    }

    @Override
    public final void addJavascriptInterface(String key, String value) {
    }

    @Override
    public final void restoreState(byte[] data) {
    }

    @Override
    public final boolean canScrollBy(int distance) {
        return false;
    }

    @Override
    public final boolean saveToFile(File path, byte mode) {
        return false;
    }

    /**
     * Unregisters the settings from AppConfig and ignores any error, then detaches from the parent
     * before WebView tears itself down; child views are cleared only when there was a parent.
     */
    @Override
    public void destroy() {
        try {
            if (pageSettings != null) {
                pageSettings.unregister(getSettings());
            }
        } catch (Exception e) {
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
            removeAllViews();
        }
        super.destroy();
    }

    /**
     * If the hit test fails or returns null, type stays 0, which matches UNKNOWN_TYPE. Editable
     * text gets no items and does not mark the menu as shown. On local pages under the navigation
     * pages directory, only links get items. Elsewhere the table follows the hit type; for
     * example, an image adds the nonary table and then hides three of its entries.
     */
    @Override
    public void buildContextMenu(ContextMenu menu) {
        int type = 0;
        try {
            HitTestResult ht = getHitTestResult();
            if (ht != null) {
                type = ht.getType();
            }
        } catch (Exception e) {
        }
        if (type != HitTestResult.EDIT_TEXT_TYPE) {
            setContextMenuPopuped(true);
            if ((getUrl() != null)
                    && (getUrl().startsWith(NaviManager.getPagesDirUrl()))) {
                if (type == HitTestResult.SRC_ANCHOR_TYPE) {
                    com.google.android.gcm.AppUtils.addMenuItems(MenuTables.UNDECIMAL_TABLE, menu);
                }
            } else if (type == HitTestResult.IMAGE_TYPE) {
                com.google.android.gcm.AppUtils.addMenuItems(MenuTables.NONARY_TABLE, menu);
                menu.findItem(655363).setVisible(false);
                menu.findItem(655369)
                        .setVisible(false);
                menu.findItem(655361)
                        .setVisible(false);
            } else if (type == HitTestResult.SRC_ANCHOR_TYPE) {
                com.google.android.gcm.AppUtils.addMenuItems(MenuTables.OCTAVE_TABLE, menu);
            } else if (type == HitTestResult.UNKNOWN_TYPE) {
                com.google.android.gcm.AppUtils.addMenuItems(MenuTables.DECIMAL_TABLE, menu);
                // On SDK 14+ this entry stays only when a caller has asked for it through
                // setNeedSelectCopyMenuItem; on older levels it always stays visible.
                if (Build.VERSION.SDK_INT >= 14) {
                    if (!needSelectCopyMenuItem) {
                        menu.findItem(655371
                                ).setVisible(false);
                    }
                }
            } else if (type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                com.google.android.gcm.AppUtils.addMenuItems(MenuTables.NONARY_TABLE, menu);
            } else {
                com.google.android.gcm.AppUtils.addMenuItems(MenuTables.DECIMAL_TABLE, menu);
                menu.findItem(655371).setVisible(false);
            }
        }
    }

    @Override
    public void setContextMenuPopuped(boolean popuped) {
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void goForward() {
        super.goForward();
    }

    /**
     * Resumes after reloading, so a view paused by stopLoading or pauseWebView runs again.
     */
    @Override
    public void reload()
    {
        super.reload();
        resumeWebView();
    }

    @Override
    public void requestFocusNodeHref(Message hrefMsg) {
        super.requestFocusNodeHref(hrefMsg);
    }

    /**
     * One flag drives both form-data saving and password saving.
     */
    public void setFormStoreMethod(boolean flag) {
        WebSettings wsettings = getSettings();
        wsettings.setSaveFormData(flag);
        wsettings.setSavePassword(flag);
    }

    @Override
    public void setInputBoxValue(String value) {
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    public void setWebViewClient(WebViewClient webviewclient) {
        super.setWebViewClient(webviewclient);
    }

    @Override
    public final int getTopOffset() {
        return topOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper is applied on the first measure only, and only below SDK 18.
        if (!measureWorkaroundApplied && Build.VERSION.SDK_INT < 18) {
            HardwareLayerHelper.applyLayerIfViewAccelerated(this);
            measureWorkaroundApplied = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Compares the keyboard state after each layout with the one stored in visibleOnScreen, so the
     * controller hears about the keyboard once when it appears.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!visibleOnScreen && KeyboardChecker.isKeyboardShown(this)) {
            visibleOnScreen = true;
            BrowserController.getInstance().onKeyboardShown();
        } else if (visibleOnScreen && !KeyboardChecker.isKeyboardShown(this)) {
            visibleOnScreen = false;

        }
    }

    public void setWebableListener(WebViewEventListener listener) {
        this.webableListener = listener;
    }

    /**
     * Reports new and old Y only after a baseline exists, and updates the baseline on every
     * change; with no listener, lastScrollY is not touched.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (this.webableListener != null) {
            if (this.lastScrollY != -1) {
                this.webableListener.onScrollBy(t, oldt);
            }
            this.lastScrollY = t;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Long clicks are switched back on for every event after scrollWithAnimation switched them
     * off. An event above the offset strip returns false, so neither onTouchEvent nor the page
     * sees it. Coordinates here still include the offset.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        setLongClickable(true);
        if (ev.getY() < topOffset) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The listener may take the whole gesture; when it does not, the event is moved into page
     * coordinates, bookkept and passed to WebView, and the method reports it handled even if
     * WebView threw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent mevent) {
        boolean consumed = false;
        if (webableListener != null) {
            consumed = this.webableListener.dispatchTouch(mevent);
        }
        if (!consumed) {
            // With topOffset 48, a touch at y 200 reaches the page at y 152, which matches the
            // translate in draw.
            mevent.setLocation(mevent.getX(), mevent.getY() - topOffset);
            int action = mevent.getAction();

            try { // 如果是DOWN事件，则开始截获事件
                if (action == 0) {
                    webableListener.setCancelBackOrForwardFlag(true);
                    if (BrowserController.getInstance() != null) {
                        BrowserController.getInstance().postUiMessageSimple(
                                StatKeys.WEBVIEW_TOUCH_DOWN, true);
                    }
                    // If text selection mode is on, shift-held emulation runs first and then the
                    // mode is switched off, so one press ends the selection mode.
                    TextSelection selection = TextSelection.getInstance();
                    if (selection.isEnabled()) {
                        setSelect();
                        selection.disable();
                    }

                    if (selectCopyEnabled) {
                        selectCopyEnabled = false;
                    }
                    if (needSelectCopyMenuItem) {
                        needSelectCopyMenuItem = false;
                    }
                    // The press is stored after the offset shift, so later moves are compared in
                    // page coordinates.
                    touchDownX = (int) mevent.getX();
                    touchDownY = (int) mevent.getY();
                    touchState = TOUCHSTATE_START_DRAG;
                }
                
                // slide vertical
                if (MotionEvent.ACTION_MOVE == action) {
                    // Small moves pass unchanged. Past the threshold, Y is pushed a further fifth
                    // of the vertical travel: a press at y 100 moved to y 150 gives 2500 ≥ 1000,
                    // so the page sees 150 + 50/5 = 160.
                    float xDiff = mevent.getX() - touchDownX;
                    float yDiff = mevent.getY() - touchDownY;
                    if (xDiff * xDiff + yDiff * yDiff < POINT_MOVED_SQUARED) {
                        
                    } else {
                        touchState = TOUCHSTATE_DRAGGING;
                        // With no recorded press, the current point becomes the anchor, so this
                        // event gets no extra push.
                        if (touchDownX < 0 || touchDownY < 0) {
                            touchDownX = (int) mevent.getX();
                            touchDownY = (int) mevent.getY();
                        }
                        float newLocY = mevent.getY()
                                + (mevent.getY() - touchDownY) / 5;
                        mevent.setLocation(mevent.getX(), newLocY);
                    }
                            
                } else if (MotionEvent.ACTION_UP == action) {
                    touchState = TOUCHSTATE_EVENT_ABORTED;
                }
                // Only when built-in zoom controls are off is the press point cleared on up,
                // cancel or outside. With them on, the old point survives into the next gesture
                // until a new press overwrites it.
                if (getSettings() != null
                        && getSettings().getBuiltInZoomControls() == false) {

                    switch (mevent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = (int) mevent.getX();
                        touchDownY = (int) mevent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        touchDownX = -1;
                        touchDownY = -1;
                        break;
                    default:
                        break;
                    }

                }
            } catch (Exception ex) {
            } // 对于可能出现的异常,一律不截获
            try {
                super.onTouchEvent(mevent);
            } catch (Exception e) {
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * The animation matrix is concatenated before save, so it also covers the night overlay. The
     * offset translate sits inside save/restore and applies only to the page. invalidate while
     * animating asks for the next frame, and frame time comes from System.currentTimeMillis.
     */
    @Override
    public void draw(Canvas canvas) {
        boolean animating = false;
        if (slideAnimation != null && !slideAnimation.isInitialized()) {
            slideAnimation.initialize(getWidth(), getHeight(), getWidth(),
                    getHeight());
        }
        if (transformation == null && slideAnimation != null) {
            transformation = new Transformation();
        }
        if (transformation != null && slideAnimation != null) {
            animating = slideAnimation.getTransformation(
                    System.currentTimeMillis(), transformation);
            canvas.concat(transformation.getMatrix());
        }
        canvas.save();
        canvas.translate(0, topOffset);
        if (animating) {
            invalidate();
        }
        super.draw(canvas);
        canvas.restore();
        // dim the page with a translucent black overlay
        if (ActivityBrowser.isNightMode()) {
            // Drawn after restore, so it fills the whole clip, including the strip above the
            // offset.
            canvas.drawColor(0x88000000);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawWebContent) {
            super.onDraw(canvas);
        }
    }

    /**
     * A NullPointerException thrown by WebView here is dropped so that a focus change does not
     * crash the view.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void setDrawExWebWindow(boolean flag) {
        drawWebContent = flag;
    }
    
    /**
     * The URL is normalized first. When the user-agent feature is on and the Map overload of
     * loadUrl exists, the request carries an extra header holding device info; otherwise it is a
     * plain load. Either way the view resumes if paused.
     */
    public final void loadUrlWithUA(String url) {
        String pureUrl = getUrl();
        if (pureUrl != null && url != null && pureUrl.length() > 0
                && url.length() > 0) {
            StringBuffer snew = new StringBuffer(pureUrl);
            StringBuffer sold = new StringBuffer(url);

            while (snew.length() > 0
                    && snew.charAt(snew.length() - 1) == '/') {
                snew.deleteCharAt(snew.length() - 1);
            }
            while (sold.length() > 0
                    && sold.charAt(sold.length() - 1) == '/') {
                sold.deleteCharAt(sold.length() - 1);
            }
        }
        boolean loadUC = true;
        url = UrlLink.normalizeUrl(url);
        if (true == UserAgent.isFeatureEnabled()
                && true == supportsMapLoadUrl) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("X-UCBrowser-UA",
                    UserAgent.getDeviceInfo(loadUC));
            super.loadUrl(url, extraHeaders);
        } else {
            super.loadUrl(url);
        }
        resumeWebView();
    }

    /**
     * Zero does nothing and the size is ignored, so 3 moves exactly one page, as 1 does; pageUp
     * and pageDown are given false, so each call moves a single page.
     */
    @Override
    public final void setPageScale(int newScale) {
        // The sign picks the direction, as in WebViewJUC: positive one page up, negative down.
        if (newScale > 0) {
            pageUp(false);
        } else if (newScale < 0) {
            pageDown(false);
        }
    }

    /** Reloads the page (the bridge's reload). */
    @Override
    public final void reload2() {
        reload();
    }

    public final boolean isSelectCopyEnabled() {
        return selectCopyEnabled;
    }

    public void setIsSelectCopy(boolean flag) {
        selectCopyEnabled = flag;
    }

    public void setNeedSelectCopyMenuItem(boolean needSelectCopyMenuItem) {
        this.needSelectCopyMenuItem = needSelectCopyMenuItem;
    }

    /**
     * On SDK 14+, while selectCopyEnabled is set and the hit is blank, it returns false without
     * building a menu; other hits and older levels get the normal menu.
     */
    @Override
    public boolean showContextMenu() {
        if (Build.VERSION.SDK_INT >= 14) {
            HitTestResult ht = getHitTestResult();
            if ((ht != null) && (ht.getType() == HitTestResult.UNKNOWN_TYPE)
                    && selectCopyEnabled) {
                return false;
            }
        }
        return super.showContextMenu();
    }

    /**
     * Runs the shift-held emulation; from SDK 11 this does nothing.
     */
    public void setSelect() {
        applyShiftHeldWorkaround(this);
    }

    /**
     * The size is ignored. Below SDK 14 this switches on the shared TextSelection mode. From 14 it
     * sets selectCopyEnabled and fakes a long click, which showContextMenu then declines on blank
     * hits.
     */
    @Override
    public final void setTextSize(int size) {
        if (Build.VERSION.SDK_INT < 14) {
            TextSelection selection = TextSelection.getInstance();
            selection.enable();
        } else {
            selectCopyEnabled = true;
            this.performLongClick();
        }
    }

    @Override
    public void loadData(String s, String mimetype, String s1) {
        super.loadData(s, mimetype, s1);
    }

    /**
     * A failure inside WebView is reported as false, the same as no zoom taking place.
     */
    @Override
    public boolean zoomIn() {
        boolean result = false;
        try {
            result = super.zoomIn();
        } catch (Exception ignored) {
        }
        return result;
    }

    @Override
    public boolean zoomOut() {
        boolean result = false;
        try {
            result = super.zoomOut();
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Errors from stopping are dropped and the view is then paused, so later load calls must
     * resume it, as loadUrlWithUA and reload do.
     */
    @Override
    public void stopLoading() {
        try {
            super.stopLoading();
        } catch (Exception e) {
        }
        pauseWebView();
    }

    /**
     * A timeout turns a press that has not yet become a drag into aborted; dragging and aborted
     * states stay as they are.
     */
    @Override
    public final void onTimeout() {
        switch (touchState) {
        case TOUCHSTATE_START_DRAG:
            touchState = TOUCHSTATE_EVENT_ABORTED;
            break;
        default:
            break;
        }
    }

    /**
     * These reflective handles are static and shared by all instances, except
     * embeddedZoomControlField, which each view looks up for itself.
     */
    private static Class zoomManagerClass;
    private static Field zoomManagerField;
    private static Class<?> settingsClass;
    private static Method setDisplayZoomControlsMethod;
    private static Method getZoomButtonsControllerMethod;
    private Field embeddedZoomControlField;
    private static Field zoomButtonsControllerField;

    /**
     * Fullscreen forces hiding. Nothing happens when the state already matches or the device lacks
     * multitouch. Above SDK 10, setDisplayZoomControls is called, and hiding also clears
     * ZoomManager's embedded control. Older levels use the ZoomButtonsController path.
     * zoomControlsVisible changes only if no exception was thrown.
     */
    public void setZoomControlerVisible(boolean visible) {
        visible = (visible && !ActivityBrowser.fullscreen);

        if (visible != zoomControlsVisible
                && SystemInfo.hasMultitouch(getContext())) {
            if (SystemInfo.getSdkVersion() > 10) {
                Object provider = getProvider(SystemInfo.getSdkVersion());
                try {
                    // settingsClass marks that setDisplayZoomControls has been looked up; it is
                    // set in the same step as the Method.
                    if (settingsClass == null) {
                        settingsClass = WebSettings.class;
                        setDisplayZoomControlsMethod = WebSettings.class
                                .getMethod("setDisplayZoomControls",
                                        boolean.class);
                    }
                    if (visible) {
                        setDisplayZoomControlsMethod.invoke(getSettings(),
                                visible);
                    } else {
                        setDisplayZoomControlsMethod.invoke(getSettings(),
                                visible);
                        // On SDK 11–15, getProvider returns this view, so mZoomManager is read
                        // from WebView's own declaration; from 16 it is read from the provider's
                        // class.
                        if (zoomManagerClass == null
                                || embeddedZoomControlField == null) {
                            final Class<?> providerClass;
                            if (provider instanceof WebView) {
                                providerClass = WebView.class;
                            } else {
                                providerClass = provider.getClass();
                            }
                            zoomManagerClass = Class
                                    .forName("android.webkit.ZoomManager");
                            zoomManagerField = providerClass
                                    .getDeclaredField("mZoomManager");
                            zoomManagerField.setAccessible(true);
                            embeddedZoomControlField = zoomManagerClass
                                    .getDeclaredField("mEmbeddedZoomControl");
                        }
                        embeddedZoomControlField.setAccessible(true);
                        final Object zoomManager = zoomManagerField
                                .get(provider);
                        embeddedZoomControlField.set(zoomManager, null);
                    }
                    zoomControlsVisible = visible;
                } catch (final Throwable ignored) {
                }
            } else {
                setZoomControlerVisibleAPI10(visible);
            }
        }
    }

    /**
     * Showing clears mZoomButtonsController so WebView's getter builds a fresh controller, then
     * makes its controls visible. Hiding installs a new controller whose controls are gone. Any
     * reflective failure leaves zoomControlsVisible unchanged.
     */
    public void setZoomControlerVisibleAPI10(boolean visible) {
        try {
            if (zoomButtonsControllerField == null) {
                zoomButtonsControllerField = WebView.class
                        .getDeclaredField("mZoomButtonsController");
            }
            zoomButtonsControllerField.setAccessible(true);
            if (visible) {

                zoomButtonsControllerField.set(this, null);
                if (getZoomButtonsControllerMethod == null) {
                    getZoomButtonsControllerMethod = WebView.class
                            .getDeclaredMethod("getZoomButtonsController");
                }
                getZoomButtonsControllerMethod.setAccessible(true);
                ZoomButtonsController zoomController = (ZoomButtonsController) getZoomButtonsControllerMethod
                        .invoke(this);
                zoomController.getZoomControls().setVisibility(View.VISIBLE);
                zoomControlsVisible = true;
            } else {
                ZoomButtonsController zoomController = new ZoomButtonsController(
                        this);
                zoomController.getZoomControls().setVisibility(View.GONE);
                zoomButtonsControllerField.set(this, zoomController);
                zoomControlsVisible = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void setTextZoom(int type) {
    }

    /**
     * A null callback returns at once. SDK below 14 or a hit other than UNKNOWN_TYPE throws. SDK
     * 14–15 probes synchronously on WebView; later levels go through the provider and WebViewCore
     * and answer later from the WebKit thread. Any failure inside the probe calls
     * showCopyMenu(true).
     */
    public void setBlankNodeHitListener(CopyMenuController callback) {
        if (null == callback)
            return;
        if (Build.VERSION.SDK_INT < 14) {
            throw new IllegalArgumentException(
                    "isBlankNodeHit only support SDK4.0 and more");
        }
        HitTestResult hitTestResult = getHitTestResult();

        if (hitTestResult.getType() != HitTestResult.UNKNOWN_TYPE) {
            throw new IllegalArgumentException(
                    "setBlankNodeHitListener only support HitTestResult.UNKNOWN_TYPE");
        }
        if (Build.VERSION.SDK_INT == 14
                || Build.VERSION.SDK_INT == 15) {
            try {
                if (lastTouchXField == null) {
                    lastTouchXField = WebView.class
                            .getDeclaredField("mLastTouchX");
                    lastTouchXField.setAccessible(true);
                }
                // Reflected int fields come back boxed and are unboxed by the cast.
                int lastX = (Integer) lastTouchXField.get(this);

                if (lastTouchYField == null) {
                    lastTouchYField = WebView.class
                            .getDeclaredField("mLastTouchY");
                    lastTouchYField.setAccessible(true);
                }
                int lastY = (Integer) lastTouchYField.get(this);

                if (viewToContentXMethod == null) {
                    viewToContentXMethod = WebView.class
                            .getDeclaredMethod("viewToContentX", int.class);
                    viewToContentXMethod.setAccessible(true);

                }
                // Scroll is added to turn the last touch from a view position into a scrolled one
                // before WebView's own helper converts it to content coordinates.
                int contentX = (Integer) viewToContentXMethod.invoke(this, lastX
                        + getScrollX());

                if (viewToContentYMethod == null) {
                    viewToContentYMethod = WebView.class
                            .getDeclaredMethod("viewToContentY", int.class);
                    viewToContentYMethod.setAccessible(true);
                }
                int contentY = (Integer) viewToContentYMethod.invoke(this, lastY
                        + getScrollY());

                if (nativeResetSelectionMethod == null) {
                    nativeResetSelectionMethod = WebView.class
                            .getDeclaredMethod("nativeResetSelection");
                    nativeResetSelectionMethod.setAccessible(true);

                }
                // Selection is reset before and after the probe, so trying a word at the point
                // leaves no visible selection.
                nativeResetSelectionMethod.invoke(this);

                if (nativeWordSelectionMethod == null) {
                    nativeWordSelectionMethod = WebView.class
                            .getDeclaredMethod("nativeWordSelection",
                                    int.class, int.class);
                    nativeWordSelectionMethod.setAccessible(true);
                }
                // WebKit工作不正常是报空指针的话，直接显示
                boolean isBlankNode = !((Boolean) nativeWordSelectionMethod
                        .invoke(this, contentX, contentY));
                nativeResetSelectionMethod.invoke(this);
                callback.showCopyMenu(isBlankNode);
            } catch (Throwable t) {
                // 无法获得参数或者取得的参数不正常，直接显示
                callback.showCopyMenu(true);
            }
        } else {
            try {
                if (providerField == null) {
                    providerField = WebView.class.getDeclaredField("mProvider");
                    providerField.setAccessible(true);
                }
                Object provider = providerField.get(this);
                if (lastTouchXField == null) {
                    lastTouchXField = provider.getClass().getDeclaredField(
                            "mLastTouchX");
                    lastTouchXField.setAccessible(true);
                }

                int lastX = (Integer) lastTouchXField.get(provider);

                if (lastTouchYField == null) {
                    lastTouchYField = provider.getClass().getDeclaredField(
                            "mLastTouchY");
                    lastTouchYField.setAccessible(true);
                }

                int lastY = (Integer) lastTouchYField.get(provider);

                if (viewToContentXMethod == null) {
                    viewToContentXMethod = provider.getClass()
                            .getDeclaredMethod("viewToContentX", int.class);
                    viewToContentXMethod.setAccessible(true);
                }
                int contentX = (Integer) viewToContentXMethod.invoke(provider,
                        lastX + getScrollX());

                if (viewToContentYMethod == null) {
                    viewToContentYMethod = provider.getClass()
                            .getDeclaredMethod("viewToContentY", int.class);
                    viewToContentYMethod.setAccessible(true);
                }
                int contentY = (Integer) viewToContentYMethod.invoke(provider,
                        lastY + getScrollY());

                if (webViewCoreField == null) {
                    webViewCoreField = provider.getClass().getDeclaredField(
                            "mWebViewCore");
                    webViewCoreField.setAccessible(true);
                }
                Object webViewCore = webViewCoreField.get(provider);

                if (nativeClassField == null) {
                    nativeClassField = webViewCore.getClass().getDeclaredField(
                            "mNativeClass");
                    nativeClassField.setAccessible(true);
                }
                int nativeClass = (Integer) nativeClassField.get(webViewCore);

                if (nativeClearTextSelectionMethod == null) {
                    nativeClearTextSelectionMethod = webViewCore.getClass()
                            .getDeclaredMethod("nativeClearTextSelection",
                                    int.class);
                    nativeClearTextSelectionMethod.setAccessible(true);
                }

                if (nativeSelectWordAtMethod == null) {
                    nativeSelectWordAtMethod = webViewCore.getClass()
                            .getDeclaredMethod("nativeSelectWordAt",
                                    int.class, int.class, int.class);
                    nativeSelectWordAtMethod.setAccessible(true);
                }

                // The event hub's handler is read only to get the WebKit thread's looper.
                Field eventHubField = webViewCore.getClass()
                        .getDeclaredField("mEventHub");
                eventHubField.setAccessible(true);
                Object eventHub = eventHubField.get(webViewCore);
                Field handlerField = eventHub.getClass().getDeclaredField(
                        "mHandler");
                handlerField.setAccessible(true);
                Handler handler = (Handler) handlerField.get(eventHub);
                // A new Handler on that looper runs ZoomInvokeTask on the WebKit thread after work
                // already queued there, so the callback arrives there and not on the UI thread.
                Handler webKitHandler = new Handler(handler.getLooper());
                webKitHandler.post(new ZoomInvokeTask(this, webViewCore, nativeClass,
                        contentX, contentY, callback));

            } catch (Throwable t) {
                // 无法获得参数或者取得的参数不正常，直接显示
                callback.showCopyMenu(true);
            }
        }
    }

    @Override
    public final void onDestroyView() {

    }

}
