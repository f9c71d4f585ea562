/*
 * Builds the multi-window panel from a layout resource: a header, a container for the window list,
 * and a bottom bar with an add-window button. loadWindows rebuilds the list on each show. It
 * snapshots the browser's windows into a WindowList, turns each into a ListItemView with a title,
 * a subtitle and either a thumbnail or a loading state, puts them in a new MultiWindowListLayout
 * and starts the enter animations. The list reports back through the listener set in loadWindows:
 * a selection posts a select-window message and closes dialogs, and a removal closes that window.
 * hideWithAnimation runs the exit animation for the caller's listener, and releaseWindows then
 * stops redraws and drops the snapshot.
 */
package com.uc.browser.winmgr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uc.browser.BrowserController;
import com.uc.browser.R;
import com.uc.browser.SAnimLinearLayout;
import com.uc.browser.WindowUCWeb;

import java.util.Vector;

import unnamed.AppContext;
import unnamed.ChangeListener;
import unnamed.DeviceUtil;
import unnamed.ListItemView;
import unnamed.NaviManager;
import unnamed.StatKeys;
import unnamed.StatLogger;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.StringUtils;

/**
 * 多页面的主界面，可根据窗口数量自动调整大小。
 * 
 */
public class MultiWindowViewEx extends RelativeLayout
        implements ThemeAware, ChangeListener,
        View.OnClickListener {
    /**
     * 上次显示或隐藏多页面界面的时间。
     */
    public static long lastShowTime = 0;

    /**
     * 窗口列表适配器。
     */
    private WindowList windowAdapter;

    /**
     * 窗口列表主界面。
     */
    private RelativeLayout windowContainer;
    /**
     * Replaced by a new instance on each loadWindows; refreshWindow and releaseWindows use the
     * latest one, so they need loadWindows to have run first.
     */
    private MultiWindowListLayout listLayout;
    /**
     * 头部图片。
     */
    private ImageView headerView;

    /**
     * 底部添加窗口的图片按钮。
     */
    private ImageView addButton;

    /**
     * The child that the enter and exit animations run on; it is found in onThemeChanged, and
     * again lazily in loadWindows and hideWithAnimation.
     */
    private SAnimLinearLayout animLayout;

    /**
     * 多页面界面出现时的动画。
     */
    private Animation enterAnim;

    /**
     * 多页面界面消失时的动画。
     */
    private Animation exitAnim;

    /**
     * Each constructor loads both animations before initView builds the views.
     */
    public MultiWindowViewEx(Context context) {
        super(context);
        enterAnim = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.browser_menu_dialog_show_animation);
        exitAnim = AnimationUtils
                .loadAnimation(this.getContext(), R.anim.browser_menu_dialog_hide_animation);
        this.initView(context);
    }

    public MultiWindowViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        enterAnim = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.browser_menu_dialog_show_animation);
        exitAnim = AnimationUtils
                .loadAnimation(this.getContext(), R.anim.browser_menu_dialog_hide_animation);
        this.initView(context);
    }

    public MultiWindowViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.enterAnim = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.browser_menu_dialog_show_animation);
        this.exitAnim = AnimationUtils
                .loadAnimation(this.getContext(), R.anim.browser_menu_dialog_hide_animation);
        this.initView(context);
    }

    /**
     * 初始化view，加载资源，设置listener等。
     * 
     * @param context
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.multi_window_view_ex, this,
                true);// 在该处added 到this布局中
        windowContainer = (RelativeLayout) findViewById(R.id.windowContainer);

        headerView = (ImageView) findViewById(R.id.headerView);

        addButton = (ImageView) findViewById(R.id.addwindow);
        addButton.setOnClickListener(this);

        // Applies the theme colors once at creation, then registers so that later theme changes
        // call onThemeChanged again.
        onThemeChanged();

        ThemeResourceManager.getInstance().addObserver(this);
    }

    /**
     * 增加窗口按钮按钮检查。
     */
    private void updateAddButton() {
        // Enables and restyles the add button again once the window count is below
        // WebWindowList.maxWindows; with no window list it does nothing.
        WebWindowList windows = BrowserController.getInstance()
                .getWindowList();
        if (windows == null) {
            return;
        }

        final int winCount = windows.getCount();
        if (addButton.isEnabled()) {
            if (winCount >= WebWindowList.maxWindows) {
            }
        } else if (winCount < WebWindowList.maxWindows) {
            addButton.setEnabled(true);
            updateAddButtonStyle();
        }
    }

    /**
     * Rebuilds the button image and a background that shows one theme color while pressed and
     * another otherwise.
     */
    private void updateAddButtonStyle() {
        if (addButton != null) {
            Drawable drawAddButton = ThemeResourceManager.getInstance()
                    .getDrawable2(10035);
            addButton.setImageDrawable(drawAddButton);

            StateListDrawable drawableHeader = new StateListDrawable();
            drawableHeader.addState(new int[] { android.R.attr.state_pressed },
                    new ColorDrawable(ThemeResourceManager.getInstance()
                            .getColor(373)));
            // The empty state set matches any state, so it has to come after the pressed state to
            // serve as the fallback.
            drawableHeader.addState(
                    new int[] {},
                    new ColorDrawable(
                            ThemeResourceManager
                                    .getInstance()
                                    .getColor(374)));
            addButton.setBackgroundDrawable(drawableHeader);
        }
    }

    /**
     * 根据当前的主题设置界面样式。
     */
    @Override
    public final void onThemeChanged() {
        headerView.setBackgroundColor(ThemeResourceManager.getInstance()
                .getColor(212));

        RelativeLayout bottomBar = (RelativeLayout) this
                .findViewById(R.id.bottomBar);
        bottomBar.setBackgroundColor(ThemeResourceManager.getInstance()
                .getColor(150));

        // animLayout is captured here too, since this method already runs during initView.
        animLayout = (SAnimLinearLayout) this.findViewById(R.id.anim);

        View container = findViewById(R.id.windowContainer);
        container.setBackgroundColor(ThemeResourceManager.getInstance()
                .getColor(150));

        updateAddButtonStyle();
    }

    /**
     * 当窗口被选中，则请求打开该窗口。
     * 
     * @param index
     */
    @Override
    public final void onSelectionRequested(final int index) {
        // The chosen index is posted as a message rather than switching windows directly, and then
        // any open dialogs are dismissed.
        BrowserController.getInstance().postUiMessageWithObject(
                StatKeys.SELECT_WINDOW, index, 0);
        BrowserController.getInstance().dismissDialogs();
    }

    /**
     * 从上下文参数中，加载所有的窗口浏览视图。
     * 
     * @param ctx
     *            为多窗口页面所属上下文。
     */
    public final void loadWindows(Context ctx) {
        // lastShowTime is updated on both show and hide.
        lastShowTime = System.currentTimeMillis();
        if (animLayout == null) {
            animLayout = (SAnimLinearLayout) this.findViewById(R.id.anim);
        }
        animLayout.timingLog = null;
        // 增加窗口按钮状态初始化
        updateAddButton();
        // WindowList copies titles, URLs and loading flags at this moment, and a new list layout
        // is built each time.
        windowAdapter = new WindowList();
        listLayout = new MultiWindowListLayout(ctx);
        int itemCount = windowAdapter.getCount();

        Vector windows = new Vector();
        for (int i = 0; i < itemCount; i++) {
            WindowItem item = (WindowItem) windowAdapter.getItem(i);
            String title = item.title;
            String url = item.url;
            ListItemView window = new ListItemView();
            // A window with an empty title shows a fixed default title instead.
            if (StringUtils.isEmpty(title)) {
                title = "UC Browser";
            }
            window.setTitle(title);
            // Internal ext: pages and the navigation page get no subtitle, and neither does a null
            // URL.
            if (url != null && !url.startsWith("ext:")
                    && !url.startsWith(NaviManager.getNaviPagePath())) {
                window.setSubtitle(url);
            }
            // A window that was loading shows a loading state instead of a thumbnail;
            // refreshWindow stops that state later.
            if (item.isSpecial) {
                window.startLoading();
            } else {
                Bitmap thumbnail = null;
                // Thumbnails come from the live window list at the same index i, so WindowList and
                // the controller's list must be in the same order; if no window is found, null is
                // passed.
                WebWindowList windowList = BrowserController.getInstance().getWindowList();
                if (windowList != null) {
                    WindowUCWeb win = windowList.getWindow(i);
                    if (win != null) {
                        thumbnail = win.getSnapshot();
                    }
                }
                window.setThumbnailNoRefresh(thumbnail);
            }
            windows.add(window);
        }

        // Old views are removed before the new layout is added, so only one list is shown.
        windowContainer.removeAllViews();
        listLayout.listView.setChildren(windows);
        int currentIndex = windowAdapter.getCurrentIndex();
        // Scrolls the list to the current window.
        listLayout.listView.moveContent(currentIndex);
        windowContainer.addView(listLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        listLayout.listView.setChangeListener(this);

        // Redraw polling starts here only if some item is already animating.
        if (listLayout.isAnimating()) {
            listLayout.startRedraw();
        }

        // 当窗口数量大于7个，则窗口列表顶部留出6dp的边距。
        if (itemCount > 7) {
            windowContainer.setPadding(0, DeviceUtil.dpToPx(getContext(), 6f), 0, 0);
        } else {
            windowContainer.setPadding(0, 0, 0, 0);
        }

        this.setBackgroundColor(ThemeResourceManager.getInstance().getColor(
                152));
        animLayout.setWillNotDraw(false);
        this.animLayout.startAnimation(enterAnim);
        // WindowAnimListener wraps the enter animation in AnimationTracker begin and end calls.
        enterAnim.setAnimationListener(new WindowAnimListener());
        // The whole panel also fades with a separate animation while animLayout runs the enter
        // animation.
        Animation alphaAnim = AnimationUtils.loadAnimation(this.getContext(),
                R.anim.multi_window_view_ex_alpha_anim);
        this.startAnimation(alphaAnim);
    }

    /**
     * 默认退出的动画效果。
     * 
     * @param endListener
     */
    public final void hideWithAnimation(Animation.AnimationListener endListener) {
        lastShowTime = System.currentTimeMillis();
        if (animLayout == null) {
            animLayout = (SAnimLinearLayout) this.findViewById(R.id.anim);
        }
        // The panel background becomes fully transparent, so only the animated part is seen
        // leaving.
        this.setBackgroundColor(0x00FFFFFF);
        animLayout.timingLog = null;
        // endListener receives the exit animation's callbacks, which the dialog uses to finish
        // closing.
        exitAnim.setAnimationListener(endListener);
        this.animLayout.startAnimation(this.exitAnim);
    }

    /**
     * 重新刷新对应的窗口页面。
     * 
     * @param page
     *            需要重新显示的页面。
     */
    public final void refreshWindow(WindowUCWeb page) {
        // Finds the item by the window's position in the live list, ends its loading state and
        // updates its title, subtitle and thumbnail; windows that are not in the list are ignored.
        WebWindowList windowList = BrowserController.getInstance()
                .getWindowList();
        if (windowList == null || page == null) {
            return;
        }

        int pageIdx = windowList.indexOfWindow(page);
        if (pageIdx >= 0) {
            ListItemView win = (ListItemView) listLayout.listView
                    .getChild(pageIdx);
            if (win != null) {
                win.stopLoading();
                win.setTitle(page.getWindowTitle());
                String url = page.getCurrentUrl();
                if (url != null && !url.startsWith("ext:")
                        && !url.startsWith(NaviManager.getNaviPagePath())) {
                    win.setSubtitle(url);
                }
                Bitmap thumbnail = page.getSnapshot();
                win.setThumbnail(thumbnail);
            }
        }
    }

    /**
     * 释放窗口的引用。
     */
    public final void releaseWindows() {
        // Stops pending redraws and clears the WindowList snapshot; both objects are created by
        // loadWindows.
        listLayout.stopRedraw();
        windowAdapter.clear();
    }

    @Override
    public final void onItemRemoved(int index) {
        // 关闭指定窗口页面
        if (BrowserController.getInstance() != null) {
            // The controller closes the window at the list's index, after which the add button may
            // be enabled again.
            BrowserController.getInstance().closeWindowAt(index);
        }
        // 增加窗口按钮状态初始化
        updateAddButton();
    }
    
    @Override
    public void onClick(View v) {
        if (BrowserController.getInstance() != null
                && BrowserController.getInstance().getWindowList() != null) {

            // Below the limit, a new start-page window is requested through three posted messages;
            // at the limit a toast is shown instead. In both cases dialogs are dismissed and a
            // statistic is recorded.
            if (BrowserController.getInstance().getWindowList().getCount() < WebWindowList.maxWindows) {
                AppContext.dispatcher.post(StatKeys.MSG_OPEN_IN_NEW_WINDOW, 0, 0,
                        "ext:startpage");
                AppContext.dispatcher.post(StatKeys.ADD_WINDOW_NOTIFY);
                AppContext.dispatcher.post(StatKeys.ADD_WINDOW_COMPLETE);
            } else {
                Toast.makeText(getContext(), ThemeResourceManager.getInstance().getString(825), Toast.LENGTH_SHORT).show();
            }

            BrowserController.getInstance().dismissDialogs();
            StatLogger.recordStat("ms21");
        }
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);
	}
}
