/*
 * Takes a snapshot of each browser window's title, URL and loading state, plus the current window
 * index, when it is built. Without a controller or a window list it stays empty, with index 0.
 */
package com.uc.browser.winmgr;

import com.uc.browser.WindowUCWeb;
import com.uc.browser.BrowserController;

import java.util.Vector;



/**
 * 窗口浏览列表的适配器。
 * 
 */
public final class WindowList {

    /**
     * 所有的窗口列表
     */
    private Vector items;
    /**
     * 当前选中页面索引
     */
    private int currentIndex;

    public WindowList() {
        items = new Vector();
        
        // init current index
        if (BrowserController.getInstance() == null) {
            return;
        }
        
        WebWindowList windows = BrowserController.getInstance().getWindowList();
        if (windows == null) {
            return;
        }
        
        currentIndex = BrowserController.getInstance().getCurrentWindowIndex();
        
        for (int i = 0, winCount = windows.getCount(); i < winCount; i++) {
            WindowUCWeb window = windows.getWindow(i);
            WindowItem item = new WindowItem();
            item.title = window.getWindowTitle();
            item.url = window.getCurrentUrl();
            item.isSpecial = window.isLoading();
            items.add(item);
        }
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        // The position wraps around the item count, so position 12 of 10 items returns item 2;
        // after clear it returns null.
        return items == null ? null : items.get(position % items.size());
    }

    /**
     * 清除内容
     */
    public final void clear() {
        // clear works only once: items becomes null, so getCount then returns 0 and getItem null,
        // and releaseMemory runs only on the first call.
        if (null != items) {
            items.clear();
            items = null;
            unnamed.BrowserController.releaseMemory();
        }
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }
}
