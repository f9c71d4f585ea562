/*
 * Draws the bottom toolbar as a single View whose items live in a TabBar container. The view
 * forwards layout, drawing and touch to the container, and the container's redraw callback
 * invalidates the view. Every constructed bar joins a static Vector. The static setters store
 * their flags in static fields and apply them to each registered bar. A new bar copies that static
 * state in initState, so bars created later match those already shown. Selections go to
 * BarItemClickHandler by default, and the static dispatch helpers send control-bar messages
 * through BrowserController.
 */
package com.uc.browser.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.uc.browser.BrowserController;
import com.uc.browser.HardwareLayerHelper;
import com.uc.browser.R;
import com.uc.widget.RedrawListener;
import com.uc.widget.SelectListener;
import com.uc.widget.TabBar;
import com.uc.widget.TabItem;
import com.uc.widget.ToggleTabItem;
import com.uc.browser.winmgr.WebWindowList;

import java.util.Iterator;
import java.util.Vector;

import unnamed.AppConfig;
import unnamed.CountBadgeDrawable;
import unnamed.StatKeys;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;

/**
 * 底部工具栏。
 */
public class ViewMainBar extends View implements ThemeAware, RedrawListener {

    /**
     * Reloads every themed drawable from ThemeResourceManager. It runs on each theme change
     * because initViews registers this view as an observer, and it also runs once at the end of
     * initViews. The same ids therefore apply at construction and after a switch.
     */
    @Override
    public void onThemeChanged() {
        ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
        itemContainer.setBackground(themeManager.getDrawable2(10421));
        itemContainer.setPressedDrawable(themeManager.getDrawable2(10076));
        rightItem.setIcon(themeManager.getDrawable2(10066));
        topItem.setIcon(themeManager.getDrawable2(10077));
        leftItem.setIcon(themeManager.getDrawable2(10067));
        // updateIcon is called after setDrawables here and after setState in resetBars, so it
        // always sees the item's latest drawables and state.
        groupItem.setDrawables(ThemeResourceManager.getInstance().getDrawable2(10068),ThemeResourceManager.getInstance().getDrawable2(10075));
        groupItem.updateIcon();
        settingsItem.setIcon(themeManager.getDrawable2(10074));
        // The tool icon follows the static toolStop flag, so a rethemed bar keeps the icon last
        // chosen by setToolItemText.
        toolItem.setIcon(themeManager.getDrawable2(toolStop ? 10079 : 10078));
        toolItem.setColor(ThemeResourceManager.getColor(18));
        moreItem.setIcon(themeManager.getDrawable2(10073));
    }

    private TabItem topItem;
    private TabItem leftItem;
    private TabItem rightItem;
    private TabItem moreItem;
    /**
     * Toggle item holding two drawables; setCompactMode and resetBars set its state to 0 or 1.
     */
    private ToggleTabItem groupItem;
    /**
     * Window-count item; it is protected so that ViewMainBarMainPage can point its redraws at an
     * outside listener.
     */
    protected CountBadgeDrawable toolItem;
    private TabItem settingsItem;
    /**
     * Owns item layout, hit testing and drawing; it is created in initViews, so it exists once the
     * constructor returns.
     */
    private TabBar itemContainer;

    /**
     * These flags are shared by all bars: the static setters write them, and initState copies them
     * into each new bar.
     */
    private static boolean leftEnabled;
    private static boolean rightEnabled;
    private static boolean sideHidden;
    private static boolean compactMode;
    private static boolean showMore;
    private static boolean toolStop;

    /**
     * 当前窗口数量
     */
    private static int winState = 1;

    /**
     * Field initializers such as itemClickListener run after super() and before initViews, so the
     * listener already exists when initViews installs it. initViews runs before the bar joins the
     * list and initState after, because initState needs the items that initViews creates. The
     * first bar constructed creates the list.
     */
    public ViewMainBar(Context context) {
        super(context);
        initViews();
        if (bars == null) {
            bars = new Vector();
        }
        // Registering the bar lets every static setter reach it.
        bars.add(this);
        initState();
    }

