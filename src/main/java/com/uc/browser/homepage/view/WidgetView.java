/*
 * Scrolling home-page surface that stacks optional top views, a BoxLayout grid of widgets and
 * optional bottom views in one vertical LinearLayout. Each HomeWidget is wrapped in a new
 * WidgetContainer before it enters the grid, so grid operations act on containers and widget
 * lookups go through getParent(). The view tracks one focused and one covered container, each
 * marked by a theme-drawn overlay image. Attach, detach, visibility and scroll changes go to an
 * optional WidgetScrollListener, and an optional WidgetCenterScrollHintController shows its hint
 * once the scroll passes three view heights and hides it below half a height.
 */
package com.uc.browser.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.uc.browser.R;

import java.lang.reflect.Field;

import com.uc.browser.homepage.HomeLayoutListener;
import unnamed.ThemeAware;
import unnamed.ThemeResourceManager;
import unnamed.ViewUtil2;

public class WidgetView extends ScrollView implements ThemeAware {
    /**
     * Grid of WidgetContainer children; every widget method below indexes into it, and box size,
     * spacing, width and modes are passed straight through to it.
     */
    private BoxLayout boxLayout;
    /**
     * Sole direct child of this ScrollView; top views go in at index 0, boxLayout sits between
     * them and the bottom views, and bottom views are appended.
     */
    private LinearLayout contentLayout;
    private Context mContext;
    /**
     * Container now showing the focus overlay, or null; setFocusWidget clears the old one first,
     * so at most one is shown.
     */
    private WidgetContainer focusedWidgetContainer = null;
    /**
     * Container now showing the cover overlay, or null; setCoveredWidget clears the old one first,
     * so at most one is shown.
     */
    private WidgetContainer coveredWidgetContainer = null;
    /**
     * ScrollView's internal scroller, read by reflection in the attribute constructor; it stays
     * null when built from a Context alone or when the lookup fails, which turns off the change
     * tracking in computeScroll.
     */
    private OverScroller scroller;
    /**
     * Gets showHint and hideHint from onScrollChanged; null means no hint handling.
     */
    private WidgetCenterScrollHintController mScrollChangeListener;
    /**
     * Gets onScrolled, onShown and onHidden; null means no scroll reporting.
     */
    private WidgetScrollListener mScrollListener;
    /**
     * Set by computeScroll to match scroller.isFinished() as last seen, so it is true while idle
     * and false during a fling; each mismatch flips it.
     */
    private boolean scrolling;

    public WidgetView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public WidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        try {
            // Reads ScrollView's private mScroller by reflection so computeScroll can see when a
            // fling starts and ends; every exception is swallowed and leaves scroller null.
            Field scrollerField = ScrollView.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Object object = scrollerField.get(this);
            // OverScroller exists from API 9 on, and the instanceof check also rejects a field of
            // any other type, such as a plain Scroller.
            if (Build.VERSION.SDK_INT >= 9 && object instanceof OverScroller) {
                scroller = (OverScroller) object;
            }
        } catch (NoSuchFieldException e) {
            // Ignored exception
        } catch (IllegalArgumentException e) {
            // Ignored exception
        } catch (Exception e) {
            // Ignored exception
        }

