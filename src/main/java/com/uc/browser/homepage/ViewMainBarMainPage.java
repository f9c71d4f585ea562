/*
 * Adds to the bottom toolbar a second TabBar, mainContainer, that can take the toolbar's place
 * completely. barState decides which container draws, receives touches and reports item locations.
 * mainContainer shows either bookmarkItems or secondaryItems, swapped in by setBookmarkBarState.
 * Sizes, offsets, origins and theme styling are applied to both containers. The history item in
 * secondaryItems is enabled only while browsing history is non-empty.
 */
package com.uc.browser.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.uc.browser.R;

import com.uc.widget.RedrawListener;
import com.uc.widget.SelectListener;
import com.uc.widget.TabBar;
import com.uc.widget.TabItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BrowsingHistoryManager;
import unnamed.ThemeResourceManager;

public class ViewMainBarMainPage extends ViewMainBar {

    /**
     * Item list for state 2. Index 0 must stay the history item, because refreshHistoryItem reads
     * it by position.
     */
    private List secondaryItems;
    
    /**
     * Item list for state 1 (ids 2 and 4); it is also what mainContainer shows first.
     */
    private List bookmarkItems;
    private TabBar mainContainer;
    /**
     * Set by setRepaintListener; postInvalidate also notifies it.
     */
    private RedrawListener repaintListener;

    /**
     * 当前是工具条还是书签条
     */
    private byte barState = TOOLBAR;

    private static final byte TOOLBAR = 0;
    private static final byte BOOKMARKBAR = 1;
    
    /**
     * 切换显示的底部条。
     * 
     * @param state: 条类型，0为默认的底部工具条，1为主界面条。
     */
    public void setBarState(int state) {
        // Any other value leaves barState unchanged. Only the newly selected container is asked to
        // redraw.
        if (state == TOOLBAR) {
            barState = TOOLBAR;
            getContainer().requestRedraw();
        } else if (state == BOOKMARKBAR) {
            barState = BOOKMARKBAR;
            mainContainer.requestRedraw();
        }
    }

    /**
     * 切换主界面条显示的项。
     * 
     * @param state： 1 或 2
     */
    public void setBookmarkBarState(int state) {
        // Any value other than 1 or 2 leaves the shown items unchanged.
        if (state == 1)  {
            layoutItems(bookmarkItems);
        } else if (state == 2) { 
            layoutItems(secondaryItems);
        }
    }

    /**
     * 用给定的项重新填充主界面条
     */
    private void layoutItems(List arg) {
        // Empties mainContainer and refills it in list order, then refreshes and redraws it. The
        // same TabItem objects are reused on every switch, so their enabled state and colours
        // carry over.
        mainContainer.clearItems();
        Iterator it = arg.iterator();
        while (it.hasNext()) {
            mainContainer.addItem((TabItem) it.next());
        }
        mainContainer.refreshItems();
        mainContainer.requestRedraw();
    }

    @Override
    public final Point getItemLocation(int arg) {
        // mainContainer's positions are returned only while it is the bar being shown.
        if (mainContainer != null && barState == BOOKMARKBAR) {
            return mainContainer.locateItem(arg);
        }
        return super.getItemLocation(arg);
    }

    @Override
    public final void onThemeChanged() {
        // Runs the toolbar theming first. The text colours go to both lists, not only the one
        // shown, so a later switch already shows themed text.
        super.onThemeChanged();
        ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
        mainContainer.setBackground(themeManager.getDrawable2(10421));
        mainContainer.setPressedDrawable(themeManager.getDrawable2(10076));
        int normalColor = ThemeResourceManager.getColor(16);
        int disableColor = ThemeResourceManager.getColor(17);
        Iterator iterator;

        if (this.secondaryItems != null) {
            iterator = this.secondaryItems.iterator();
            while (iterator.hasNext()) {
                TabItem nextTabItem = (TabItem) iterator.next();
                nextTabItem.setTextColor(normalColor);
                nextTabItem.setDisabledTextColor(disableColor);
            }
        }

        if (this.bookmarkItems != null) {
            iterator = this.bookmarkItems.iterator();
            while (iterator.hasNext()) {
                TabItem nextTabItem = (TabItem) iterator.next();
                nextTabItem.setTextColor(normalColor);
                nextTabItem.setDisabledTextColor(disableColor);
            }
        }
    }

    @Override
    public final void setItemPoint(Point point) {
        // Both containers get the offset, so switching barState keeps them aligned.
        super.setItemPoint(point);
        if (mainContainer != null) {
            mainContainer.fillOffset(point);
        }
    }

    @Override
    protected final void initViews() {
        // Runs inside the ViewMainBar constructor, before this class's field initializers. The
        // fields assigned here have no initializers, so they keep these values, and barState's
        // initializer sets TOOLBAR afterwards. Adding initializers to these fields would overwrite
        // what is built here.
        ThemeResourceManager themeManager = ThemeResourceManager.getInstance();
        int width = themeManager
                .getDimensionPixelSize2(R.dimen.view_main_bar_main_page_width);
        int height = themeManager
                .getDimensionPixelSize2(R.dimen.browser_menu_dialog_bar_offset);
        
        int textSize = themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_main_page_text_size);
        int textMarginTop = themeManager.getDimensionPixelSize2(R.dimen.view_main_bar_main_page_text_margin_top);
        
