/*
 * Holds the content view paired with one tab of TabViewContainer.
 */
package com.uc.browser.widget;

import android.view.View;

/**
 * 标签类定义。
 * 
 */
public final class TabItem {
    View view;
    public TabItem(View view) {
        this.view = view;
    }
}
