package com.uc.browser.media.myvideo.view;

/**
 * Back navigation from the tab layout: a click on its title bar, and the Back key.
 */
public interface MyVideoSelectable {
    boolean onTitleBarClicked();

    boolean onBackKey();
}
