/*
 * Hosts the home-page widget grid as a drag layer, with an optional folder panel over it, a
 * page-snapshot preview at the top of the grid, an edit toolbar, a done button and a timed hint.
 * initViews must run first because it creates the grid and the edit-done view that other methods
 * use. The toolbar, done button, folder panel, preview layout and hint are built lazily, the first
 * time they are needed. The state byte drives editing: setState toggles dragging and the toolbar
 * and reports the old and new state to the callback. The inFolder flag sends remove, swap and
 * current-widget lookups to the folder panel instead of the grid, and key handlers step the state
 * back one level at a time.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.browser.BrowserController;
import com.uc.browser.HardwareLayerHelper;
import com.uc.browser.R;
import com.uc.browser.WebViewEventListener;
import com.uc.browser.WebWindowBridge;
import com.uc.browser.homepage.HomeLayoutListener;
import com.uc.view.drag.DragLayer;
import com.uc.view.drag.DragView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BannerMessage;
import unnamed.BitmapGridDrawable;
import unnamed.BookmarkFolder;
import unnamed.BookmarkItem;
import unnamed.DeviceUtil;
import unnamed.NotificationHelper;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public class WidgetCenter extends DragLayer implements ThemeAware, WebWindowBridge {
    /**
     * Singleton, created by getInstance through the one-argument constructor, which stores the
     * context and registers for theme changes.
     */
    private static WidgetCenter instance = null;

    /**
     * Null until getOrCreateFolderPanel inflates it. The key handlers check for null, but
     * closeFolder, setFocusPanelWidget and folder-editing state changes use it directly, so they
     * need it created first.
     */
    FolderPanel folderPanel = null;
    WidgetView widgetView;
    /** 封面 **/
    BannerMessage snapshotProvider;
    private View cardView;
    HomeLayoutListener callBack = null;

    /**
     * Values for the state field. isExpanded is true for EDITING and FOLDER_EDITING; MOVING has no
     * branch of its own in setState.
     */
    public static final byte STATE_NORMAL = 0;
    public static final byte STATE_EDITING = 1;
    public static final byte STATE_MOVING = 2;
    public static final byte STATE_FOLDER_EDITING = 3;
    byte state = STATE_NORMAL;

    /**
     * Only stored and read through setIsConnecting and isConnecting; nothing else in this class
     * uses it.
     */
    private boolean connecting = false;
    private Context context;
    /**
     * True while the last drag-over was outside the folder panel, so onDragOver notifies the
     * callback only when the drag crosses the panel edge, not on every move.
     */
    private boolean dragOverFolder = false;
    /**
     * Set by openFolder and cleared by closeFolder. It selects whether removal, swapping, the
     * current widget and the key handlers act on the folder panel or on the grid.
     */
    private boolean inFolder = false;

    /**
     * Scroll triggers over the top and bottom edges of the grid, created in initViews. The folder
     * pair below is looked up inside the inflated folder panel.
     */
    private ScrollTriggerView topTrigger = null;
    private ScrollTriggerView bottomTrigger = null;

    private ScrollTriggerView folderTopTrigger = null;
    private ScrollTriggerView folderBottomTrigger = null;

    /**
     * Bound to the main looper, so the posted reveal, conceal, refresh and hint-hide tasks run on
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The widget whose folder is open. animateFolderPanel uses its on-screen centre as the point
     * the panel grows from and shrinks to.
     */
    HomeWidget folderWidget = null;

    private RelativeLayout pageLayout;
    private ImageView previewImage;
    private ImageView closeImage;

    private LinearLayout toolbar = null;
    private Button firstButton = null;
    private Button secondButton = null;
    private ImageView divider;
    private Drawable barBackground;

    TextView editDoneView;
    private Button doneButton = null;
    private RelativeLayout tipLayout;
    private TextView tipText;
    /**
     * Kept as one instance so showHint can cancel a pending hide with removeCallbacks before
     * posting a new one.
     */
    private Runnable hideHintTask = new DismissWidgetTask(this);

    /**
     * Only calls the superclass. The context field and the theme-observer registration are set up
     * only by the one-argument constructor.
     */
    public WidgetCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onThemeChanged() {
        // Re-applies theme drawables and colours to each lazily built view that exists. The
        // toolbar part runs only when the toolbar and both buttons exist. editDoneView is used
        // without a check, so initViews must have run first.
        BitmapGridDrawable.loadBadgeBitmap();
        ThemeResourceManager theme = ThemeResourceManager.getInstance();
        if(toolbar != null && firstButton != null && secondButton != null) {
            barBackground = ThemeResourceManager.getInstance().getDrawable2(10001);
            toolbar.setBackgroundDrawable(barBackground);
            Drawable drawable = theme.getDrawable2(10231);
            firstButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            firstButton.setTextColor(ThemeResourceManager.getColor(95));
            drawable = theme.getDrawable2(10230);
            secondButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            secondButton.setTextColor(ThemeResourceManager.getColor(95));

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(ThemeResourceManager.getInstance().getColor(88)));

            // Each button gets its own drawable from the shared constant state. A Drawable
            // instance keeps a single state and callback, so one object shared by two views would
            // show one button's pressed state on the other.
            NotificationHelper.setBackgroundKeepPadding(firstButton, stateListDrawable.getConstantState().newDrawable(context.getResources()));
            NotificationHelper.setBackgroundKeepPadding(secondButton, stateListDrawable.getConstantState().newDrawable(context.getResources()));
        }
        if(doneButton != null) {
            doneButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10404));
        }
        editDoneView.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10024));
        // Any Throwable from setting the background colour is ignored, so the close image, preview
        // and tip updates below still run.
        try {
            setBackgroundColor(ThemeResourceManager.getColor(89));
        } catch(Throwable e) {}
        if(closeImage != null) {
            closeImage.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10374));
        }
        // Rebuilding the preview recreates its pressed-state overlay with the current theme
        // colour. With no bitmap or in landscape, it only hides the preview.
        updatePreview(snapshotProvider);
        if(tipLayout != null) {
            tipLayout.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10227));
        }
        if(tipText != null) {
            tipText.setCompoundDrawablesWithIntrinsicBounds(ThemeResourceManager.getInstance()
                .getDrawable2(10228), null, null, null);
            tipText.setTextColor(ThemeResourceManager.getInstance().getColor(123));
        }
    }

    public WidgetCenter(Context c) {
        super(c);
        context = c;
        ThemeResourceManager.getInstance().addObserver(this);
    }

    /**
     * Locks on the class object, so concurrent first calls create only one instance. Only the
     * first caller's context is used; contexts passed later are ignored.
     */
    public static WidgetCenter getInstance(Context c) {
        synchronized(WidgetCenter.class) {
            if(instance == null) {
                instance = new WidgetCenter(c);
            }
        }
        return instance;
    }

    /** Scales and moves the folder panel from or to the position of the folder widget. */
    static void animateFolderPanel(WidgetCenter center, boolean opening) {
        // Does nothing unless both a folder widget and a panel exist. It measures both on-screen
        // centres to get the offset from the panel centre to the widget centre.
        if(center.folderWidget != null && center.folderPanel != null) {
            int[] panelCenter = new int[2];
            int[] widgetCenter = new int[2];
            center.folderWidget.getLocationOnScreen(widgetCenter);
            widgetCenter[0] += center.folderWidget.getWidth() / 2;
            widgetCenter[1] += center.folderWidget.getHeight() / 2;
            center.folderPanel.getLocationOnScreen(panelCenter);
            panelCenter[0] += center.folderPanel.getWidth() / 2;
            panelCenter[1] += center.folderPanel.getHeight() / 2;
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // Worked example: widget centre (100, 400) and panel centre (240, 500) give an offset
            // of (-140, -100). On opening, the panel starts shifted by that offset at scale 0 and
            // moves to its place at scale 1, so it seems to grow out of the widget.
            int offsetX = widgetCenter[0] - panelCenter[0];
            int offsetY = widgetCenter[1] - panelCenter[1];
            if(opening) {
                animationSet.addAnimation(new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                animationSet.addAnimation(new TranslateAnimation(offsetX, 0.0F, offsetY, 0.0F));
            } else {
                // Closing runs the reverse: scale 1 to 0 about the panel's own centre while it
                // moves toward the widget centre.
                animationSet.addAnimation(new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                animationSet.addAnimation(new TranslateAnimation(0.0F, offsetX, 0.0F, offsetY));
            }
            animationSet.setDuration(250L);
            // The listener gets the opening flag, so it can tell whether this run opened or closed
            // the panel.
            animationSet.setAnimationListener(new WidgetAnimationListener(center, opening));
            // Starting the set now, then attaching it and invalidating, makes it play on the next
            // draw instead of waiting for a separate start call.
            animationSet.startNow();
            HardwareLayerHelper.applyLayerIfEnabled(center.folderPanel);
            center.folderPanel.setAnimation(animationSet);
            center.folderPanel.invalidate();
        }
    }

    /**
     * Drops the folder widget reference and always returns null.
     */
    static HomeWidget clearFolderWidget(WidgetCenter center) {
        center.folderWidget = null;
        return null;
    }

    /**
     * This method and the other WebWindowBridge overrides in this class are empty or return fixed
     * values: null, false, 0, or 1 for the history index.
     */
    @Override
    public final void addJavascriptInterface(String name, String value) {
    }

    public final void addWidget(HomeWidget widget) {
        widgetView.addWidget(widget);
    }

    public final void addWidgetAt(HomeWidget widget, int index) {
        widgetView.addWidgetAt(widget, index);
    }

    /**
     * Builds the permanent children in drawing order: the grid first, then the edit-done view,
     * then a full-size layer holding the scroll triggers. Later children draw above earlier ones
     * in a FrameLayout, so the triggers sit over the grid.
     */
    public final void initViews() {
        Resources resources = context.getResources();
        com.google.android.gcm.AppUtils.disableOverScroll(this);
        widgetView = new WidgetView(context);
        widgetView.setId(R.id.widget_view);
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, Gravity.TOP
                | Gravity.LEFT);
        // The top margin leaves room for the bar height above the grid. The bottom margin is the
        // same dimension that initEditButton later uses as the done button's height.
        layoutparams.topMargin = resources
            .getDimensionPixelSize(R.dimen.homepage_alphablend_bar_height);
        layoutparams.bottomMargin = context.getResources().getDimensionPixelSize(
            R.dimen.homepage_widget_margin_bottom);
        widgetView.setWidgetHMinSpace(resources
            .getDimensionPixelSize(R.dimen.homepage_widget_hmin_space));
        int boxMargin = context.getResources().getDimensionPixelSize(R.dimen.homepage_widgets_box_margin);
        widgetView.setBoxLayoutMargin(boxMargin, 0, boxMargin, 0);
        widgetView.setWidgetHMinSpace(1);
        widgetView.setOnScrollChangeListener(new WidgetCenterScrollHintController(this));
        widgetView.setOnTouchListener(new WidgetTouchListener(this));
        addView(widgetView, layoutparams);
        editDoneView = new TextView(context);
        editDoneView.setId(R.id.widget_edit_done);
        // 8 is View.GONE, so the edit-done view takes no space until something shows it.
        editDoneView.setVisibility(8);
        editDoneView.setOnClickListener(new ScrollToTopClickListener(this));
        FrameLayout.LayoutParams param = new android.widget.FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM | Gravity.RIGHT);
        param.setMargins(0, 0, context.getResources()
            .getDimensionPixelSize(R.dimen.widget_center_edit_done_right_margin), context
            .getResources().getDimensionPixelSize(R.dimen.widget_center_edit_done_bottom_margin));
        addView(editDoneView, param);
        RelativeLayout relativelayout = new RelativeLayout(context);
        relativelayout.setId(R.id.widgets_triggers_view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        addView(relativelayout, params);
        // Each trigger spans the trigger height plus the bar height, so the top trigger also
        // covers the strip above the grid's top margin. For example, 40 px plus 48 px gives 88 px
        // bands at the top and bottom.
        int triggerHeight = resources.getDimensionPixelSize(R.dimen.widget_container_trigger_height)
            + context.getResources().getDimensionPixelSize(
                R.dimen.homepage_alphablend_bar_height);
        topTrigger = new ScrollTriggerView(context);
        topTrigger.setId(R.id.widgets_scroll_trigger_top);
        android.widget.RelativeLayout.LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, triggerHeight);
        // Rule 10 is ALIGN_PARENT_TOP, and rule 12 below is ALIGN_PARENT_BOTTOM.
        layoutparams1.addRule(10);
        relativelayout.addView(topTrigger, layoutparams1);
        bottomTrigger = new ScrollTriggerView(context);
        bottomTrigger.setId(R.id.widgets_scroll_trigger_bottom);
        layoutparams1 = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, triggerHeight);
        layoutparams1.addRule(12);
        relativelayout.addView(bottomTrigger, layoutparams1);
        // Called after editDoneView exists, because onThemeChanged dereferences it without a null
        // check.
        onThemeChanged();
        // A refresh task is posted 1.5 s after setup.
        handler.postDelayed(new WidgetCenterRefreshTask(this), 1500L);
    }

    @Override
    public final void buildContextMenu(ContextMenu contextmenu) {
    }

    /**
     * Clears inFolder first, so later remove, swap and current-widget calls go back to the grid.
     * Folder editing is finished before the conceal task is queued, and folderPanel must already
     * exist.
     */
    public final void closeFolder() {
        inFolder = false;
        if(folderPanel.isEditing()) {
            folderPanel.finishEditing();
        }
        handler.post(new ConcealWidgetTask(this));
    }

    @Override
    public final boolean canScrollBy(int value) {
        return false;
    }

    @Override
    public final boolean saveToFile(File file, byte type) {
        return false;
    }

    @Override
    public final void clearCache() {
    }

    /**
     * Builds the done button on first use, turns on grid edit mode and shows the button (0 is
     * VISIBLE).
     */
    public final void enterEditMode() {
        if(doneButton == null) {
            initEditButton();
        }
        widgetView.setEditMode(true);
        doneButton.setVisibility(0);
    }

    public final void exitEditMode() {
        if(doneButton == null) {
            initEditButton();
        }
        widgetView.setEditMode(false);
        // 4 is INVISIBLE: the button is hidden but stays attached, ready for the next
        // enterEditMode.
        doneButton.setVisibility(4);
    }

    /**
     * Returns the folder panel's last widget while a folder is open, otherwise the grid's focused
     * widget. Either may be null, which updateButtonStates treats as "disable both buttons".
     */
    final HomeWidget getCurrentWidget() {
        if(inFolder) {
            return folderPanel.getLastWidget();
        } else {
            return widgetView.getFocusWidget();
        }
    }

    @Override
    public final String getDescription() {
        return null;
    }

    public final HomeWidget getFolderWidget() {
        return folderWidget;
    }

    public final FolderPanel getFolderPanel() {
        return folderPanel;
    }

    public final ScrollTriggerView getTopTrigger() {
        return topTrigger;
    }

    public final ScrollTriggerView getBottomTrigger() {
        return bottomTrigger;
    }

    public final ScrollTriggerView getFolderBottomTrigger() {
        return folderBottomTrigger;
    }

    public final ScrollTriggerView getFolderTopTrigger() {
        return folderTopTrigger;
    }

    @Override
    public final String getCharset() {
        return null;
    }

    @Override
    public final ArrayList getHistoryList() {
        return null;
    }

    @Override
    public final byte getLoadState() {
        return 0;
    }

    @Override
    public final int getTopOffset() {
        return 0;
    }

    @Override
    public final String getOriginalUrl() {
        return null;
    }

    @Override
    public final String getReferrer() {
        return null;
    }

    @Override
    public final Bitmap getThumbnail() {
        return null;
    }

    public final WidgetView getWidgetView() {
        return widgetView;
    }

    @Override
    public final void hideControls() {
    }

    @Override
    public final void dismissPopups() {
    }

    public final void hideHint() {
        // The grid is child 0 after initViews, so an attached tip always has an index above 0. The
        // views are dropped so the next showHint builds them again with current resources.
        if(tipLayout != null && indexOfChild(tipLayout) > 0) {
            tipLayout.removeView(tipText);
            removeView(tipLayout);
            tipText = null;
            tipLayout = null;
        }
        // The callback is notified even when no tip was showing.
        if(callBack != null) {
            callBack.onDataRefreshed();
        }
    }

    public final boolean isExpanded() {
        return state == STATE_EDITING || state == STATE_FOLDER_EDITING;
    }

    public final boolean isFolderOpen() {
        return inFolder;
    }

    public final boolean isConnecting() {
        return connecting;
    }

    @Override
    public final boolean isFullscreen() {
        return false;
    }

    @Override
    public final boolean isSecure() {
        return false;
    }

    public final void removeWidget(HomeWidget widget) {
        if(inFolder) {
            folderPanel.removeWidget(widget);
        } else {
            widgetView.removeWidget(widget);
        }
    }

    @Override
    public final void reload2() {
    }

    @Override
    public final void onDestroyView() {
    }

    @Override
    public final void onDragEnter(Object obj) {
    }

    /**
     * Fires the focus callback only on transitions. Moving outside the panel sets the flag and
     * reports true once; coming back inside clears it and reports false. The drag object must be a
     * HomeWidget.
     */
    @Override
    public final void onDragOver(DragView dragview, Object obj) {
        if(callBack == null) {
            return;
        }
        if(!dragOverFolder && !com.google.android.gcm.AppUtils.isDragInsidePanel(folderPanel, dragview)) {
            dragOverFolder = true;
            callBack.onWidgetFocusChanged((HomeWidget)obj, true);
        } else if(dragOverFolder && com.google.android.gcm.AppUtils.isDragInsidePanel(folderPanel, dragview)) {
            dragOverFolder = false;
            callBack.onWidgetFocusChanged((HomeWidget)obj, false);
        }
    }

    /**
     * A drop outside the folder panel is reported to the callback; a drop inside it is left alone
     * here.
     */
    @Override
    public final void onDrop(DragView dragview, Object obj) {
        if(callBack == null) {
            return;
        }
        if(!com.google.android.gcm.AppUtils.isDragInsidePanel(folderPanel, dragview)) {
            callBack.onWidgetDragStart((HomeWidget)obj);
        }
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final int getHistoryIndex() {
        return 1;
    }

    /**
     * After a rotation, the preview is rebuilt (updatePreview hides it in landscape) and the
     * speed-dial expansion is re-read from settings.
     */
    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updatePreview(snapshotProvider);
        updateSpeedDial();
    }

    /**
     * With a folder open, the panel gets the Back key first. If it does not consume it, MOVING
     * drops to NORMAL and FOLDER_EDITING drops to EDITING. The key is consumed even when the state
     * is unchanged, so Back never leaves an open folder here. Without a folder, only EDITING is
     * consumed, and it drops to NORMAL.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(folderPanel != null && inFolder) {
                if(folderPanel.onKeyDown(keyCode, keyevent)) {
                    return true;
                }
                if(state == STATE_MOVING) {
                    setState(STATE_NORMAL);
                } else if(state == STATE_FOLDER_EDITING) {
                    setState(STATE_EDITING);
                }
                return true;
            }
            if(state == STATE_EDITING ) {
                setState(STATE_NORMAL);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    /**
     * Menu with a folder open jumps straight to NORMAL from any state. Without a folder, only
     * EDITING is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyevent) {
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            if(folderPanel != null && inFolder) {
                setState(STATE_NORMAL);
                return true;
            }
            if(state == STATE_EDITING) {
                setState(STATE_NORMAL);
                return true;
            }
        }
        return super.onKeyUp(keyCode, keyevent);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After the normal frame layout, a visible folder panel is re-placed centred in the padded
        // content area and then shifted by its margins. Example: width 480, no padding, margins 0
        // and panel width 400 give left = (480 - 400) / 2 = 40.
        if(folderPanel != null && folderPanel.getVisibility() == View.VISIBLE) {
            int paddingLeft = getPaddingLeft();
            int contentRight = right - left - getPaddingRight();
            int paddingTop = getPaddingTop();
            int contentBottom = bottom - top - getPaddingBottom();
            // The cast relies on the panel having been inflated against this FrameLayout subclass,
            // which getOrCreateFolderPanel does.
            FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams)folderPanel.getLayoutParams();
            int panelWidth = folderPanel.getMeasuredWidth();
            int panelHeight = folderPanel.getMeasuredHeight();
            int panelLeft = (contentRight - paddingLeft - panelWidth) / 2 + paddingLeft + parms.leftMargin - parms.rightMargin;
            int panelTop = (contentBottom - paddingTop - panelHeight) / 2 + paddingTop + parms.topMargin - parms.bottomMargin;
            folderPanel.layout(panelLeft, panelTop, panelLeft + panelWidth, panelTop + panelHeight);
        }
    }

    public final void onSwipeGesture() {
    }

    /**
     * Records the folder widget before creating the panel so the animation can find its centre.
     * The panel is made visible here only below KitKat. A panel never measured (width 0) gets a
     * layout request, so it has a size when the posted reveal task runs.
     */
    public final void openFolder(HomeWidget widget) {
        inFolder = true;
        folderWidget = widget;
        getOrCreateFolderPanel();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            folderPanel.setVisibility(0);
        }
        if(folderPanel.getMeasuredWidth() == 0) {
            requestLayout();
        }
        handler.post(new RevealWidgetTask(this));
    }

    @Override
    public final void pauseLoading() {
    }

    public final void swapWidgets(HomeWidget widget, HomeWidget homewidget) {
        if(inFolder) {
            folderPanel.swapWidgets(widget, homewidget);
        } else {
            widgetView.swapWidgets(widget, homewidget);
        }
    }

    @Override
    public void requestFocusNodeHref(Message message) {
    }

    /**
     * Stops all four triggers. The folder pair is null until the folder panel has been created,
     * hence the checks.
     */
    public final void resetTriggers() {
        if(topTrigger != null) {
            topTrigger.stopScrolling();
        }
        if(bottomTrigger != null) {
            bottomTrigger.stopScrolling();
        }
        if(folderTopTrigger != null) {
            folderTopTrigger.stopScrolling();
        }
        if(folderBottomTrigger != null) {
            folderBottomTrigger.stopScrolling();
        }
    }

    @Override
    public final void resumeRendering() {
    }

    @Override
    public final boolean canZoomIn() {
        return false;
    }

    @Override
    public final void restoreState(byte[] data) {
    }

    /**
     * Scrolls the grid vertically only, with smooth scrolling.
     */
    public final void scrollWidgetBy(int dy) {
        widgetView.smoothScrollBy(0, dy);
    }

    @Override
    public final void setPageScale(int value) {
    }

    @Override
    public final void setTextSize(int value) {
    }

    @Override
    public final void setTextZoom(int value) {
    }

    /**
     * Needs initViews first, because the triggers are dereferenced. The folder triggers take the
     * callback only when the panel is created, so a later call here does not reach them.
     */
    public void setWidgetCenterCallBack(HomeLayoutListener widgetcenter) {
        callBack = widgetcenter;
        widgetView.setWidgetCenterCallBack(widgetcenter);
        widgetView.setWidgetCenterCallBack(widgetcenter);
        topTrigger.setWidgetCenterCallBack(widgetcenter);
        bottomTrigger.setWidgetCenterCallBack(widgetcenter);
    }

    @Override
    public void setInputBoxValue(String value) {
    }

    /**
     * After moving focus, the toolbar buttons are re-evaluated for the new widget; this needs the
     * toolbar to exist.
     */
    public void setFocusPanelWidget(HomeWidget homewidget) {
        folderPanel.setFocusWidget(homewidget);
        updateButtonStates();
    }

    public void setFocusWidget(HomeWidget homewidget) {
        widgetView.setFocusWidget(homewidget);
        updateButtonStates();
    }

    public void setIsConnecting(boolean value) {
        connecting = value;
    }

    /**
     * Builds the toolbar on first use, because every branch may touch it or its buttons.
     */
    public void setState(byte newByte) {
        if(toolbar == null){
            initToolbar();
        }
        // Entering EDITING from NORMAL turns on dragging and shows the toolbar. Coming back from
        // FOLDER_EDITING skips that part. In both cases the close image is hidden (8 is GONE), the
        // preview is disabled and the grid widgets are reset to normal.
        if(newByte == STATE_EDITING) {
            if(state == STATE_NORMAL) {
                setAllowDrag(true);
                updateButtonStates();
                toolbar.setVisibility(0);
            }
            if(closeImage != null) {
                closeImage.setVisibility(8);
            }
            if(previewImage != null) {
                previewImage.setEnabled(false);
            }
            widgetView.setWidgetsStateNormal();
        } else if(newByte == STATE_FOLDER_EDITING) {
            setAllowDrag(true);
            folderPanel.invalidateWidgets();
            updateButtonStates();
            toolbar.setVisibility(View.VISIBLE);
        } else if(newByte == STATE_NORMAL && state != STATE_NORMAL && state != STATE_MOVING) {
            setAllowDrag(false);
            if(closeImage != null) {
                closeImage.setVisibility(0);
            }
            if(previewImage != null) {
                previewImage.setEnabled(true);
            }
            widgetView.resetWidgetsState();
            toolbar.setVisibility(4);
            if(inFolder) {
                folderPanel.resetWidgets();
            }
        }
        // The callback gets the old state and the new one, because the field is assigned only
        // after this call.
        if(callBack != null) {
            callBack.onScrollOffset(state, newByte);
        }
        state = newByte;
    }

    public void setWebableListener(WebViewEventListener bcwebablelistener) {
    }

    @Override
    public void setContextMenuPopuped(boolean value) {
    }

    @Override
    public void setDrawExWebWindow(boolean value) {
    }

    public final void showCardView() {
        // Does nothing until setCardView has supplied a view; otherwise the card view is added
        // below the grid's content.
        if(cardView != null) {
            widgetView.addBottomView(cardView);
        }
    }

    public final void showHint() {
        // The tip view is built once and reused, and it is attached only if it is not already a
        // child. Each call replaces any pending hide with one 10 s later.
        if(tipLayout == null) {
            tipLayout = new RelativeLayout(context);
            tipLayout.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10227));
            tipText = new TextView(context);
            tipText.setCompoundDrawablesWithIntrinsicBounds(ThemeResourceManager.getInstance()
                .getDrawable2(10228), null, null, null);
            tipText.setTextColor(ThemeResourceManager.getInstance().getColor(123));
            tipText.setText(ThemeResourceManager.getInstance().getString(431));
            tipText.setTextSize(0, context.getResources().getDimensionPixelSize(
                R.dimen.widget_container_guide_view_text_size));
            tipText.setCompoundDrawablePadding(context.getResources().getDimensionPixelSize(
                R.dimen.widget_container_guide_view_drawable_padding));
            tipText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Rule 13 is CENTER_IN_PARENT, which centres the text inside the tip background.
            layoutparams.addRule(13);
            tipLayout.addView(tipText, layoutparams);
            tipLayout.setOnClickListener(new WidgetClickListener(this));
        }
        if(indexOfChild(tipLayout) == -1) {
            FrameLayout.LayoutParams layoutparams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, context.getResources()
                    .getDimensionPixelSize(R.dimen.widget_center_edit_done_height), Gravity.BOTTOM
                    | Gravity.CENTER_HORIZONTAL);
            // Sits above the reserved bottom strip (the same margin the grid keeps at its bottom)
            // plus an extra guide margin, centred horizontally.
            layoutparams1.bottomMargin = context.getResources()
                .getDimensionPixelSize(R.dimen.homepage_widget_margin_bottom)
                + context.getResources().getDimensionPixelSize(
                    R.dimen.widget_container_guide_view_bottom_margin);
            addView(tipLayout, layoutparams1);
        }
        handler.removeCallbacks(hideHintTask);
        handler.postDelayed(hideHintTask, 10000L);
    }

    @Override
    public final void clearHistory() {
    }

    @Override
    public void stopLoading() {
    }

    /**
     * The provider is stored before any check, so theme and configuration changes can replay it. A
     * null provider or bitmap, or landscape orientation, only hides an existing layout and
     * returns.
     */
    public final void updatePreview(BannerMessage bannermessage) {
        snapshotProvider = bannermessage;
        if(bannermessage == null || bannermessage.getBitmap() == null) {
            if(pageLayout != null) {
                pageLayout.setVisibility(8);
            }
            return;
        }
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(pageLayout != null) {
                pageLayout.setVisibility(8);
            }
            return;
        }
        // Built once and added to the top of the grid. The close image is right-aligned to the
        // snapshot (rule 7 is ALIGN_RIGHT, rule 14 is CENTER_HORIZONTAL).
        if(pageLayout == null) {
            pageLayout = new RelativeLayout(context);
            int topPadding = context.getResources().getDimensionPixelSize(R.dimen.throb_x_offset);
            pageLayout.setPadding(0, topPadding, 0, 0);
            pageLayout.setVisibility(8);
            previewImage = new ImageView(context);
            previewImage.setOnClickListener(new WidgetCenterMoveUpClickListener(this));
            previewImage.setId(R.id.page_snapshot);
            int thumbWidth = context.getResources().getDimensionPixelSize(
                R.dimen.widget_center_page_thumb_width);
            int thumbHeight = context.getResources().getDimensionPixelSize(
                R.dimen.widget_center_page_thumb_height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbWidth,
                thumbHeight);
            previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            params.addRule(14);
            pageLayout.addView(previewImage, params);
            closeImage = new ImageView(context);
            closeImage.setOnClickListener(new WidgetCenterMoveDownClickListener(this));
            closeImage.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10374));
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            int margin = context.getResources().getDimensionPixelSize(
                R.dimen.page_content_snapshot_right_margin);
            params.setMargins(0, topPadding, margin, 0);
            params.addRule(7, R.id.page_snapshot);
            pageLayout.addView(closeImage, params);

            widgetView.addTopView(pageLayout);
        }
        pageLayout.setVisibility(View.VISIBLE);
        Bitmap coverBitmap = bannermessage.getBitmap();
        BitmapDrawable bitmapdrawable = new BitmapDrawable(coverBitmap);
        Drawable drawable = new ColorDrawable(ThemeResourceManager.getInstance().getColor(88));
        // The pressed look layers a theme-coloured drawable over the bitmap. The empty state set
        // matches every state, and a StateListDrawable picks the first match, so it must be added
        // after the pressed entry.
        Drawable drawable1 = new LayerDrawable(new Drawable[] {bitmapdrawable, drawable});
        StateListDrawable statelistdrawable = new StateListDrawable();
        statelistdrawable.addState(new int[] {android.R.attr.state_pressed}, drawable1);
        statelistdrawable.addState(new int[0], bitmapdrawable);
        // With the night filter on, the drawable is passed through wrapWithShadow before being
        // shown.
        if(ThemeResourceManager.isNightFilterOn()) {
            previewImage.setImageDrawable(NotificationHelper.wrapWithShadow(statelistdrawable));
        } else {
            previewImage.setImageDrawable(statelistdrawable);
        }
    }

    /**
     * Has no effect until setCardView has supplied a view.
     */
    public void setCardListVisibility(int visibility) {
        if(cardView != null) {
            cardView.setVisibility(visibility);
        }
    }

    public void setCardView(View view) {
        cardView = view;
    }

    /**
     * Created only once and added invisible. Its height equals the grid's bottom margin, so it
     * fills the strip initViews leaves below the grid. 17 is Gravity.CENTER, and the float text
     * size is in sp.
     */
    final void initEditButton(){
        if(doneButton == null) {
            doneButton = new Button(context);
            doneButton.setId(R.id.widget_all_edit_done);
            doneButton.setText(ThemeResourceManager.getInstance().getString(425));
            doneButton.setTextColor(0xff43505a);
            doneButton.setTextSize(17.333f);
            doneButton.setGravity(17);
            doneButton.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10404));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.homepage_widget_margin_bottom),
                Gravity.LEFT | Gravity.BOTTOM);
            doneButton.setOnClickListener(new WidgetCenterEditClickListener(this));
            doneButton.setVisibility(View.INVISIBLE);
            addView(doneButton, params);
        }
    }

    /**
     * Rebuilds if the toolbar or either button is missing. It ends with onThemeChanged, because
     * the toolbar styling there runs only once all three exist.
     */
    final void initToolbar() {
        if(toolbar == null || secondButton == null || firstButton == null) {
            toolbar = new LinearLayout(context);
            toolbar.setId(R.id.widgets_edit_tool_bar);
            toolbar.setOrientation(LinearLayout.HORIZONTAL);
            toolbar.setVisibility(View.INVISIBLE);
            // A full-width bar 45.333 dp tall at the top. It starts invisible and setState shows
            // it.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dpToPx(context, 45.333F));
            params.gravity = Gravity.TOP;
            DeviceUtil.dpToPx(context, 6.0F);
            params.setMargins(0, 0, 0, 0);
            addView(toolbar, params);

            firstButton = new Button(context);
            firstButton.setId(R.id.widget_first_button);
            firstButton.setCompoundDrawablePadding(DeviceUtil.dpToPx(context, 4.0F));
            firstButton.setEllipsize(TextUtils.TruncateAt.END);
            firstButton.setGravity(Gravity.CENTER_VERTICAL);
            firstButton.setSingleLine(true);
            int padding = DeviceUtil.dpToPx(context, 12.0F);
            firstButton.setPadding(padding, 0, padding, 0);
            firstButton.setText(ThemeResourceManager.getInstance().getString(183));
            firstButton.setTextSize(12.0F);
            // Both buttons have width 0 and weight 1, so they split the bar equally around a
            // 1-pixel divider.
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            firstButton.setOnClickListener(new WidgetCenterAddClickListener(this));
            toolbar.addView(firstButton, layoutparams);

            divider = new ImageView(context);
            divider.setId(R.id.widget_divide_next_line);
            layoutparams = new LinearLayout.LayoutParams(1,
                DeviceUtil.dpToPx(context, 17.333F));
            divider.setBackgroundColor(0x33ffffff);
            layoutparams.gravity = Gravity.CENTER_VERTICAL;
            toolbar.addView(divider, layoutparams);

            secondButton = new Button(context);
            secondButton.setId(R.id.widget_delete_button);
            secondButton.setCompoundDrawablePadding(DeviceUtil.dpToPx(context, 4.0F));
            secondButton.setEllipsize(TextUtils.TruncateAt.END);
            secondButton.setGravity(Gravity.CENTER_VERTICAL);
            secondButton.setSingleLine(true);
            secondButton.setPadding(padding, 0, padding, 0);
            secondButton.setText(ThemeResourceManager.getInstance().getString(111));
            secondButton.setTextSize(12.0F);
            layoutparams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
            secondButton.setOnClickListener(new WidgetCenterRemoveClickListener(this));
            toolbar.addView(secondButton, layoutparams);
            onThemeChanged();
        }
    }

    /**
     * Requires the toolbar, since both buttons are used directly. Each button is changed only when
     * its enabled state differs, and a disabled button is faded to 0.2 alpha. With no current
     * widget, both are disabled; with a widget but no item, both are left as they are.
     */
    public final void updateButtonStates() {
        HomeWidget widget = getCurrentWidget();
        if(widget == null) {
            if(firstButton.isEnabled()) {
                firstButton.setEnabled(false);
                ViewUtil2.setAlpha(firstButton, 0.2F);
            }
            if(secondButton.isEnabled()) {
                secondButton.setEnabled(false);
                ViewUtil2.setAlpha(secondButton, 0.2F);
            }
        } else {
            BookmarkItem item = widget.getItem();
            if(item != null) {
                // The first button is disabled for folder items and for items whose URL starts
                // with the given prefix, and enabled for anything else.
                if(item instanceof BookmarkFolder || item.getUrl().startsWith("ext:localpage:lp_navi_android_sites")) {
                    if(firstButton.isEnabled()) {
                        firstButton.setEnabled(false);
                        ViewUtil2.setAlpha(firstButton, 0.2F);
                    }
                } else if(!firstButton.isEnabled()) {
                    firstButton.setEnabled(true);
                    ViewUtil2.setAlpha(firstButton, 1.0F);
                }
                // The second button is enabled only for a non-folder item without that URL prefix,
                // and only while the controller reports several windows. With no controller
                // instance it is left unchanged.
                if(BrowserController.getInstance() != null) {
                    if(!(item instanceof BookmarkFolder) && BrowserController.getInstance().hasMultipleWindows()
                        && !item.getUrl().startsWith("ext:localpage:lp_navi_android_sites")) {
                        if(!secondButton.isEnabled()) {
                            secondButton.setEnabled(true);
                            ViewUtil2.setAlpha(secondButton, 1.0F);
                        }
                    } else if(secondButton.isEnabled()) {
                        secondButton.setEnabled(false);
                        ViewUtil2.setAlpha(secondButton, 0.2F);
                    }
                }
            }
        }
    }

    public final FolderPanel getOrCreateFolderPanel() {
        // Uses the same class lock as getInstance. Inflating with this as the parent but not
        // attached gives FrameLayout layout params, which onLayout casts. The panel is added
        // invisible, and its triggers pick up whatever callback is set at this moment.
        synchronized(WidgetCenter.class) {
            if(folderPanel == null) {
                folderPanel = (FolderPanel)LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_folder_panel, this, false);
                folderPanel.setVisibility(View.INVISIBLE);
                addView(folderPanel);
                folderTopTrigger = (ScrollTriggerView)folderPanel.findViewById(R.id.folder_top_trigger);
                folderBottomTrigger = (ScrollTriggerView)folderPanel.findViewById(R.id.folder_bottom_trigger);
                folderTopTrigger.setWidgetCenterCallBack(callBack);
                folderBottomTrigger.setWidgetCenterCallBack(callBack);
            }
            return folderPanel;
        }
    }

    public final void updateSpeedDial() {
        // Expands or collapses the grid's speed dial to match the stored setting;
        // onConfigurationChanged calls it again after a rotation.
        widgetView.setSpeedDialExpand(AppConfig.getSettings().isExpandSpeedDial());
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void goBack() {
    }

    @Override
    public void goForward() {
    }
}