        mainContainer = new TabBar();

        // Redraws from mainContainer come to this view until setRepaintListener replaces the
        // target.
        mainContainer.setRedrawListener(this);
        mainContainer.setItemSize(width, height);
        
        ThemeResourceManager themeManager2 = ThemeResourceManager.getInstance();
        bookmarkItems = new ArrayList();
        
        TabItem bookMark = new TabItem(2, 0, 0);
        bookMark.setText(themeManager2
                .getString(128));
        bookMark.setTextSize(textSize);
        bookMark.setOffsetY(textMarginTop);
        bookmarkItems.add(bookMark);
        
        TabItem browse = new TabItem(4, 0, 0);
        browse.setText(themeManager2
                .getString(116));
        browse.setTextSize(textSize);
        browse.setOffsetY(textMarginTop);
        bookmarkItems.add(browse);

        secondaryItems = new ArrayList();
        TabItem tabItem = new TabItem(3, 0, 0);
        tabItem.setText(themeManager2
                .getString(118));
        tabItem.setTextSize(textSize);
        tabItem.setOffsetY(textMarginTop);
        
        TabItem browseItem = new TabItem(5, 0, 0);
        browseItem.setText(themeManager2
                .getString(116));
        browseItem.setTextSize(textSize);
        browseItem.setOffsetY(textMarginTop);
        
        ArrayList history = BrowsingHistoryManager.getInstance()
                .getBrowsingHistory();
        // A null or empty history list disables the history item; for example, a list of size 0
        // leaves it disabled until refreshHistoryItem runs.
        if (history == null || (history != null && history.size() <= 0)) {
            tabItem.setEnabled(false);
        }
        secondaryItems.add(tabItem);
        secondaryItems.add(browseItem);

        // The bookmark items are shown first.
        layoutItems(bookmarkItems);
        // Must come last: the superclass initViews calls onThemeChanged, which reaches this
        // class's override, and that override needs mainContainer and both lists.
        super.initViews();
    }

    /**
     * Applies the rule from initViews to the current history and enables or disables
     * secondaryItems[0]. mainContainer is redrawn even when that list is not the one shown.
     */
    public final void refreshHistoryItem() {
        boolean existedHistory = false;
        // 判断历史记录是否为空
        ArrayList history = BrowsingHistoryManager.getInstance().getBrowsingHistory();
        if (history != null) {
            if (history.size() > 0) {
                existedHistory = true;
            }
        }
        if (existedHistory) {
            ((TabItem) secondaryItems.get(0)).setEnabled(true);
        } else {
            ((TabItem) secondaryItems.get(0)).setEnabled(false);
        }
        mainContainer.requestRedraw();
    }

    protected void onDraw(Canvas canvas) {
        // Exactly one container draws; the toolbar draws through ViewMainBar.onDraw.
        if (barState == TOOLBAR) {
            super.onDraw(canvas);
        } else if (barState == BOOKMARKBAR) {
            mainContainer.draw2(canvas);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // mainContainer is sized to the same bounds as the toolbar container.
        mainContainer.setSize(right - left, bottom - top);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        if (barState == TOOLBAR) {
            ret = super.onTouchEvent(event);
        } else if (barState == BOOKMARKBAR) {
            // In bookmark state only mainContainer's result is returned, and View.onTouchEvent is
            // not called.
            ret = mainContainer.handleTouch(event);
        }
        return ret;
    }

    /**
     * The static setters in ViewMainBar call postInvalidate on each bar, so those redraws also
     * reach the outside listener.
     */
    public void postInvalidate() {
        super.postInvalidate();
        if (repaintListener != null) {
            repaintListener.onRedraw();
        }
    }

    public void setBookmarkBarItemClickListener(SelectListener l) {
        mainContainer.setSelectListener(l);
    }

    /**
     * Both containers get the same offset for item "which".
     */
    public void setOrigin(int which, int right) {
        super.setOrigin(which, right);
        if (mainContainer != null) {
                mainContainer.setOffset(which, right);
        }

    }

    /**
     * A non-null listener takes the redraws of both containers and the count item, and
     * postInvalidate forwards to it as well. Passing null makes this view the redraw target of
     * both containers again.
     */
    public void setRepaintListener(RedrawListener l) {
            super.setRepaintListener(l);
            if (l != null) {
                mainContainer.setRedrawListener(l);
                this.toolItem.setListener(l);
                repaintListener = l;
            } else {
                mainContainer.setRedrawListener(this);
            }
    }

    /**
     * All setup happens in the inherited constructor through the overridden initViews.
     */
    public ViewMainBarMainPage(Context arg0) {
        super(arg0);
        
    }

    public ViewMainBarMainPage(Context arg0, AttributeSet arg1) {
        super(arg0, arg1);
      
    }
    
}
