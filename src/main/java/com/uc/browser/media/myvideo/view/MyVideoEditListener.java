package com.uc.browser.media.myvideo.view;

import java.util.List;

import unnamed.LocalVideoItem;

/**
 * Change notifications for a whole list, for one item, or for a removed item.
 */
public interface MyVideoEditListener {
    void onItemsChanged(List items);

    void onItemChanged(LocalVideoItem item);

    void onItemRemoved(LocalVideoItem item);
}
