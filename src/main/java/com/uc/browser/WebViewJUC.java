/*
 * Wraps a page engine window handle (webCore) from TabManager2 in an Android View, forwards
 * navigation, loading and query calls to it, and paints its content shifted down by topOffset.
 * Touch input runs through a small state machine in touchState that tells presses, drags, flings
 * and text selection apart. A drag released fast enough starts a fling that onDraw advances frame
 * by frame through the anim fields. Selection ends set with setLollipopPosition are drawn as
 * shadows, handles and a highlight, and a popup TabBar is placed above or below them while
 * overlayShown is set. onDraw and onTouchEvent share popupX, popupY, topOffset and the fling
 * fields, so changes to one must keep the other in step.
 */
package com.uc.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.uc.plugin.PluginHost;
import com.uc.plugin.PluginLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

import unnamed.AlertDialogBuilder;
import unnamed.AppConfig;
import unnamed.CallbackTimer;
import unnamed.ItemModes;
import unnamed.Listener2;
import unnamed.MenuTables;
import unnamed.Painter;
import unnamed.Picture2;
import unnamed.RectUnionDrawable;
import unnamed.RoundRectDrawable;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.StripeDrawable;
import unnamed.TabBar;
import unnamed.TabHandle;
import unnamed.TabItem;
import unnamed.TabManager2;
import unnamed.TextMeasurer;
import unnamed.TextSelection;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.ThreePartDrawable;
import unnamed.ViewDelegate;
import unnamed.PageElement;

/**
 * Acts as a theme observer (it registers itself in the constructor), as the page window bridge and
 * as the CallbackTimer listener whose onTimeout ends a press.
 */
public class WebViewJUC extends View implements ThemeAware, WebWindowBridge, Listener2 {
	/**
	 * Set once in the constructor from TabManager2.registerWindow; most forwarding methods check
	 * it for null and return false, null, 0 or -1 instead.
	 */
	protected TabHandle webCore = null;
	
	/**
	 * Last positive size given to setViewSize; onDraw skips all page drawing while either is zero
	 * or less.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;	
	
	private WebViewEventListener webableListener;
	private ActivityBrowser activity;
	
	/**
	 * When false, onDraw draws neither the page nor the selection decorations nor the popup.
	 */
	private boolean drawExWebWindow = true;
	/**
	 * Recomputed on every touch event: 1 only when not fullscreen, fast scroll is enabled in
	 * AppConfig and no text selection is active; read only by the ACTION_UP branch for a plain
	 * press.
	 */
	private byte fastScrollFlag = (byte) 0;	
	/**
	 * Selection start and end as {x, y, line height} in page coordinates; onDraw subtracts the
	 * core's scroll offsets before drawing.
	 */
	private int[] lollipopStartPos;
	private int[] lollipopEndPos;
	/**
	 * Scaled touch slop, used for horizontal movement; flingMinDistance is 0.4 of it, so a slop of
	 * 16 gives int(6.4) = 6, and it serves both as the vertical drag threshold and as the smallest
	 * fling distance.
	 */
	private int touchSlop;
	private int flingMinDistance;
	/**
	 * Night mode seen at the last initPopupWidget; showOverlay and onDraw compare it with the
	 * current mode to decide on a rebuild.
	 */
	private boolean nightMode = false;
	private boolean overlayShown = false;
	private TabBar popupWidget;
	/**
	 * Popup origin in content coordinates, recomputed in onDraw; popupY below zero means the popup
	 * is not drawn.
	 */
	private int popupX = 30;
	private int popupY = 30;
	/**
	 * Set by a down inside the popup; while true every event goes to the popup instead of the page
	 * until an up or any other non-move action.
	 */
	private boolean draggingPopup = false;
	
	/**
	 * Static drawables shared by all instances and replaced together by initShadows.
	 */
	private static StripeDrawable edgeShadow;
	private static GradientDrawable leftShadow;
	private static GradientDrawable rightShadow;
	private static Drawable leftHandleDrawable;
	private static Drawable rightHandleDrawable;
	
	/**
	 * Fling tables indexed by flingLevel: velocities up to 2000 select level 0, up to 5000 level
	 * 1, above that level 2; the decay turns velocity into distance and the duration is the time
	 * constant in milliseconds.
	 */
	private static float[] flingVelocityThresholds = new float[] { 0, 2000, 5000 };
	private static float[] flingDecays = new float[] { 0.1f, 0.35f, 0.60f };
	private static float[] flingDurations = new float[] { 170, 320, 320 };
	private static float flingDecay;
	private static float flingDuration;
	private static byte flingLevel = 0;
	
	/**
	 * Current gesture state, one of the TOUCH_ constants; TOUCH_FREE makes move events return
	 * early without reaching the core.
	 */
	byte touchState = TOUCH_FREE;
	public boolean scrollUp = true;
	/**
	 * Translation played by onDraw after startScroll; null when no scroll is running.
	 */
	TranslateAnimation scrollAnimation = null;

    /**
     * TOUCH_ALT_PRESSED is only compared, never assigned, in the code shown here.
     */
    static final byte TOUCH_FREE 			= 0x07;
    static final byte TOUCH_PRESSED			= 0x01;
    static final byte TOUCH_FLING_PRESSED	= 0x02;
    static final byte TOUCH_DRAG 			= 0x03;
    static final byte TOUCH_ALT_PRESSED		= 0x04;
    static final byte TOUCH_SELECTING 		= 0x08;
    static final byte TOUCH_FLINGING 		= 0x0B;
    
	/**
	 * Created on the first setPageScale and running until cancelTimer; it runs AutoScrollTask
	 * every 500 ms on the Timer's own thread.
	 */
	private Timer refreshTimer = null;
	/**
	 * Down position in content coordinates, that is after topOffset has been subtracted.
	 */
	private int downX = -1;
	private int downY = -1;
	/**
	 * Set true when a context menu is built; while true move events are swallowed, and each
	 * ACTION_DOWN clears it.
	 */
	private boolean contextMenuPopuped = true;
	private boolean flinging = false;
	private VelocityTracker velocityTracker = null;
	private String lastUrl = null;
	/**
	 * Height of the band above the page, summed over startScroll calls; drawing is translated down
	 * by it and touch y is shifted up by it.
	 */
	private int topOffset;
	/**
	 * Reused while frames arrive on the same Canvas; onDraw replaces it when the canvas changes.
	 */
	private Painter canvasWrapper;
	private boolean topBottomButtonEnabled = true;
	
	/**
	 * Dialog state shared by showChoiceDialog, showBookmarkDialog and pauseLoading; each one
	 * clears the previous items before replacing them.
	 */
	int selectedItem = 0;
	Vector items = null;
	private boolean[] checkedItems = null;
	
	/**
	 * Fling progress: direction is +1 or -1, target is the total distance, and current and last
	 * are the eased distance of this frame and of the previous one.
	 */
	private byte animDirection;
	private long animStartTime;
	private float animTarget;
	private float animCurrent;
	private float animLast;
	private Transformation animTransform;
	
	/**
	 * The two entries shown in the selection popup, added by initPopupWidget.
	 */
	private TabItem[] tabItems = {
		new TabItem(4097, ThemeResourceManager.getInstance().getString(387)), 
		new TabItem(4099, ThemeResourceManager.getInstance().getString(388))
	};
	