    public ViewMainBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        if (bars == null) {
            bars = new Vector();
        }
        bars.add(this);
        initState();
    }

    /**
     * Default selection handler; initViews installs it, and setOnBarItemClickListener can replace
     * it.
     */
    private SelectListener itemClickListener = new BarItemClickHandler();
    
    /**
     * Limits the hardware-layer call in onMeasure to the first measure of this view.
     */
    private boolean initialized = false;

    /**
     * 获得底部条某一项的位置
     * 
     * @param index：底部工具条的Item
     * @return 工具条Item的位置，没有工具条时为(-1, -1)。
     */
    public Point getItemLocation(int index) {
        if (itemContainer != null) {
            return itemContainer.locateItem(index);
        }
        return new Point( -1, -1);
    }

    /**
     * 设置控件反馈回来的点击事件
     */
    public void setOnBarItemClickListener(SelectListener l) {
        // Replaces the BarItemClickHandler installed by initViews.
        itemContainer.setSelectListener(l);
    }

    /**
     * 设置各项的偏移值
     */
    public void setItemPoint(Point point) {
        if (itemContainer != null) {
                itemContainer.fillOffset(point);
        }

    }

    /**
     * Forwards the offset for item "which" to the container, and does nothing when there is no
     * container.
     */
    public void setOrigin(int which, int y) {
        if(itemContainer != null)
            itemContainer.setOffset(which, y);
    }

    /**
     * 布局控件
     */
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The container is sized to the view's own bounds; for example, left 0 and right 480 give
        // a width of 480.
        itemContainer.setSize(right - left, bottom - top);
    }

    protected void onMeasure(int wSpec, int hSpec) {
        if(!initialized) { 
            HardwareLayerHelper.applyLayerIfViewAccelerated(this);
            initialized = true;
        }       
        super.onMeasure(wSpec, hSpec);
    }
    
    /**
     * 绘制工具条
     */
    protected void onDraw(Canvas canvas) {
        // Only the container draws; View.onDraw is not called.
        itemContainer.draw2(canvas);
    }

    /**
     * Back is consumed only while the control bar is showing, and then command 0 is sent. Back
     * with the bar hidden, and every other key, returns false so the event continues to other
     * handlers.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (true == BrowserController.getInstance().isControlBarShowing()) {
                dispatchCommand(0);
            } else {
                ret = false;
            }
            break;
        default:
            ret = false;
            break;
        }
        return ret;
    }

    /**
     * Menu is always consumed. It sends the panel message when the control bar is hidden and
     * command 0 when it is showing. Other keys return false.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            if (false == BrowserController.getInstance().isControlBarShowing()) {
                dispatchPanelCommand();
            } else {
                dispatchCommand(0);
            }
            break;

        default:
            ret = false;
            break;
        }
        return ret;
    }

    /**
     * 初始化工具条各项
     */
    protected void initViews() {
        ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
        // Registration makes onThemeChanged run on later theme switches.
        themeManager.addObserver(this);

        // One width and height is shared by every TabItem and by the count badge item.
        int width = themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_width);
        int height = themeManager.getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset);
        itemContainer = new TabBar();

        itemContainer.setRedrawListener(this);
        itemContainer.setItemSize(width, height);
        itemContainer.setItemAlign(2);

        themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_dimen_4);
        themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_dimen_5);

        int textSize = themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_main_page_text_size);
        int textMarginTop = themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_main_page_text_margin_top);

        // The ids passed to these constructors (10067, 10066, 10077, 10073, 10074) are the values
        // BarItemClickHandler's switch matches.
        leftItem = new TabItem(10067, 0, 0);
        leftItem.setTextSize(textSize);
        leftItem.setText(ThemeResourceManager.getInstance().getString(117));
        leftItem.setOffsetY(textMarginTop);
        // Starts disabled; initState enables it from leftEnabled when the bar is not compact and
        // forward is not enabled, and updateNavigation does the same later.
        leftItem.setEnabled(false);
        itemContainer.addItem(leftItem);

        rightItem = new TabItem(10066, 0, 0);
        rightItem.setTextSize(textSize);
        rightItem.setText(ThemeResourceManager.getInstance().getString(116));
        rightItem.setOffsetY(textMarginTop);
        // Starts in mode 2, like topItem; initState then reassigns rightItem's mode from the
        // shared state.
        rightItem.setVisibilityMode(2);
        itemContainer.addItem(rightItem);

        topItem = new TabItem(10077, 0, 0);
        topItem.setTextSize(textSize);
        topItem.setText(ThemeResourceManager.getInstance().getString(127));
        topItem.setOffsetY(textMarginTop);
        topItem.setVisibilityMode(2);
        itemContainer.addItem(topItem);

        groupItem = new ToggleTabItem();
        groupItem.setTextSize(textSize);
        groupItem.setText(ThemeResourceManager.getInstance().getString(121));
        groupItem.setOffsetY(textMarginTop);
        // Stays disabled until showMore is set, through initState or setCompactMode.
        groupItem.setEnabled(false);
        groupItem.setDrawables(ThemeResourceManager.getInstance().getDrawable2(10068),ThemeResourceManager.getInstance().getDrawable2(10075));
        itemContainer.addItem(groupItem);

        moreItem = new TabItem(10073, 0, 0);
        moreItem.setTextSize(textSize);
        moreItem.setText(ThemeResourceManager.getInstance().getString(122));
        moreItem.setOffsetY(textMarginTop);
        itemContainer.addItem(moreItem);

        toolItem = new CountBadgeDrawable(width, height);
        toolItem.setTextSize(textSize);
        toolItem.setText(ThemeResourceManager.getInstance().getString(129));
        toolItem.setOffsetY(textMarginTop);
        toolItem.setTextX(themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_dimen));
        toolItem.setTextY(themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_dimen_2));
        toolItem.setTextSize2(themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_dimen_3));

        // Updates the counts on bars already registered, since this bar is not yet in the list.
        // This bar's own count is set later in initState.
        refreshWindowState();
        itemContainer.addItem(toolItem);

        // Redraw requests from the count item come to this view; ViewMainBarMainPage can redirect
        // them.
        toolItem.setListener(this);

        settingsItem = new TabItem(10074, 0, 0);
        settingsItem.setTextSize(textSize);
        settingsItem.setText(ThemeResourceManager.getInstance().getString(124));
        settingsItem.setOffsetY(textMarginTop);

        itemContainer.addItem(settingsItem);

        // Must come after every item is created, because onThemeChanged dereferences all of them.
        onThemeChanged();
        itemContainer.refreshItems();

        itemContainer.setSelectListener(itemClickListener);

    }

    /**
     * 设置监听
     */
    public void setRepaintListener(RedrawListener listener) {
        // Passing null makes this view the container's redraw target again.
        if (listener != null) {
            itemContainer.setRedrawListener(listener);
        } else {
            itemContainer.setRedrawListener(this);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The result from View.onTouchEvent is kept and becomes true whenever the container
        // handles the event.
        boolean ret = super.onTouchEvent(event);
        if (itemContainer.handleTouch(event)) {
            ret = true;
        }

        return ret;

    }

    /**
     * 重绘
     */
    @Override
    public final void onRedraw() {
        // Redraw callback from the container and the count item. invalidate must run on the UI
        // thread, unlike the postInvalidate calls used by most static setters.
        invalidate();
    }

    /**
     * 更新窗口数量
     */
    public final void updateWindowState() {
        // When there is no window list, or the shown count differs from the list's count, every
        // bar's count item gets the new value and this bar's item plays the count animation.
        // BarAnimationListener then calls refreshWindowState when the animation ends. An unchanged
        // count only triggers refreshWindowState. Example: the item shows 2 and the list holds 3,
        // so all bars are set to 3 and the animation runs. With no list, the count used is 1.
        BrowserController controller = BrowserController.getInstance();
        WebWindowList windowList = controller.getWindowList();
        if (windowList == null || toolItem.getNumber() != windowList.getCount()) {
            int count = windowList == null ? 1 : windowList.getCount();
            Vector bars = ViewMainBar.bars;
            Iterator iterator = bars.iterator();
            while (iterator.hasNext()) {
                ViewMainBar nextBar = (ViewMainBar) iterator.next();
                if (nextBar.toolItem == null) {
                    return;
                }
                nextBar.toolItem.setNumber(count);
            }

            // The animation loads from this view's context and plays only on this bar's count
            // item.
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.view_main_bar_animation);
            animation.setAnimationListener(new BarAnimationListener());
            toolItem.startAnimation(animation);
        } else {
            ViewMainBar.refreshWindowState();
        }
    }

    /**
     * 默认项中心的横坐标。
     * 
     * @return 横坐标，没有工具条时为-1
     */
    public final int getContainerWidth() {
        if (itemContainer != null) {
            return itemContainer.getDefaultItemCenter().x;
        }
        return -1;
    }

    /**
     * 获取底部条控件TabBar。
     * 
     * @return 控件TabBar对象
     */
    public final TabBar getContainer() {
        return itemContainer;
    }

    /**
     * 设置各项的对齐方式。
     */
    public void setTextVisilibity(int align) {
        this.itemContainer.setItemAlign(align);
    }

    /**
     * Holds every constructed bar in construction order. setCompactMode, setSideHidden,
     * updateNavigation, setSettingsLabelVisible, refreshWindowState and setToolItemText skip their
     * work while it is null.
     */
    private static Vector bars;

    /**
     * Posts MSG_CONTROL_BAR_COMMAND with the argument as its int value and no object, but only
     * when a controller exists. Callers in this package pass 0 or 1.
     */
    static void dispatchCommand(int arg2) {
        BrowserController controller = BrowserController.getInstance();
        if (null != controller) {
            BrowserController.getInstance();
            BrowserController.postUiMessageWithObject(StatKeys.MSG_CONTROL_BAR_COMMAND, arg2, null);
        }
    }

    /**
     * Sends MSG_CONTROL_BAR_PANEL when a controller exists; unlike dispatchCommand it uses
     * sendUiMessage instead of the post call.
     */
    static void dispatchPanelCommand() {
        BrowserController controller = BrowserController.getInstance();
        if (null != controller) {
            BrowserController.getInstance();
            BrowserController.sendUiMessage(StatKeys.MSG_CONTROL_BAR_PANEL);
        }
    }

    /**
     * While no bar exists, nothing changes, including the static flags. Compact mode gives each
     * bar's groupItem mode 2 and topItem mode 0. Non-compact mode gives topItem mode 2 and
     * groupItem mode 0. When a controller also exists, every bar's groupItem is enabled from
     * "more", and its state is set from b0 (true gives 1, false gives 0). Each bar's container is
     * then refreshed and redrawn.
     */
    public static void setCompactMode(boolean state, boolean more, boolean b0) {
        Vector bars = ViewMainBar.bars;
        if (bars != null) {
            more = ViewMainBar.showMore = more;
            Iterator iterator = ViewMainBar.bars.iterator();
            ViewMainBar.compactMode = state;
            while (iterator.hasNext()) {
                ViewMainBar nextBar = (ViewMainBar) iterator.next();
                if (!state) {
                    nextBar.topItem.setVisibilityMode(2);
                    nextBar.groupItem.setVisibilityMode(0);
                    BrowserController controller = BrowserController
                            .getInstance();
                    if ((controller != null)
                            && (ViewMainBar.bars != null)) {
                        ViewMainBar.showMore = more;
                        Iterator iterator2 = ViewMainBar.bars.iterator();
                        while (iterator2.hasNext()) {
                            ViewMainBar newNextBar = (ViewMainBar) iterator2
                                    .next();
                            newNextBar.groupItem.setEnabled(more);
                            if (b0 == false) {
                                newNextBar.groupItem.setState(0);
                            } else {
                                newNextBar.groupItem.setState(1);
                            }
                            newNextBar.postInvalidate();
                        }
                    }
                } else {
                    nextBar.groupItem.setVisibilityMode(2);
                    nextBar.topItem.setVisibilityMode(0);
                }
                nextBar.itemContainer.refreshItems();
                nextBar.postInvalidate();
            }
        }
    }

    /**
     * moreItem is enabled exactly when state is false, and the flag is stored only if a bar
     * exists. This setter calls invalidate rather than postInvalidate, so it must run on the UI
     * thread.
     */
    public static void setSideHidden(boolean state) {
        Vector bars = ViewMainBar.bars;
        if (bars != null) {
            ViewMainBar.sideHidden = state;
            Iterator iterator = ViewMainBar.bars.iterator();
            while ((iterator.hasNext()))
            {
                ViewMainBar nextBar = (ViewMainBar) iterator.next();
                nextBar.moreItem.setEnabled(state == false);
                nextBar.invalidate();
            }
        }
    }

    /**
     * 更新前进后退项的状态
     * 
     * @param expandRight
     */
    public static void updateNavigation(boolean expandRight) {
        // Reads the left and right enabled flags from the controller and stores them when bars
        // exist. With expandRight false, each bar gets topItem mode 2 and leftItem mode 0. Then
        // every bar is adjusted: when right is enabled, leftItem gets mode 2 and rightItem mode 0;
        // otherwise rightItem gets mode 2 and leftItem is enabled from the controller. With
        // expandRight true, only the refresh and redraw run.
        BrowserController nav = BrowserController.getInstance();
        if (null != nav) {
            boolean leftEnable = BrowserController.getInstance()
                    .isLeftEnabled();
            boolean rightEnable = BrowserController.getInstance()
                    .isRightEnabled();
            if (null != bars) {
                leftEnabled = leftEnable;
                rightEnabled = rightEnable;
                Iterator bar = bars.iterator();
                while (bar.hasNext()) {
                    ViewMainBar view = (ViewMainBar) bar.next();
                    if (expandRight == false) {
                        view.topItem
                                .setVisibilityMode(2);
                        view.leftItem
                                .setVisibilityMode(0);
                        BrowserController controller = BrowserController
                                .getInstance();
                        if ((null != controller) && (bars != null)) {
                            Iterator iterator2 = ViewMainBar.bars.iterator();
                            while (iterator2.hasNext()) {
                                ViewMainBar nextBar = (ViewMainBar) iterator2
                                        .next();
                                if (rightEnable == true) {
                                    if (nextBar.leftItem != null) {
                                        nextBar.leftItem
                                                .setVisibilityMode(2);
                                    }

                                    if (nextBar.rightItem != null) {
                                        nextBar.rightItem
                                                .setVisibilityMode(0);
                                    }
                                } else {
                                    if (nextBar.rightItem != null) {
                                        nextBar.rightItem
                                                .setVisibilityMode(2);
                                    }
                                    if (nextBar.leftItem != null) {
                                        nextBar.leftItem.setEnabled(leftEnable);
                                    }
                                }
                                nextBar.itemContainer.refreshItems();
                                nextBar.postInvalidate();
                            }
                        }
                    }
                    view.itemContainer.refreshItems();
                    view.postInvalidate();
                }
            }

        }
    }

    /**
     * true puts the themed badge drawable on settingsItem and false removes it. No static flag is
     * kept, so a bar constructed later starts without a badge.
     */
    public static void setSettingsLabelVisible(boolean state) {
        Vector views = ViewMainBar.bars;
        if (views != null) {
            Iterator view = ViewMainBar.bars.iterator();
            while ((view.hasNext())) {
                ViewMainBar nextView = (ViewMainBar) view.next();
                if (state == true) {
                    nextView.settingsItem.setBadge(ThemeResourceManager
                            .getInstance().getDrawable2(10271));
                } else {
                    nextView.settingsItem.setBadge(null);
                }
                nextView.postInvalidate();
            }
        }
    }

    /**
     * 刷新底部工具条的窗口数量
     */
    public static void refreshWindowState() {
        // Takes the count from the controller's window list, or 1 without a list. It stores the
        // count in winState so later bars start with it, then sets it on each count item. A bar is
        // invalidated only when setNumber returns true.
        if (null != ViewMainBar.bars) {
            WebWindowList windowlist = BrowserController.getInstance()
                    .getWindowList();
            ViewMainBar.winState = windowlist == null ? 1 : windowlist
                    .getCount();
            Iterator bar = ViewMainBar.bars.iterator();
            while (bar.hasNext()) {
                ViewMainBar view = (ViewMainBar) bar.next();
                if (view.toolItem == null) {
                    return;
                }

                if (view.toolItem.setNumber(ViewMainBar.winState)) {
                    view.invalidate();
                }
            }
        }
    }

    /**
     * 根据状态切换窗口项的图标
     * 
     * @param isStop
     */
    public static void setToolItemText(boolean isStop) {
        // The flag is stored before the null check, so onThemeChanged later picks the matching
        // icon even if no bar existed yet.
        ViewMainBar.toolStop = isStop;
        if (null != ViewMainBar.bars) {
            ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
            Iterator view = ViewMainBar.bars.iterator();
            while ((view.hasNext())) {
                ViewMainBar nextView = (ViewMainBar) view.next();
                if (nextView.toolItem == null) {
                    return;
                }
                if (isStop) {
                    nextView.toolItem.setIcon(themeManager
                            .getDrawable2(10079));
                } else {
                    nextView.toolItem.setIcon(themeManager
                            .getDrawable2(10078));
                }
                nextView.invalidate();
            }
        }
    }
    
    /**
     * Sets the window count and enables groupItem from showMore, and moreItem only when the side
     * is not hidden. Compact mode gives groupItem and rightItem mode 2 and topItem mode 0.
     * Otherwise groupItem gets mode 0, and the left and right items follow rightEnabled as in
     * updateNavigation.
     */
    private void initState() {
        toolItem.setNumber(winState);
        groupItem.setEnabled(showMore);
        moreItem.setEnabled((sideHidden == false));
        if (compactMode) {
            groupItem.setVisibilityMode(2);
            rightItem.setVisibilityMode(2);
            topItem.setVisibilityMode(0);
        } else {
            groupItem.setVisibilityMode(0);
            if (rightEnabled) {
                leftItem.setVisibilityMode(2);
                rightItem.setVisibilityMode(0);
            } else {
                leftItem.setVisibilityMode(0);
                leftItem.setEnabled(leftEnabled);
                rightItem.setVisibilityMode(2);
            }
        }
        itemContainer.refreshItems();
    }

    /**
     * Requires at least one constructed bar, since the list is iterated directly. It restores the
     * static defaults (sideHidden true, winState 1, the other flags false). Every bar returns to
     * that layout: left item in mode 0 and disabled, right and top items in mode 2, group item in
     * mode 0 with state 0 and disabled, more item disabled, count 1. The settings badge follows
     * AppConfig.isSettingsBarEnabled rather than a stored flag.
     */
    public static void resetBars() {
        leftEnabled = false;
        rightEnabled = false;
        compactMode = false;
        showMore = false;
        sideHidden = true;
        winState = 1;
        Iterator bar = ViewMainBar.bars.iterator();
        while ((bar.hasNext())) {
            ViewMainBar view = (ViewMainBar) bar.next();
            view.topItem.setVisibilityMode(2);
            view.rightItem.setVisibilityMode(2);
            view.leftItem.setVisibilityMode(0);
            view.groupItem.setVisibilityMode(0);
            view.groupItem.setState(0);
            view.groupItem.updateIcon();
            view.itemContainer.refreshItems();
            view.leftItem.setEnabled(false);
            view.groupItem.setEnabled(false);
            view.moreItem.setEnabled(false);
            view.toolItem.setNumber(1);
            if (AppConfig.getInstance().isSettingsBarEnabled()) {
                view.settingsItem
                        .setBadge(ThemeResourceManager
                                .getInstance()
                                .getDrawable2(10271));
            } else {
                view.settingsItem.setBadge(null);
            }
            view.postInvalidate();
        }

    }

}
