/*
 * Receives scroll offsets, plus show and hide events carrying the current scroll.
 */
package com.uc.browser.homepage.view;

public interface WidgetScrollListener {
    public abstract void onScrolled(int y);

    public abstract void onShown(int currentScrollY);

    public abstract void onHidden();
}