	/**
	 * PluginHost objects that receive events on background and removal; emptied by clearPlugins on
	 * every accepted loadUrl.
	 */
	Vector plugins = new Vector();
	
	/**
	 * Sizes the view to the whole display, builds the popup and shadows, registers the window with
	 * TabManager2, then moves the content down by the top offset dimension with no animation.
	 */
	public WebViewJUC(Context context, ViewDelegate delegate) {
		super(context);
		new Paint();
		new WebViewJucHandler(this, Looper.getMainLooper());
		ThemeResourceManager.getInstance().addObserver(this);
		activity = (ActivityBrowser) context;
		
		int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		
		setViewSize(screenWidth, screenHeight);
		// webCore is still null here, so this call does not change anything; orientation is
		// applied again later by onLayout and loadUrl.
		updateOrientation();
		setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));		
		
        setFocusableInTouchMode(true);
        
        final ViewConfiguration configuration = ViewConfiguration.get(activity);
        touchSlop = configuration.getScaledTouchSlop();
        // Truncated to int, so small slops give a distance of a few pixels.
        flingMinDistance = (int)(touchSlop * 0.4f);
        
		initPopupWidget();
		initShadows();

		webCore = TabManager2.getInstance().registerWindow(delegate);
		
		// A duration of -1 makes startScroll set topOffset at once, so the view starts with that
		// band empty.
		startScroll(Math.round(context.getResources().getDimension(R.dimen.web_view_zoom_top_offset)), -1L);
	}
	
	private boolean isCorePinned() {
		return webCore == null ? false : webCore.isPinned();
	}

	/**
	 * Asks the core whether the current orientation mode matches and redraws only in that case;
	 * does nothing without a core.
	 */
	private void updateOrientation()
	{
		if (webCore != null) {
			int type = getOrientation();
			if (webCore.isMatch(type))
				postInvalidate();
		}
	}
	
	/**
	 * Rebuilds the popup's looks for the current night mode; it reuses an existing TabBar and
	 * clears its items before adding them again, so calling it repeatedly does not duplicate
	 * entries.
	 */
	private void initPopupWidget() {
		if(popupWidget == null)
            popupWidget = new TabBar();
		ThemeResourceManager trm = ThemeResourceManager.getInstance();
		nightMode = ActivityBrowser.isNightMode();
		
		Drawable firPartImages[] = {
			trm.getSystemDrawable(R.drawable.web_view_juc_drawable_4),
			trm.getSystemDrawable(R.drawable.web_view_juc_drawable_5),
			trm.getSystemDrawable(R.drawable.web_view_juc_drawable_6)
		};
		Drawable secPartImages[] = {
			trm.getSystemDrawable(R.drawable.web_view_juc_drawable),
			trm.getSystemDrawable(R.drawable.web_view_juc_drawable_2),
			trm.getSystemDrawable(R.drawable.web_view_juc_drawable_3)
		};
		ThreePartDrawable fir = new ThreePartDrawable();
		ThreePartDrawable sec = new ThreePartDrawable();
		fir.setParts(firPartImages);
		// Each three-part background is at least as wide as its first part image.
		fir.setMinSize(firPartImages[0].getIntrinsicWidth());
		sec.setParts(secPartImages);
		sec.setMinSize(secPartImages[0].getIntrinsicWidth());
		popupWidget.setSecondBackground(sec);
		popupWidget.setFirstBackground(fir);
		
		// Mode 0 uses the first background; onDraw switches to mode 1 when the popup sits below
		// the selection.
		popupWidget.clearItems();
		popupWidget.addItems(tabItems);
		popupWidget.setMode(0);
		
		if(nightMode){
			popupWidget.setNormalColor(-7168597);
			popupWidget.setSelectedColor(-8410658);
            popupWidget.setSelectedBackground(
            		new RoundRectDrawable(1.0f, -15456445, -15454637, -14203534, 570425344, 8.0f, 3.0f));
		}else{
			popupWidget.setNormalColor(-1);
			popupWidget.setSelectedColor(-1);
            popupWidget.setSelectedBackground(
            		new RoundRectDrawable(1.0f, -16240553, -15309392, -14255413, 570425344, 8.0f, 3.0f));
		}

        popupWidget.setTextSize(
        		getResources().getDimension(R.dimen.web_view_juc_dimen_2));
        popupWidget.setPadding(
        		(int)getResources().getDimension(R.dimen.web_view_juc_dimen_3),
        		(int)getResources().getDimension(R.dimen.web_view_juc_dimen_4),
        		(int)getResources().getDimension(R.dimen.web_view_juc_dimen_3),
        		(int)getResources().getDimension(R.dimen.web_view_juc_dimen_4));
        popupWidget.useDefaultSpacing();
        popupWidget.useDefaultDividerWidth();
        
        StripeDrawable splitline = new StripeDrawable(new int[]{-1795162112, 587202559}, true);
        splitline.setVertical();
        popupWidget.setDivider(splitline);
        // Both listeners get this view: one handles item choices, the other triggers redraws when
        // the bar changes.
        popupWidget.setListener(new SelectionCallback(this));
        popupWidget.setRedrawListener(new WebViewInvalidateListener(this));
	}
	
	/**
	 * Static, so a rebuild affects every instance; it reads night mode into a local and leaves the
	 * instance field untouched.
	 */
	private static void initShadows() {
		boolean nightMode = ActivityBrowser.isNightMode();
		ThemeResourceManager trm = ThemeResourceManager.getInstance();
		leftHandleDrawable  = trm.getDrawable2(10351);
		rightHandleDrawable = trm.getDrawable2(10131);
		
		int[] edgeshadowColors;
		if (nightMode) {
			leftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { -2012192352, 1073568 });
			rightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { -2012192352, 1073568 });
			edgeshadowColors = new int[] { -13335632, -14720622, -15908747 };
		} else {
			leftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { -2011331114, 1934806 });
			rightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { -2011331114, 1934806 });
			edgeshadowColors = new int[] { -15887393, -16288047, -16623932 };
		}
		// A vertical stripe three pixels wide in onDraw, drawn at each selection edge.
		edgeShadow = new StripeDrawable(edgeshadowColors);
		edgeShadow.setVertical();
	}
	
	/**
	 * Returns true whenever either size differs from the stored one, even for zero or negative
	 * sizes; those are sent to TabManager2 but not stored, so stored 480x800 followed by (0, 0)
	 * returns true and keeps 480x800.
	 */
	private boolean setViewSize(int width, int height) {
		boolean changed = false;
		
		if (width != this.viewWidth || height != this.viewHeight) {
			changed = true;
			if (width > 0 && height > 0) {
				this.viewWidth = width;
				this.viewHeight = height;
			}			
			TabManager2.getInstance().setLayoutMetrics(width, height);
		}
		return changed;
	}

	@Override
	public final void resumeRendering() {
		if (webCore != null) {
			webCore.activate();
		}
	}

	@Override
	public final boolean canZoomIn() {
		return webCore == null ? false : webCore.canZoomIn();
	}

	public final boolean isLoadingPage() {
		return webCore == null ? false : webCore.isLoadingPage();
	}

	public final boolean isInputActive() {
		return webCore == null ? false : webCore.isInputActive();
	}
	
	/**
	 * Rebuilds popup and shadows first when night mode changed after the last build, then redraws
	 * only if the overlay was hidden.
	 */
	public final void showOverlay() {
		if (!overlayShown) {
			if (nightMode != ActivityBrowser.isNightMode()) {
				initPopupWidget();
				initShadows();
			}
			overlayShown = true;
			invalidate();
		}
	}

	/**
	 * Always ends a popup drag, even when the overlay was already hidden.
	 */
	public final void hideOverlay() {
		if (overlayShown) {
			overlayShown = false;
			invalidate();
		}
		draggingPopup = false;
	}
	
	/**
	 * Runs when the CallbackTimer armed on ACTION_DOWN expires before a move or up stops it; the
	 * state reset makes the following moves of that gesture return early.
	 */
	@Override
	public final void onTimeout() {
		if (BrowserController.getInstance() != null) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_TIMEOUT);
            if(webableListener != null){
            	webableListener.setCancelBackOrForwardFlag(true);
            }
		}
		touchState = TOUCH_FREE;
	}

	@Override
	public final int getTopOffset() {
		return topOffset;
	}

	/**
	 * Returns the core's vertical scroll position, or 0 without a core.
	 */
	public final int getVisiblePageHeight() {
		return webCore != null ? webCore.getScrollY() : 0;
	}

	@Override
	public final ArrayList getHistoryList() {
		return webCore.getHistoryIds();
	}

	@Override
	public final int getViewType() {
		return 1;
	}

	@Override
	public final int getHistoryIndex() {
		return webCore.getCurrentIndex();
	}

	public final int getVisiblePageWidth() {
		return webCore != null ? webCore.getPageWidth() : 0;
	}

	public final boolean isFlinging() {
		return flinging;
	}

	/**
	 * Ends the fling that onDraw advances and frees the gesture state.
	 */
	public final void stopFling() {
		flinging = false;
		touchState = TOUCH_FREE;
		if (overlayShown) {
			showOverlay();
		}
	}

	@Override
	public final Bitmap getThumbnail() {
		return webCore != null ? webCore.getThumbnail() : null;
	}

	public final String getSelectedText() {
		return webCore == null ? null : webCore.getSelectedText();
	}

	/**
	 * Only the handle drawables follow a theme change; shadows and popup colors follow night mode
	 * through initShadows and initPopupWidget.
	 */
	@Override
	public final void onThemeChanged() {
		ThemeResourceManager trm = ThemeResourceManager.getInstance();
		leftHandleDrawable  = trm.getDrawable2(10351);
		rightHandleDrawable = trm.getDrawable2(10131);
	}

	/** Shifts the content down by offset, optionally animating the move when duration is not negative. */
	public final void startScroll(int offset, long duration) {
		// topOffset changes even when offset is 0, but then nothing is redrawn and no animation
		// starts.
		topOffset += offset;
		if (offset != 0) {
			if (scrollAnimation != null) {
				scrollAnimation = null;
			}
			if (duration >= 0L) {
				// Starts at -offset, which cancels the larger translate in onDraw; the first frame
				// therefore stays at the old position and the content eases down by offset, so 50
				// slides the page 50 pixels down.
				scrollAnimation = new TranslateAnimation(0.0f, 0.0f, -offset, 0.0f);
				scrollAnimation.setDuration(duration);
				scrollAnimation.setInterpolator(new DecelerateInterpolator(0.6f));
			} else {
				scrollAnimation = null;
			}
			if (scrollAnimation != null) {
				scrollAnimation.setAnimationListener(new ScrollAnimationListener(this));
				scrollAnimation.start();
			}
			invalidate();
			// Moving the content stops any pending press timer.
			CallbackTimer.getInstance().stop();
		}
	}
	
	@Override
	public final void buildContextMenu(ContextMenu menu) {
		int mode;
		if (webCore == null) {
			mode = 2;
		} else {
			mode = webCore.getHitType();
		}
        if (webCore == null ? false : webCore.hasHitResult()) {
            // Image links take precedence over the hit type and use the septenary table with four
            // items hidden.
            if (isImageLink())
            {
                getContext();
                com.google.android.gcm.AppUtils.addMenuItems(MenuTables.SEPTENARY_TABLE, menu);
                menu.findItem(589828).setVisible(false);
                menu.findItem(589832).setVisible(false);
                menu.findItem(589829).setVisible(false);
                menu.findItem(589838).setVisible(false);
                setContextMenuPopuped(true);
            }else{
                switch (mode)
                {
                case 0:
                case 4:
                {
                	getContext();
                	com.google.android.gcm.AppUtils.addMenuItems(MenuTables.QUINARY_TABLE, menu);
                	if (webCore == null ? true : webCore.isInFront()) {
                		menu.findItem(589825).setVisible(false);
                	}
                	// Which of the two navigation items stays visible depends on whether
                	// getNavigationState returns 1.
                	if (1 == getNavigationState())
                	{
                		menu.findItem(589826).setVisible(false);
                	}
                	else
                	{
                		menu.findItem(589837).setVisible(false);
                	}
                	// Without a host link three items are hidden, and the item 589839 stays
                	// visible only while the core is loading, which also records a stat.
                	if (webCore == null ? true : !webCore.isHostLink())
                	{
                		menu.findItem(589836).setVisible(false);
                		menu.findItem(589833).setVisible(false);
                		menu.findItem(589827).setVisible(false);
                		if (webCore != null ? !webCore.isLoading() : true)
                		{
                			menu.findItem(589839).setVisible(false);
                		} else
                            StatLogger.recordStat("kly15");
                	}
                	else
                	{
                		menu.findItem(589839).setVisible(false);
                	}
                	setContextMenuPopuped(true);
                	break;
                }
                case 1:
                	com.google.android.gcm.AppUtils.addMenuItems(MenuTables.SENARY_TABLE, menu);
                    if (isCorePinned())
                    {
                        menu.findItem(589835).setVisible(false);
                    }
                    setContextMenuPopuped(true);
                    break;
                case 2:
                case 3:
                    {
                        com.google.android.gcm.AppUtils.addMenuItems(MenuTables.SEPTENARY_TABLE, menu);
                        // Hit type 3 hides the same item as a pinned core does.
                        if ((isCorePinned()) || (mode == 3))
                        {
                        	menu.findItem(589835).setVisible(false);
                        }
                        setContextMenuPopuped(true);
                        break;
                    }
                default:
                    break;
                }
                // Checked only for non-image hits: a URL containing "ext:" hides item 589829 if
                // the chosen table has it.
                String url = getUrl();
                if(!com.google.android.gcm.AppUtils.isEmpty(url) && url.contains("ext:"))
                {
                    MenuItem item = menu.findItem(589829);
                    if(item != null)
                    {
                        item.setVisible(false);
                    }
                }
            }
        }
	}

	/**
	 * Ignores null requests, and "ext:null" while a core exists; the extra picks the open mode and
	 * type, so extra 1 gives (0, 1), extra 2 gives (1, 2) and any other gives (-1, 0).
	 */
	public final void loadUrl(UrlLink request) {
		int type = 1;
		boolean locked = false;
		if (request != null && (!request.rawEquals("ext:null") || webCore == null)) {
			clearPlugins();
			lastUrl = request.getUrl();
			if (request.hasFlag(UrlLink.flagPressLink)) {
				// Press-link requests carry the suffix in lastUrl and in the URL given to the
				// core.
				lastUrl = lastUrl + "press_link:";
			}
			int openMode = -1;
			if (request.getExtra() == 1) {
				openMode = 0;
			} else if (request.getExtra() == 2) {
				openMode = 1;
				type = 2;
			} else {
				type = 0;
			}
			// A raw "ext:download" prefix starts a download on the core instead of loading a page.
			if (request.rawStartsWith("ext:download")) {
				if (webCore != null) {
					webCore.startDownload();
				}
			} else if (webCore != null) {
				webCore.loadUrl(lastUrl, openMode, type, request.getExtra());
			}
			// Orientation is sent to the core unless it reports a locked orientation; without a
			// core setPageOrientation does nothing.
			if (webCore != null ? !webCore.isOrientationLocked() : !locked) {
				setPageOrientation();
			}
			resumeRendering();
		}
	}

	public final void setJsObject(Object object) {
		if (null != webCore) {
			webCore.setData(object);
		}
	}
	
	@Override
	public final void addJavascriptInterface(String param1, String param2) {
		if (null != webCore) {
			webCore.setParam(param1, param2);
		}
	}

	/**
	 * Each entry is an Object[] whose [0] is the label and whose [2] is an int[] with 1 in its
	 * first slot for the selected row; the last marked row wins, so flags [0], [1], [1] select row
	 * 2, and entries of length 2 or less keep a null label.
	 */
	public final void showChoiceDialog(Vector param1) {
		AlertDialogBuilder alertDialog;
		if ((param1 != null) && (param1.size() > 0)) {
			// Clears the vector held from the previous dialog before keeping the caller's vector.
			if (items != null && items.size() > 0) {
				items.clear();
			}
			items = param1;
			selectedItem = 0;
			String[] names = new String[param1.size()];
			for (int loop = 0; loop < param1.size(); ++loop) {
				Object[] entry = (Object[]) param1.get(loop);
				if (entry.length > 2) {
					if (entry[0] != null) {
						names[loop] = entry[0].toString();
					} else {
						names[loop] = "";
					}
					int[] m = (int[]) entry[2];
					if ((m != null) && (m.length > 0) && (1 == m[0])) {
						selectedItem = loop;
					}
				}
			}
			alertDialog = new AlertDialogBuilder(activity);
			alertDialog.setTitle(ThemeResourceManager.getInstance().getString(195));
			alertDialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
			alertDialog.setSingleChoiceItems(names, selectedItem, new FolderChoiceListener(this));
			alertDialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19), new CancelClickListener());
		} else {
			alertDialog = null;
		}
		if (alertDialog != null)
			alertDialog.show();
	}

	@Override
	public final void restoreState(byte[] state) {
		if (webCore != null) {
			TabManager2.getInstance();
			TabManager2.restoreState(state);
		}
	}
    
	@Override
	public final boolean canScrollBy(int height) {
		try {
            if (null != webCore) {
                webCore.checkState(height);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
	}

	@Override
	public final boolean saveToFile(File f, byte qualityScale) {
		return webCore == null ? false : webCore.save(f, qualityScale);
	}
	
	public final int getViewWidth() {
		return viewWidth;
	}

	@Override
	public final void setTextZoom(int value) {
        if (null != webCore)
        {
            webCore.scrollToEdge(value);
            postInvalidate();
        }
	}
	
	/**
	 * Builds a multi-choice dialog in the same entry format as showChoiceDialog; checkedItems
	 * tracks each row, and entries of length 2 or less stay unchecked with a null label, while
	 * longer entries need a non-null [0].
	 */
	public final void showBookmarkDialog(Vector param1)
    {
        AlertDialogBuilder alertDialog = null;
    	if ((param1 != null) && (param1.size() > 0))
        {
            if (items != null && items.size() > 0)
            {
                items.clear();
            }
            items = param1;
            checkedItems = null;
            checkedItems = new boolean[items.size()];
            String[] singlePageIconIndex = new String[param1.size()];
            for (int loop = 0; loop < items.size(); ++loop)
            {
                Object[] intFbookmark = (Object[])items.get(loop);
                if (intFbookmark.length > 2)
                {
                	int[] m = (int[])intFbookmark[2];
                    if((m!=null) && (m.length > 0) && (1 == m[0])){
                    	checkedItems[loop] = true;
                    }else{
                        checkedItems[loop] = false;
                    }
                    singlePageIconIndex[loop] = intFbookmark[0].toString();
                }
            }
            alertDialog = new AlertDialogBuilder(activity);
            alertDialog.setTitle(ThemeResourceManager.getInstance().getString(729));
            alertDialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
            alertDialog.setMultiChoiceItems(singlePageIconIndex, checkedItems, new MultiChoiceListener(this));
            alertDialog.setPositiveButton(ThemeResourceManager.getInstance().getString(20), new ConfirmAllListener(this));
            alertDialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19), new CancelClickListener());
        }
    	if (alertDialog != null)
    		alertDialog.show();
    }

	public final int getViewHeight() {
		return viewHeight;
	}
	
	@Override
	public final void setPageScale(int value) {
        if (null != webCore)
        {
            if (value < 0)
            {
                scrollUp = false;
            }
            else if (value > 0)
            {
                scrollUp = true;
            }
            if (refreshTimer == null)
            {
                refreshTimer = new Timer();
                if (refreshTimer != null)
                    refreshTimer.schedule(new AutoScrollTask(this), 0L, 500L);
            }
        }
	}
	
	public final void setPageScroll(int priority) {
        if (null != webCore) {
            webCore.setPriority(priority);
            invalidate();
		}
	}

	/** True on the engine's own pages (help, flag 15): the page window calls it. */
	public final boolean isLocalPage() {
		return webCore != null && webCore.isSystemPage();
	}

	/** Reloads the page; false without a core (the page window calls it). */
	public final boolean refresh() {
		if (webCore == null) {
			return false;
		}
		webCore.refresh();
		return true;
	}

	@Override
	public final void reload2() {
		refresh();
	}

	@Override
	public final void clearCache() {
		TabManager2.getInstance().clearJucCache();
	}

	/** The engine keeps no page description. */
	@Override
	public final String getDescription() {
		return null;
	}

	@Override
	public final void onDestroyView() {
		destroyView();
	}

	@Override
	public final void hideControls() {
		hideOverlay();
	}

	@Override
	public final void dismissPopups() {
		hideOverlay();
	}

	public final boolean isPageFinished() {
		return webCore == null ? false : webCore.isFinished();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches in the band above the content (y < topOffset) are not dispatched, except ups and
		// cancels, which end a gesture.
		if (event.getY() < topOffset && event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL)
			return false;
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Looks up the core's PageElement by its id as a string in the manager's window map and
	 * returns the bitmap of captureNeighbour(0), or null at any missing step.
	 */
	public final Bitmap getCapture() {
		if (null != webCore) {
			TabManager2 manager = TabManager2.getInstance();
			int id = webCore.getId();
			if (manager.windows != null) {
				PageElement entry = (PageElement) manager.windows.get(Integer.toString(id));
				if (entry != null) {
					Picture2 p = entry.captureNeighbour(0);
					if (p != null) {
						return p.bitmap;
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public final void setTextSize(int value) {
        if (null != webCore)
        {
            webCore.onTap(value);
            postInvalidate();
        }
	}

	public final void resetTouchState() {
		touchState = TOUCH_FREE;
	}
    
	/**
	 * True exactly when a core exists; the manager call does not change the result.
	 */
	public final boolean prepareCore() {
		try {
            if (null != webCore) {
                TabManager2.getInstance();
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
	}

	@Override
	public String getTitle() {
		return webCore != null ? webCore.getTitle() : null;
	}

	@Override
	public String getUrl() {
		return webCore != null ? webCore.getUrl() : null;
	}
	
	@Override
	public void goBack() {
		stopFling();
		if (null != webCore) {
			webCore.goBack();
			updateOrientation();
		}
	}

	@Override
	public void goForward() {
		stopFling();
		if (null != webCore) {
			webCore.goForward();
			updateOrientation();
		}
	}

	@Override
	public final byte getLoadState() {
		return webCore != null ? webCore.getLoadState() : (byte) 0;
	}

	/**
	 * Closes the core's window in TabManager2 but keeps the webCore field set.
	 */
	public final void detachCore() {
		if (null != webCore) {
			TabManager2 manager = TabManager2.getInstance();
			TabHandle coreCopy = webCore;
			if (coreCopy != null) {
				manager.closeWindow(coreCopy.getId());
			}
		}
	}

	@Override
	public final void pauseLoading() {
		if (items != null && items.size() > 0) {
			items.clear();
		}
        selectedItem = -1;
        AlertDialogBuilder alertDialog = new AlertDialogBuilder(activity);
        alertDialog.setTitle(ThemeResourceManager.getInstance().getString(546));
        alertDialog.setIcon(ThemeResourceManager.getInstance().getDrawable2(10094));
        alertDialog.setSingleChoiceItems(ThemeResourceManager.getInstance().getStringArray(33), selectedItem, new ChoiceClickListener(this));
        alertDialog.setNegativeButton(ThemeResourceManager.getInstance().getString(19), new CancelClickListener());
        alertDialog.show();
	}

	/**
	 * Closes the core window, drops dialog items and detaches the view from its parent.
	 */
	public final void destroyView() {
        detachCore();
        if(items != null)
        {
            items.clear();
            items = null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        if(parent != null)
        	parent.removeView(this);
        checkedItems = null;
	}

	public final void pauseCore() {
		if (webCore != null) {
			webCore.pause();
		}
	}

	@Override
	public final String getCharset() {
		return webCore == null ? null : webCore.getCharset();
	}

	@Override
	public final boolean isSecure() {
		return webCore == null ? false : webCore.isSecure();
	}
	
	/**
	 * Returns -1 without a core; buildContextMenu tests it for 1.
	 */
	public final byte getNavigationState() {
		return webCore == null ? (byte) -1 : webCore.getAvailability();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
    	try {
			// On a hardware canvas this frame draws nothing: it switches the view to a software
			// layer and requests another frame, which then takes the else branch.
			if(HardwareLayerHelper.isCanvasHardwareAccelerated(canvas)){
				HardwareLayerHelper.softwareLayerEnabled = true;
				HardwareLayerHelper.applyLayerIfEnabled(this);
				invalidate();
			}else{
				canvas.save();
				// The animation is set up lazily with the view size on its first frame.
				if (scrollAnimation != null && !scrollAnimation.isInitialized())
					scrollAnimation.initialize(getWidth(), getHeight(), getWidth(), getHeight());
				if (animTransform == null && scrollAnimation != null)
					animTransform = new Transformation();
		        boolean transformed;
				if (animTransform != null && scrollAnimation != null) {
					transformed = scrollAnimation.getTransformation(System.currentTimeMillis(), animTransform);
					canvas.concat(animTransform.getMatrix());
				} else {
					transformed = false;
				}
				canvas.translate(0.0f, topOffset);
				// Saved count so that the break out of drawContent still restores to this level.
				int j = canvas.save();
				drawContent: {
					if (drawExWebWindow) {
				    	try {
				    		// With no known size the selection and popup are skipped as well as
				    		// the page.
				    		if (this.viewWidth <= 0 || this.viewHeight <= 0) {
				    			break drawContent;
				    		}
			    			// The Painter wraps the frame's canvas and is kept while frames come on the same one.
			    			if (canvasWrapper == null || canvasWrapper.canvas != canvas)
			    				canvasWrapper = new Painter(TextMeasurer.getInstance(), canvas);
			    			if (null != webCore) {
			    				canvasWrapper.save();
			    				webCore.draw(canvasWrapper, viewWidth, viewHeight);
			    				canvasWrapper.restore();
			    			}
				    	}
			    		catch(Throwable ignored) {
			    		}
			    		// Selection highlight, edge shadows and handles
			    		TabManager2.getInstance();
			    		// Needs both selection ends; positions are turned into view coordinates by
			    		// subtracting the core's scroll.
			    		if (TabManager2.isReady() && (lollipopStartPos != null) && (lollipopEndPos != null)) {
			    			int lx1 = lollipopStartPos[0];
			    			int ly1 = lollipopStartPos[1];
			    			int lx2 = lollipopEndPos[0];
			    			int ly2 = lollipopEndPos[1];
			    			int h1 = lollipopStartPos[2];
			    			int h2 = lollipopEndPos[2];
			    			if (webCore != null) {
			    				if (nightMode != ActivityBrowser.isNightMode())
			    					initShadows();
				    			int shadowW = (int)getResources().getDimension(R.dimen.web_view_juc_shadow_w);
				    			getResources().getDimension(R.dimen.web_view_juc_dimen_5);
				    			int handleOffsetY = (int)getResources().getDimension(R.dimen.web_view_juc_handle_offset_y);
				    			int y1 = ly1 - webCore.getScrollY();
				    			int y2 = ly2 - webCore.getScrollY();
				    			int x1 = lx1 - webCore.getScrollX();
				    			int x2 = lx2 - webCore.getScrollX();
								// A three-pixel stripe starts one pixel left of each edge; the
								// start shadow extends right of its stripe and the end shadow
								// extends left of x2 - 1, each shadowW wide.
								edgeShadow.setBounds(x1 - 1, y1, x1 - 1 + 3, y1 + h1);
								edgeShadow.draw(canvas);
								leftShadow.setBounds(x1 - 1 + 3, y1, x1 - 1 + 3 + shadowW, y1 + h1);
								leftShadow.draw(canvas);
								
								edgeShadow.setBounds(x2 - 1, y2, x2 - 1 + 3, y2 + h2);
								edgeShadow.draw(canvas);
								rightShadow.setBounds(x2 - 1 - shadowW, y2, x2 - 1, y2 + h2);
								rightShadow.draw(canvas);
								
								// The start handle hangs left of x1 below the first line and the
								// end handle starts at x2 below the last line, offset by
								// handleOffsetY; both boxes use leftHandleDrawable's intrinsic
								// size.
								int ldleft = x1 - leftHandleDrawable.getIntrinsicWidth();
								int ldtop = y1 + handleOffsetY + h1;
								int ldright = leftHandleDrawable.getIntrinsicWidth() + ldleft;
								int ldbottom = leftHandleDrawable.getIntrinsicHeight() + ldtop;
								leftHandleDrawable.setBounds(ldleft, ldtop, ldright, ldbottom);
								leftHandleDrawable.draw(canvas);
								ldleft = x2;
								ldtop = y2 + handleOffsetY + h2;
								ldright = leftHandleDrawable.getIntrinsicWidth() + ldleft;
								ldbottom = leftHandleDrawable.getIntrinsicHeight() + ldtop;
								rightHandleDrawable.setBounds(ldleft, ldtop, ldright, ldbottom);
								rightHandleDrawable.draw(canvas);
								Rect[] rects;
								// Overlapping lines give one rectangle from x1 to x2; otherwise
								// three: the rest of the first line, a full-width band, and the
								// start of the last line, so y1 = 100, h1 = 20, y2 = 160, h2 = 20
								// gives (x1,100,w,120), (0,120,w,160) and (0,120,x2,180).
								if (y1 + h1 >= y2) {
									rects = new Rect[1];
									rects[0] = new Rect(x1, y1, x2, 
										(y2 + h2 > y1 + h1) ? (y2 + h2) : (y1 + h1));
								} else {
									rects = new Rect[] {
										new Rect(x1, y1, getWidth(), y1 + h1),
										new Rect(0, y1 + h1, getWidth(), y2),
										new Rect(0, h1 + y1, x2, y2 + h2)
									};
								}
								new RectUnionDrawable(rects, 0, 0, 1, 855928798).draw(canvas);
			    			}    				
			    		}
			    			
			    		if (overlayShown) {
							// Without selection ends the previous popupX and popupY are reused.
							if (lollipopStartPos != null && lollipopEndPos != null) {
								int y1,y2,x1,x2;
								y1 = lollipopStartPos[1] - webCore.getScrollY();
								y2 = lollipopEndPos[1] - webCore.getScrollY();
								x1 = lollipopStartPos[0] - webCore.getScrollX();
								x2 = lollipopEndPos[0] - webCore.getScrollX();
								
								int popupWidgetWidth = popupWidget.getWidth();
								int popupWidgetHeight = popupWidget.getHeight();
								int dis = (int)getResources().getDimension(R.dimen.web_view_juc_dis);
								
								// Hidden when both ends are below the view or the whole selection
								// is above it; otherwise above the start if it fits, below the end
								// in mode 1 if that fits, else centered vertically; y1 = 300,
								// height 60 and dis 10 give popupY 230.
								if (( y1 > getHeight() && y2 > getHeight() ) || ( y1 < 0 && lollipopEndPos[2] + y2 < 0) ) {
									popupY = -1;
								} else if (y1 > popupWidgetHeight + dis) {
									popupWidget.setMode(0);
									popupY = y1 - dis - popupWidgetHeight;
								} else if (getHeight() - y2 > popupWidgetHeight + dis + lollipopEndPos[2]) {
									popupY = y2 + dis + lollipopEndPos[2];
									popupWidget.setMode(1);
								} else {
									popupWidget.setMode(0);
									popupY = (getHeight() - popupWidgetHeight) >> 1;
								}
			
								Drawable bg;
								if (popupWidget.getMode() == 1)
									bg = popupWidget.getSecondBackground();
								else
									bg = popupWidget.getFirstBackground();
								
								// On one line, a selection wider than the popup centers the popup
								// over it; a narrower one centers on its midpoint and clamps to
								// the view edges while the arrow follows the midpoint, so width
								// 480, popup 200 and midpoint 50 give popupX 0 and an arrow left
								// edge of 50 minus half the middle part.
								if (y1 == y2) {
									if (x2 - x1 > popupWidgetWidth) {
										popupX = (x2 + x1 - popupWidgetWidth) >> 1;
										if (bg instanceof ThreePartDrawable) {
											((ThreePartDrawable)bg).setFixedLeft((popupWidgetWidth - ((ThreePartDrawable)bg).getMiddleWidth()) / 2);
										}
									} else {
										if (bg instanceof ThreePartDrawable) {
											ThreePartDrawable tpd = (ThreePartDrawable)bg;
											int tx = (x1 + x2) >> 1;
											if (tx >= popupWidgetWidth / 2 && getWidth() - tx >= popupWidgetWidth / 2) {
												popupX = tx - popupWidgetWidth / 2;
												tpd.setFixedLeft((popupWidgetWidth - tpd.getMiddleWidth()) / 2);
											} else if (tx < popupWidgetWidth / 2) {
												popupX = 0;
												tpd.setFixedLeft(tx - tpd.getMiddleWidth() / 2);
											} else if (getWidth() - tx < popupWidgetWidth / 2){
												tpd.setFixedRight(getWidth() - tx - tpd.getMiddleWidth() / 2);
												popupX = getWidth() - popupWidgetWidth;
											}
										}
									}
								} else {
									// Multi-line selections center the popup horizontally with its
									// arrow in the middle.
									popupX = (getWidth() - popupWidgetWidth) >> 1;
									if (bg instanceof ThreePartDrawable) {
										((ThreePartDrawable)bg).setFixedLeft((popupWidget.getWidth() - ((ThreePartDrawable)bg).getMiddleWidth()) / 2);
									}
								}
							} 
				    		if (popupY >= 0) {
				    			canvas.save();
								canvas.translate(popupX, popupY);
				    			popupWidget.draw2(canvas);
				    			canvas.restore();
				    		}
			    		}
					}
				}
	    		canvas.restoreToCount(j);
				
				// Eased distance is target times (1 - e^(-t/duration)), so target 700 and duration
				// 320 give about 442.5 after 320 ms; the fling stops after six durations, within
				// one pixel of the target, or when the core refuses the step since the last frame.
				if (flinging) {
					float currentFramesTime = System.currentTimeMillis() - animStartTime;
					if (currentFramesTime > flingDuration * 6.0f) {
						stopFling();
					}
					animCurrent = (float) (animTarget - animTarget * Math.exp(-currentFramesTime / flingDuration));
					if (animCurrent >= animTarget || animTarget - animCurrent <= 1.0f) {
						stopFling();
					}
					// The direction-signed step since the last frame is what the core scrolls by.
					if(!webCore.canScrollTo((int)(animDirection * (animCurrent - animLast)))){
						stopFling();
					}
					animLast = animCurrent;
					invalidate();
				}else if (transformed)
					invalidate();
				canvas.restore();
			}
    	} catch (Exception e) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		getResources().getDimension(R.dimen.web_view_juc_dimen);
		try {
			if (setViewSize(right - left, bottom - top))
				updateOrientation();
		} catch (Exception ignored) {
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (null != webableListener ? !webableListener.dispatchTouch(event) : true) {
			event.setLocation(event.getX(), event.getY() - topOffset);
			if (this.draggingPopup) {
				// Popup touch codes: 0 is down, 1 is up or any ending action, 2 is move;
				// coordinates are relative to the popup's origin.
				int tabAction = 0;
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						break;
					}
					case MotionEvent.ACTION_UP: {
						this.draggingPopup = false;
						tabAction = 1;
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						tabAction = 2;
						break;
					}
					default: {
						this.draggingPopup = false;
						tabAction = 1;
						break;
					}
				}
				this.popupWidget.dispatchTouch((byte) tabAction, (int) event.getX() - this.popupX, (int) event.getY() - this.popupY);
			} else {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
		            // Each down is reported to the controller; with the overlay shown it also
		            // raises the listener's back/forward cancel flag.
		            if (BrowserController.getInstance() != null) {
		                BrowserController.getInstance();
		                BrowserController.postUiMessageSimple(StatKeys.MSG_TOUCH_DOWN, Boolean.valueOf(true));
		            }
		            if (overlayShown && null != webableListener)
		            	webableListener.setCancelBackOrForwardFlag(true);
					if (overlayShown) {
						int touchX = (int)event.getX();
						int touchY = (int)event.getY();
						// A down inside the popup bounds, edges included, starts a popup drag and
						// is not passed to the page.
						if (touchX >= popupX && touchX <= popupX + popupWidget.getWidth()
							&& touchY >= popupY && touchY <= popupY + popupWidget.getHeight()) {
							draggingPopup = true;
							this.popupWidget.dispatchTouch((byte) 0, (int) event.getX() - this.popupX, (int) event.getY() - this.popupY);
							return true;
						}
					}
				}
	
				draggingPopup = false;
				int action = event.getAction();
				// An active selection that has content overrides the gesture state before the
				// action is handled.
				if (TextSelection.getInstance().isSelecting() && TextSelection.getInstance().hasSelection())
					touchState = TOUCH_SELECTING;
				if (!isFullscreen() && AppConfig.getInstance().isFastScroll() && !TextSelection.getInstance().isSelecting())
					fastScrollFlag = 1;
				else
					fastScrollFlag = 0;
				// Down records the position, forwards the event and arms the press timer unless a
				// selection is active; a down during a fling stops it and becomes
				// TOUCH_FLING_PRESSED.
				if (action == MotionEvent.ACTION_DOWN) {
					contextMenuPopuped = false;
					downX = (int) event.getX();
					downY = (int) event.getY();
					webCore.onTouch(event);
					if (TOUCH_FLINGING == touchState) {
						if (!TextSelection.getInstance().isSelecting()) {
				            CallbackTimer.getInstance().start(this);
						}
						stopFling();
						touchState = TOUCH_FLING_PRESSED;
					} else if (TOUCH_SELECTING != touchState && TOUCH_ALT_PRESSED != touchState) {
						if (!TextSelection.getInstance().isSelecting()) {
				            CallbackTimer.getInstance().start(this);
						}
						touchState = TOUCH_PRESSED;
					}
					// Selection state decides last: with a selection the gesture is selecting,
					// with only selection mode it is a plain press.
					if (TextSelection.getInstance().hasSelection())
						touchState = TOUCH_SELECTING;
					else if (TextSelection.getInstance().isSelecting())
						touchState = TOUCH_PRESSED;
					if (TextSelection.getInstance().isSelecting())
						hideOverlay();
				} else if (MotionEvent.ACTION_CANCEL == action) {
					webCore.onTouch(event);
				} else if (MotionEvent.ACTION_MOVE == action) {
					// Moves after a timeout or a context menu are consumed without reaching the
					// core.
					if (TOUCH_FREE == touchState || contextMenuPopuped)
						return true;
					switch(touchState)
					{
						case TOUCH_PRESSED:
						case TOUCH_FLING_PRESSED: {
							int dx = (int) (downX - event.getX());
							int dy = (int) (downY - event.getY());
							// Horizontal movement is tested against touchSlop and vertical
							// movement against the smaller flingMinDistance; with 16 and 6, dx 10
							// and dy 5 stay a press while dy 7 becomes a drag.
							if (Math.abs(dx) <= this.touchSlop && Math.abs(dy) <= this.flingMinDistance)
								return true;
							CallbackTimer.getInstance().stop();
				            if (velocityTracker == null)
				                velocityTracker = VelocityTracker.obtain();
				            if (velocityTracker != null)
				            	velocityTracker.addMovement(event);
							touchState = TOUCH_DRAG;
						}
						// falls through: the drag state records the movement as well
						case TOUCH_DRAG: {
							if (velocityTracker != null)
								velocityTracker.addMovement(event);
							break;
						}
						default:
							break;
					}
					webCore.onTouch(event);
				} else if (MotionEvent.ACTION_UP == action) {
					boolean needPost = false;
					switch(touchState) {
						// A plain tap: with fast scroll on, a core state of -1 before the event
						// also sends y to onScrollChanged; a tap outside an active selection ends
						// selection mode and skips the overlay.
						case TOUCH_PRESSED: {
							CallbackTimer.getInstance().stop();
							if (fastScrollFlag == 1) {
					            boolean flag = webCore.getState() == -1;
								webCore.onTouch(event);
								if(flag){
						            int yPos = (int) event.getY();
						            if (webCore != null)
						            	webCore.onScrollChanged(yPos);
								}
							} else
							{
								webCore.onTouch(event);
							}
							touchState = TOUCH_FREE;
							if (TextSelection.getInstance().isSelecting() && !TextSelection.getInstance().containsPoint(event.getX(), event.getY()) && BrowserController.getInstance() != null) {
								BrowserController.getInstance();
								BrowserController.postUiMessageWithObject(StatKeys.MSG_SELECTION_MODE, 0, Boolean.valueOf(false));
								break;
							}
							needPost = true;
							break;
						}
						case TOUCH_FLING_PRESSED: {
							CallbackTimer.getInstance().stop();
							needPost = true;
							break;
						}
						// Velocity is in pixels per second; above 2000 in either direction a fling
						// button message is posted with the direction and 3000 as its delay
						// argument.
						case TOUCH_DRAG: {
							int yv;
							if (velocityTracker != null)
							{
								velocityTracker.addMovement(event);
								velocityTracker.computeCurrentVelocity(1000);
								velocityTracker.getXVelocity();
								yv = (int) (velocityTracker.getYVelocity());
							} else {
								yv = 0;
							}
		
							webCore.onTouch(event);
							
							if (velocityTracker != null) {
								if(topBottomButtonEnabled && Math.abs(yv) > 2000){
					                BrowserController.getInstance();
					                BrowserController.postUiMessage(StatKeys.MSG_FLING_BUTTON, yv > 0 ? 0 : 1, 3000, null);
								}
								float v1 = Math.abs((float) yv);
								int maxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
			
								// Velocity is damped or boosted by the device's maximum fling
								// velocity to choose the level; with a maximum of 6000, 4000
								// becomes 2000 and level 0.
								if(6000 == maxVelocity){
									if(v1 >= 3000 && v1 <= 6000){
										v1 = (float) (v1 * 0.5);
									}else if(v1 > 6000){
										v1 = (float) (v1 * 0.2);
									}
								}
								if (maxVelocity <= 3000) {
									v1 *= 2.0f;
								} else if (maxVelocity <= 4000) {
									v1 = (float) (v1 * 1.5);
								}
		
								if (v1 >= flingVelocityThresholds[0] && v1 <= flingVelocityThresholds[1]) {
									flingLevel = 0;
								} else if (v1 <= flingVelocityThresholds[2]) {
									flingLevel = 1;
								} else {
									flingLevel = 2;
								}
								flingDecay = flingDecays[flingLevel];
								flingDuration = flingDurations[flingLevel];
								animDirection = (byte) (yv > 0 ? -1 : 1);
								int absVelocityY = Math.abs(yv);
								animStartTime = System.currentTimeMillis();
								// The distance uses the unscaled velocity with the level's decay,
								// so yv = -4000 at level 0 gives a target of 400 and direction +1.
								animTarget = absVelocityY * flingDecay;
								boolean flinged;
								// Short flings end the gesture without animating and without
								// recycling the tracker.
								if (animTarget <= flingMinDistance) {
									flinged = false;
								} else {
									animCurrent = 0.0f;
									animLast = 0.0f;
									flinging = true;
									invalidate();
									flinged = true;
								}
			
								if (flinged) {
									touchState = TOUCH_FLINGING;
									if (velocityTracker != null) {
										velocityTracker.recycle();
										velocityTracker = null;
									}
									break;
								}
								touchState = TOUCH_FREE;
								break;
							}
							// Reached only without a velocity tracker.
							touchState = TOUCH_FREE;
							needPost = true;
							break;
						}
						case TOUCH_ALT_PRESSED: {
					        if (System.currentTimeMillis() < 400L) {
					        	touchState = TOUCH_FREE;
					        	needPost = true;
					        	break;
					        }
					        needPost = true;
							break;
						}
						// Ends selection scrolling and lets the overlay come back.
						case TOUCH_SELECTING: {
							webCore.onTouch(event);
							if (TextSelection.getInstance().isSelecting()) {
								event.getX();
								event.getY();
								TextSelection.getInstance().stopScrolling();
							}
							needPost = true;
							break;
						}
						default: {
							needPost = true;
							break;
						}
					}
					// After an up that is not handled above, an active selection shows the popup
					// again.
					if (needPost && TextSelection.getInstance().isSelecting())
					{
						showOverlay();
					}
					if (webCore != null)
						webCore.reset();
	            }
				if (webableListener != null)
					webCore.onTouchHandled();
				event.setLocation(event.getX(), event.getY() + topOffset);
			}
		}
		return true;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility != View.VISIBLE) {
			for (PluginHost ph : (Vector<PluginHost>) plugins) {
				if (ph != null && ph.getLayout() != null)
					ph.postEvent("BACKGROUND", null);
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}

	public final boolean isImageLink() {
		return webCore == null ? false : webCore.isImageLink();
	}

	public final boolean canScroll() {
		return webCore == null ? false : webCore.canScroll();
	}

	@Override
	public final String getOriginalUrl() {
		return webCore == null ? null : webCore.getOriginalUrl();
	}

	@Override
	public void requestFocusNodeHref(Message msg) {
	}

	@Override
	public final String getReferrer() {
		return webCore == null ? null : webCore.getReferrer();
	}

	@Override
	public void setContextMenuPopuped(boolean param) {
		contextMenuPopuped = param;
	}

	public void setCurrentJUCWindow(){
		if(webCore != null)
			webCore.makeCurrent();
	}

	@Override
	public void setDrawExWebWindow(boolean visible) {
		this.drawExWebWindow = visible;
	}

	@Override
	public void setInputBoxValue(String hrefUrl) {
		if (webCore != null)
			webCore.setText(hrefUrl);
	}

	/**
	 * Arrays are kept as given; the caller's later changes show on the next frame.
	 */
	public void setLollipopPosition(int[] sp, int[] ep) {
		lollipopStartPos = sp;
		lollipopEndPos = ep;
	}

	public void setPageOrientation() {
		if (null != webCore) {
			int type = getOrientation();
			webCore.setOrientation(type);
		}
	}

	/**
	 * Acts only on the main thread and for hosts already in plugins; a negative width hides the
	 * layout, any other width shows it.
	 */
	public void setPluginPos(PluginHost pluginHost, int x, int y, int width, int height) {
		if (Looper.getMainLooper().getThread().equals(Thread.currentThread())
				&& pluginHost != null && plugins.contains(pluginHost)) {
			PluginLayout pluginLayout = pluginHost.getLayout();
			if (pluginLayout != null) {
				if (width < 0) {
	    			pluginLayout.setVisibility(View.INVISIBLE);
				} else {
					pluginLayout.getParent();
					pluginLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

    /**
     * Like setPageOrientation but for the pre-cache slot, with exceptions swallowed.
     */
    public void setPreCachePageOrientation() {
        try
        {
            if (null != webCore)
            {
                int type = getOrientation();
                webCore.setPreCacheOrientation(type);
            }
        }
        catch (Exception ignored) {
        }
    }

	public void setProgress(int param) {
	}
	
	public void setTopBottomButtonEnabled(boolean topBottomButtonEnabled) {
		this.topBottomButtonEnabled = topBottomButtonEnabled;
	}

	public void setWebableListener(WebViewEventListener webableListener) {
		this.webableListener = webableListener;
	}

	@Override
	public void stopLoading() {
		if (webCore != null)
			webCore.stopLoading();
	}

	public final void postInvalidateRequest() {
		postInvalidate();
	}

	public final void cancelTimer()
	{
		if(refreshTimer != null){
			refreshTimer.cancel();
		}
		refreshTimer = null;
	}

	@Override
	public final boolean isFullscreen() {
		return webCore == null ? false : webCore.isFullscreen();
	}
	
	/**
	 * Each host gets REMOVE, and also BACKGROUND when it has a layout, before the list is emptied.
	 */
	public final void clearPlugins() {
		for (PluginHost ph : (Vector<PluginHost>) plugins) {
			if (ph != null) {
				ph.postEvent("REMOVE", null);
				if (ph.getLayout() != null)
					ph.postEvent("BACKGROUND", null);
			}
		}
		plugins.removeAllElements();
	}
    
    /**
     * Removes the core from the manager's window map without closing it, unlike detachCore.
     */
    public final void unregisterCore() {
    	if (null != webCore) {
    		TabManager2 manager = TabManager2.getInstance();
    		manager.windows.remove(Integer.toString(webCore.getId()));
    	}
    }

	/** Secondary mode when the view is wider than the shorter side of the display. */
	public final int getOrientation()
	{
        // Returns 0 before layout; the threshold is the view width minus 20, compared with the
        // shorter display side, so on a 480x800 display a view 800 wide gives secondary and one
        // 480 wide gives primary.
        int type = 0;
        try {
            if (getWidth() != 0)
            {
                float threshold = getWidth() - 20;
                int height = activity.getWindowManager().getDefaultDisplay().getHeight();
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                type = threshold > (width > height ? (float) height : width) ? ItemModes.MODE_SECONDARY : ItemModes.MODE_PRIMARY;
            }
        } catch (Exception ignored) {
        }

        return type;
	}
	
	@Override
	public final void clearHistory() {
        if (null != webCore) {
            webCore.clearHistory();
        }
	}
}
