/*
 * Holds the browser's page windows in the order they were added, and finds them by index or by
 * identity. The window limit is a static field shared by all instances, raised when the device
 * reports enough memory. Removing a window deactivates and destroys it, while releaseAll only
 * clears each window's history.
 */
package com.uc.browser.winmgr;

import com.uc.browser.WindowUCWeb;
import com.uc.platform.StorageInfo;

import java.util.Iterator;
import java.util.Vector;

/**
 * 维护窗口列表的类。
 * 
 */
public final class WebWindowList {
    /**
     * 页面窗口的列表。
     */
    private Vector windows;

    /**
     * Static, so building any WebWindowList can raise it for every caller; nothing here lowers it
     * back.
     */
    public static int maxWindows = 10;

    /**
     * 构造方法，内存不少于512MB时允许更多窗口。
     */
    public WebWindowList() {
        windows = new Vector();

        // Total memory divided by 1048576 gives MiB; for example, 536870912 gives 512, which
        // raises the limit to 20.
        if (StorageInfo.getTotalMemory() / 1048576 >= 512) {
            maxWindows = 20;
        }
    }

    /**
     * 获取窗口数量。
     * 
     * @return 窗口数量。
     */
    public final int getCount() {
        return windows.size();
    }

    /**
     * 获取指定下标的窗口。
     * 
     * @param index
     *            需要获取的窗口下标。
     * @return 获取到的窗口，可能为空。
     */
    public final WindowUCWeb getWindow(int index) {
        if (windows == null || index < 0 || index >= windows.size()) {
            return null;
        }
        return (WindowUCWeb) windows.get(index);
    }

    /**
     * 移除一个指定的窗口。
     * 
     * @param window
     *            要移除的窗口。
     * @return 移除成功则返回true，否则返回false。
     */
    public final boolean removeWindow(WindowUCWeb window) {
        // The order is deactivate, remove from the list, then destroy; any non-null window gives
        // true, even one that was not in the list.
        if (window != null) {
            window.onWindowInactive();
            this.windows.remove(window);
            window.destroyWindow();

            return true;
        }
        return false;
    }

    /**
     * 获取指定页面的下标。
     * 
     * @param page
     *            要获取下标的页面。
     * @return 指定页面的下标。
     */
    public final int indexOfWindow(WindowUCWeb page) {
        int i = 0;
        for (; i < windows.size(); i++) {
            // Compares by reference, so only the same object matches; returns -1 when it is
            // absent.
            if (page == windows.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 释放所有的webView窗口。
     */
    public final void releaseAll() {
        for (Iterator iter = windows.iterator(); iter.hasNext();) {
            WindowUCWeb browserView = (WindowUCWeb) iter
                    .next();
            if (browserView != null) {
                browserView.clearWindowHistory();
            }
        }
    }

    /**
     * 添加页面窗口到列表中。
     * 
     * @param window
     *            要添加的页面窗口。
     */
    public final void addWindow(WindowUCWeb window) {
        this.windows.add(window);
    }
}