        initViews();
    }

    /**
     * Builds the child hierarchy and must run once per instance, since each call adds another
     * contentLayout and a ScrollView accepts only one direct child.
     */
    private void initViews() {    
        ThemeResourceManager.getInstance().addObserver(this);
        
        setHorizontalScrollBarEnabled(false);  
        setVerticalScrollBarEnabled(true);
        
        com.google.android.gcm.AppUtils.disableOverScroll(this);
        
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentLayout, layoutParams);

        // Box size comes from two dimension resources, and the grid fills the content layout's
        // width.
        boxLayout = new BoxLayout(mContext);
        boxLayout.setBoxSize(getResources().getDimensionPixelSize(R.dimen.widget_view_dimen),
                getResources().getDimensionPixelSize(R.dimen.widget_view_dimen_2));
        android.widget.LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(boxLayout, layoutParams2);
    }
    
    @Override
    public final void onThemeChanged() {
        com.google.android.gcm.AppUtils.setFadingScrollBars(this);
    }
    
    /**
     * A null view is ignored. The view is detached from any current parent first, since adding a
     * view that still has a parent throws; index 0 puts it above boxLayout and any earlier top
     * views.
     */
    public final void addTopView(View view) {
        if (view == null) {
            return;
        }
        
        ViewUtil2.removeFromParent(view);
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, 0 ,layoutParams);
    }
    
    /**
     * Appends the widget, wrapped in a new container, at the end of the grid; the widget is
     * detached first so the new container can take it.
     */
    public final void addWidget(HomeWidget widget) {
        ViewUtil2.removeFromParent(widget);
        
        WidgetContainer container = new WidgetContainer(getContext(), widget);
        
        boxLayout.addView(container);
    }
    
    /**
     * Removes the widget's container, not the widget itself, so the widget's parent must be a
     * WidgetContainer.
     */
    public final void removeWidget(HomeWidget widget) {
        WidgetContainer container = (WidgetContainer) widget.getParent();
        boxLayout.removeView(container);
    }
    
    /**
     * Same as addWidget but inserts the new container at the given grid index.
     */
    public final void addWidgetAt(HomeWidget widget, int index) {
        ViewUtil2.removeFromParent(widget);
        
        WidgetContainer container = new WidgetContainer(getContext(), widget);
        
        boxLayout.insertViewAt(container, index);
    }
    
    /**
     * Does nothing if oldWidget's container is not in the grid or newWidget is null. Otherwise the
     * new widget is appended, swapped with the old one and the old container removed; if
     * swapChildren exchanges the two slots, replacing B with D in [A,B,C] goes [A,B,C,D], then
     * [A,D,C,B], then [A,D,C].
     */
    public final void replaceWidget(HomeWidget oldWidget, HomeWidget newWidget) {
        int index = boxLayout.indexOfBox((View) oldWidget.getParent());
        if (index == -1) {
            return;
        }
        
        if (newWidget != null) {
            addWidget(newWidget);
            swapWidgets(newWidget, oldWidget);
            removeWidget(oldWidget);
        }
    }
    
    /**
     * Works on the widgets' containers, so both widgets must already sit in containers in the
     * grid.
     */
    public final void swapWidgets(HomeWidget oldWidget, HomeWidget newWidget) {
        boxLayout.swapChildren((View) oldWidget.getParent(), (View) newWidget.getParent());
    }
    
    /**
     * Hands both containers to moveChild; as with swapWidgets, both widgets must already have
     * containers.
     */
    public final void reorderWidgets(HomeWidget oldWidget, HomeWidget newWidget) {
        boxLayout.moveChild((View) oldWidget.getParent(), (View) newWidget.getParent());
    }
    
    /**
     * Clears the grid only; top and bottom views in contentLayout stay.
     */
    public final void removeAllWidgets() {
        boxLayout.removeAllViews();
    }
    
    /**
     * True only when the widget has a parent container and indexOfBox finds that container in this
     * grid.
     */
    public final boolean isWidgetAdded(HomeWidget widget) {
        WidgetContainer container = (WidgetContainer) widget.getParent();
        if (container == null) {
            return false;
        }
        
        int index = boxLayout.indexOfBox(container);
        if (index != -1) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Updates icons for every grid widget except those whose item is hidden from the menu;
     * children that are not containers are skipped.
     */
    public final void updateWidgets() {
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            if (boxLayout.getChildAt(i) instanceof WidgetContainer) {
                WidgetContainer container =
                        (WidgetContainer) boxLayout.getChildAt(i);
                HomeWidget widget = container.getWidget();
                if (!widget.getItem().isHiddenFromMenu()) {
                    widget.updateIcon();
                }
            }
        }
    }
    
    /**
     * Calls markDisplayed on every widget in the grid, with no item filter.
     */
    public final void refreshWidgets() {
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            if (boxLayout.getChildAt(i) instanceof WidgetContainer) {
                WidgetContainer container =
                        (WidgetContainer) boxLayout.getChildAt(i);
                HomeWidget widget = container.getWidget();
                widget.markDisplayed();
            }
        }
    }
    
    /**
     * Hides the badge only on widgets whose item passes the flag test below; all other badges are
     * left as they are.
     */
    public final void notifyFacebookWidget() {
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            if (boxLayout.getChildAt(i) instanceof WidgetContainer) {
                WidgetContainer container =
                        (WidgetContainer) boxLayout.getChildAt(i);
                HomeWidget widget = container.getWidget();
                if (widget.getItem().isFacebook()) {
                    widget.hideBadge();
                }
            }
        }
    }
    
    /**
     * A null view is ignored; the view is detached from its old parent and appended after
     * boxLayout and any earlier bottom views.
     */
    public final void addBottomView(View view) {
        if (view == null) return;
        
        ViewUtil2.removeFromParent(view);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, params);
    }
    
    /**
     * Returns null for an empty grid or when the first child is not a container.
     */
    public final HomeWidget getFirstWidget() {
        if (boxLayout.getChildCount() > 0 && boxLayout.getChildAt(0) instanceof WidgetContainer) {
            return ((WidgetContainer) boxLayout.getChildAt(0)).getWidget();
        }
        return null;
    }
    
    /**
     * Sets state 1 on each widget whose item is not hidden from the menu; hidden items keep their
     * state.
     */
    public final void setWidgetsStateNormal() {
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            if (boxLayout.getChildAt(i) instanceof WidgetContainer) {
                WidgetContainer container =
                        (WidgetContainer) boxLayout.getChildAt(i);
                HomeWidget widget = container.getWidget();
                if (!widget.getItem().isHiddenFromMenu()) {
                    widget.setState(1);
                }
            }
        }
    }
    
    /**
     * Unlike setWidgetsStateNormal, sets state 0 on every widget, hidden items included.
     */
    public final void resetWidgetsState() {
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            if (boxLayout.getChildAt(i) instanceof WidgetContainer) {
                WidgetContainer container =
                        (WidgetContainer) boxLayout.getChildAt(i);
                HomeWidget widget = container.getWidget();
                widget.setState(0);
            }
        }
    }
    
    /**
     * Makes every widget's badge visible; hideFocusHints below hides them all again.
     */
    public final void showWidgetHints() {
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            if (boxLayout.getChildAt(i) instanceof WidgetContainer) {
                WidgetContainer container =
                        (WidgetContainer) boxLayout.getChildAt(i);
                HomeWidget widget = container.getWidget();
                widget.setBadgeVisible(true);
            }
        }
    }

    public void setWidgetVSpace(int v) {
        boxLayout.setVSpace(v);
    }
    
    public void setWidgetCenterCallBack(HomeLayoutListener callback) {
        boxLayout.setWidgetCenterCallBack(callback);
    }
    
    public void setEditMode(boolean edit) {
        boxLayout.setEditMode(edit);
    }
    
    /**
     * Asks for a new layout pass and a redraw right after setting the flag, so the grid is
     * measured again with the new expansion.
     */
    public void setSpeedDialExpand(boolean expand) {
        boxLayout.setSpeedDialExpand(expand);
        boxLayout.requestLayout();
        boxLayout.invalidate();
    }
    
    public void setWidgetWidth(int width) {
        boxLayout.setBoxWidth(width);
    }
    
    /**
     * A null widget is ignored and keeps the current focus. Otherwise the old focus is cleared
     * first, so a widget with no parent leaves nothing focused.
     */
    public void setFocusWidget(HomeWidget widget) {
        if (widget == null) {
            return;
        }

        clearFocusWidget();
        ViewParent parent = widget.getParent();
        if (parent != null) {
            WidgetContainer container = (WidgetContainer) parent;
            container.showFocus();
            focusedWidgetContainer = container;
        }
    }
    
    public final HomeWidget getFocusWidget() {
        if (focusedWidgetContainer == null) {
            return null;
        }
        
        return focusedWidgetContainer.getWidget();
    }
    
    public final void clearFocusWidget() {
        if (focusedWidgetContainer != null) {
            focusedWidgetContainer.hideFocus();
            focusedWidgetContainer = null;
        }
    }
    
    /**
     * Uses the shorter range, which leaves out the last grid child.
     */
    public void setNextFocus() {
        setNextFocus(false);
    }
    
    /**
     * Moves focus one step inside [0, endIndex], where endIndex is the last child when first is
     * true and the one before it otherwise. With 5 children and first false, endIndex is 3: focus
     * at 1 goes to 2, at 3 steps back to 2, at 4 is pulled back to 3. With no current focus
     * nothing happens.
     */
    public void setNextFocus(boolean first) {
        if (focusedWidgetContainer == null) {
            return;
        }

        int index = boxLayout.indexOfBox(focusedWidgetContainer);
        int endIndex;
        if (first) {
            endIndex = boxLayout.getChildCount() - 1;
        } else {
            endIndex = boxLayout.getChildCount() - 2;
        }
        
        if (index == endIndex) {
            if (index - 1 < 0) {
                index = 0;
            } else {
                index = index - 1;
            }
        } else if (index + 1 <= endIndex) {
            index = index + 1;
        } else {
            index = endIndex;
        }

        // Focus moves only if the chosen child is a container; otherwise the current focus stays.
        if (boxLayout.getChildAt(index) instanceof WidgetContainer) {
            setFocusWidget(((WidgetContainer) boxLayout.getChildAt(index)).getWidget());
        }
    }
    
    /**
     * Returns true only when the widget's container is the one holding the focus overlay; a null
     * widget gives false.
     */
    public final boolean isCoveredWidget(HomeWidget widget) {
        if (widget == null) {
            return false;
        }
        
        WidgetContainer widgetContainer = (WidgetContainer) widget.getParent();
        return focusedWidgetContainer != null && focusedWidgetContainer == widgetContainer;
    }
    
    /**
     * Clears any earlier cover first, so at most one container shows the cover image; a widget
     * with no parent leaves nothing covered.
     */
    public void setCoveredWidget(HomeWidget widget) {
        clearCoveredWidget();
        ViewParent parent = widget.getParent();
        if (parent != null) {
            WidgetContainer container = (WidgetContainer) parent;
            container.showCover();
            coveredWidgetContainer = container;
        }
    }
    
    public final void clearCoveredWidget() {
        if (coveredWidgetContainer != null) {
            coveredWidgetContainer.hideCover();
            coveredWidgetContainer = null;
        }
    }
    
    /**
     * Hides the badge on every widget in the grid, undoing showWidgetHints.
     */
    public final void hideFocusHints() {
        for (int i = 0; i < boxLayout.getChildCount(); i++) {
            if (boxLayout.getChildAt(i) instanceof WidgetContainer) {
                WidgetContainer container =
                        (WidgetContainer) boxLayout.getChildAt(i);
                HomeWidget widget = container.getWidget();
                widget.setBadgeVisible(false);
            }
        }
    }
    
    /**
     * Sets the grid's folder flag; nothing in this class clears it again.
     */
    public final void enterFolderMode() {
        boxLayout.setIsInFolder(true);
    }
    
    /**
     * Each attach reports the current scroll offset to the listener, paired with onHidden on
     * detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrollListener != null) {
            mScrollListener.onShown(getScrollY());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mScrollListener != null) {
            mScrollListener.onHidden();
        }
    }
    
    /**
     * With a view height of 800 px, scrollY above 2400 shows the hint and below 400 hides it;
     * between the two the hint keeps its state, so small scrolls near one edge do not toggle it
     * back and forth.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrolled(t);
        }
        
        if (getScrollY() > this.getHeight() * 3) {
            if (mScrollChangeListener != null) {
                mScrollChangeListener.showHint();
            }
        } else if (getScrollY() < this.getHeight() / 2) {
            if (mScrollChangeListener != null) {
                mScrollChangeListener.hideHint();
            }
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP: {
                if (mScrollListener != null) {
                    getScrollY();
                }

                // A negative scrollY means the content is pulled past the top; the event still
                // goes to ScrollView, and true is returned whatever ScrollView answers.
                if (getScrollY() < 0) {
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (mScrollListener != null) {
                    getScrollY();
                }
                break;
            }
                
            case MotionEvent.ACTION_DOWN: {
                if (mScrollListener != null) {
                    getScrollY();
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
    
    @Override
    public void fling(int fp) {
        super.fling(fp);
    }

    /**
     * Runs after each scroll step and flips scrolling whenever the scroller's finished flag no
     * longer matches it, as set out at that field.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null && scroller.isFinished() != scrolling) {
            if (!scrolling && mScrollListener != null) {
                this.getScrollY();
            }

            scrolling = !scrolling;
        }
    }
    
    /**
     * Called when this view or any ancestor changes visibility; anything other than VISIBLE counts
     * as hidden, so INVISIBLE and GONE both send onHidden.
     */
    @Override
    protected void onVisibilityChanged(View view, int v) {
        super.onVisibilityChanged(view, v);
        if (mScrollListener != null) {
            if (v != VISIBLE) {
                mScrollListener.onHidden();
            } else {
                mScrollListener.onShown(getScrollY());
            }
        }
    }

    /**
     * Repeats the fading-scrollbar setup after the framework has built the scrollbars from
     * attributes, the same call onThemeChanged makes.
     */
    @Override
    protected void initializeScrollbars(TypedArray typedarray) {
        super.initializeScrollbars(typedarray);
        
        com.google.android.gcm.AppUtils.setFadingScrollBars(this);
    }

    public void setOnScrollChangeListener(WidgetCenterScrollHintController listener) {
        mScrollChangeListener = listener;
    }
    
    public void setOnScrollListener(WidgetScrollListener listener) {
        mScrollListener = listener;
    }
    
    /**
     * Changes the existing margin params in place without requestLayout, so the new margins show
     * on the next layout pass.
     */
    public void setBoxLayoutMargin(int left, int top, int right, int bottom) {
        MarginLayoutParams params = (MarginLayoutParams) boxLayout.getLayoutParams();
        params.setMargins(left, top, right, bottom);
    }
    
    public void setWidgetHMinSpace(int hMinSpace) {
        boxLayout.setHMinSpace(hMinSpace);
    }

    /**
     * Wraps one HomeWidget with a cover image and a focus image, both added before the widget so
     * they draw beneath it; both start INVISIBLE and only the show and hide methods change them.
     */
    public static class WidgetContainer extends RelativeLayout implements ThemeAware {
        HomeWidget widget = null;
        private ImageView coverImage = null;
        private ImageView focusImage = null;

        public WidgetContainer(Context context, HomeWidget widget) {
            super(context);

            ThemeResourceManager.getInstance().addObserver(this);
        
            // All four sizes read the same dimension resource, so both overlays get one square
            // size.
            int coverWidth = getResources().getDimensionPixelSize(R.dimen.widget_view_widget_container_cover_width);
            int coverHeight = getResources().getDimensionPixelSize(R.dimen.widget_view_widget_container_cover_width);
            int focusedWidth = getResources().getDimensionPixelSize(R.dimen.widget_view_widget_container_cover_width);
            int focusedHeight = getResources().getDimensionPixelSize(R.dimen.widget_view_widget_container_cover_width);
        
            LayoutParams layoutParams = new LayoutParams(coverWidth, coverHeight);
            layoutParams.addRule(CENTER_HORIZONTAL);
            coverImage = new ImageView(context);
            addView(coverImage, layoutParams);
            coverImage.setVisibility(View.INVISIBLE);
        
            layoutParams = new LayoutParams(focusedWidth, focusedHeight);
            layoutParams.addRule(CENTER_HORIZONTAL);
            focusImage = new ImageView(context);
            addView(focusImage, layoutParams);
            focusImage.setVisibility(View.INVISIBLE);

            // The widget fills the container and is added last, after the overlays.
            this.widget = widget;
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            addView(widget, layoutParams);
            // Applies the current theme drawables at once, since the overlays have no image until
            // this runs.
            onThemeChanged();
        }
    
        public final HomeWidget getWidget() {
            return widget;
        }
    
        public final void showCover() {
            coverImage.setVisibility(View.VISIBLE);
        }
    
        public final void showFocus() {
            focusImage.setVisibility(View.VISIBLE);
        }

        public final void hideCover() {
            coverImage.setVisibility(View.INVISIBLE);
        }
    
        public final void hideFocus() {
            focusImage.setVisibility(View.INVISIBLE);
        }

        /**
         * Drawables 10219 and 10242 come from the theme manager and are set as backgrounds, so
         * each stretches to its overlay's size.
         */
        @Override
        public final void onThemeChanged() {
            coverImage.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10219));
            focusImage.setBackgroundDrawable(ThemeResourceManager.getInstance().getDrawable2(10242));
        }
    }
}
