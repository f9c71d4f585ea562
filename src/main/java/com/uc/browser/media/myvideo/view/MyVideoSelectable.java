package com.uc.browser.media.myvideo.view;

/**
 * Reports whether items can be selected and whether every item is selected.
 */
public interface MyVideoSelectable {
    boolean isSelectable();

    boolean isAllSelected();
}
